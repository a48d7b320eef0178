/*
 * Binds each message row, showing its time and content and a label picked by the type given to the
 * constructor.
 */
package com.jallara.jueke.msg.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.msg.bean.MsgSysListInfo;

import org.jetbrains.annotations.NotNull;

public class MsgSysListAdapter extends BaseQuickAdapter<MsgSysListInfo.ListBean, BaseViewHolder> {
    Context context;
    int type;

    public MsgSysListAdapter(Context context,int type) {
        super(R.layout.msg_list_item);
        this.context = context;
        this.type=type;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, MsgSysListInfo.ListBean item) {
        holder.setText(R.id.tv_time, item.getCreated_at_sn());
        holder.setText(R.id.tv_content, item.getContent());
        // Type 1 gives the system notice label. Every other type gives the platform notice label,
        // in the same way MsgListActivity picks its title.
        holder.setText(R.id.tv_type, type==1?"系统公告":"平台公告");
    }
}
