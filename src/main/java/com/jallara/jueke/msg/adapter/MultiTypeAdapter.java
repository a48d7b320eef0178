/*
 * Binds the rows of the message category list. Each row shows an icon, a rounded banner, and a
 * title and content. Tapping a row opens MsgListActivity with that item's type as the "type"
 * extra.
 */
package com.jallara.jueke.msg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xm.shop.common.view.RoundRectLayout;
import com.jallara.jueke.R;
import com.jallara.jueke.msg.activity.MsgListActivity;
import com.jallara.jueke.msg.bean.MsgTypeInfo;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.XmImageLoader;

import org.jetbrains.annotations.NotNull;

public class MultiTypeAdapter extends BaseQuickAdapter<MsgTypeInfo, BaseViewHolder> {
    Context context;

    public MultiTypeAdapter(Context context) {
        super(R.layout.sys_msg_item);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, MsgTypeInfo item) {
        ImageView iv_img = holder.getView(R.id.iv_img);
        // The icon depends on the row position, not on the item: row 0 gets the system icon and
        // every later row gets the platform icon.
        if (holder.getLayoutPosition()==0){
            XmImageLoader.loadImage(context, iv_img, "", R.mipmap.system_msg, R.mipmap.system_msg);
        }else {
            XmImageLoader.loadImage(context, iv_img, "", R.mipmap.plat_sms, R.mipmap.plat_sms);
        }

        RoundRectLayout rrl_banner = holder.getView(R.id.rrl_banner);
        // The corner radius is 8dp, converted to pixels for the current screen density.
        rrl_banner.setRound(OtherStatic.dip2px(context, 8));
        holder.setText(R.id.tv_sys, item.getTitle());
        holder.setText(R.id.tv_content, item.getContent());
        View item_view = holder.getView(R.id.item_view);
        item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MsgListActivity reads this extra with a default of 1, so it picks the system or
                // platform list from the value given here.
                context.startActivity(new Intent(context, MsgListActivity.class).putExtra("type", item.getType()));
            }
        });
    }
}
