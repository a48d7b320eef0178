/*
 * Binds MsgListInfo rows for the message list, colors each status label, and shows a failure
 * reason only when one exists. The edit area of each row opens TheNewTemplateActivity with that
 * message's content, id, status and sign.
 */
package com.jallara.jueke.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.market.activity.TheNewTemplateActivity;
import com.jallara.jueke.market.bean.MsgListInfo;

import org.jetbrains.annotations.NotNull;

public class MessageListAdapter extends BaseQuickAdapter<MsgListInfo, BaseViewHolder> {

    Context context;

    public MessageListAdapter(Context context) {
        super(R.layout.item_essage_list);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, MsgListInfo item) {

        // The sign text is placed directly in front of the content with no separator, so sign text
        // A and content B show as AB.
        helper.setText(R.id.tv_content,item.getSign_text() + item.getContent());
        TextView tvLoading = helper.getView(R.id.tv_loading);
        helper.setText(R.id.tv_loading,item.getStatus_text());
        // Status is an int here. Codes 1 and 5 share a color, and any other code leaves the label
        // color unchanged.
        if (item.getStatus() == 0){
            tvLoading.setTextColor(Color.parseColor("#FE6D19"));
        }else if (item.getStatus() == 1){
            tvLoading.setTextColor(Color.parseColor("#3988FF"));
        }else if (item.getStatus() == 2){
            tvLoading.setTextColor(Color.parseColor("#FF3737"));
        }else if (item.getStatus() == 5){
            tvLoading.setTextColor(Color.parseColor("#3988FF"));
        }

        goEditClick(helper,item);

        // A null or empty reason hides the whole reason block. Otherwise the block is shown and
        // filled with the reason text.
        if (TextUtils.isEmpty(item.getReason())){
            helper.setGone(R.id.rl_reason,true);
        }else{
            helper.setGone(R.id.rl_reason,false);
            helper.setText(R.id.tv_failed_reason,item.getReason());
        }
    }

    private void goEditClick(@NotNull BaseViewHolder helper, MsgListInfo item){
        helper.getView(R.id.ll_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status travels under the key type, and sign passes the raw sign rather than
                // the sign text shown in the row.
                context.startActivity(new Intent(context, TheNewTemplateActivity.class)
                        .putExtra("content",item.getContent())
                        .putExtra("id",item.getId())
                        .putExtra("type",item.getStatus())
                        .putExtra("sign",item.getSign())
                );
            }
        });
    }

}
