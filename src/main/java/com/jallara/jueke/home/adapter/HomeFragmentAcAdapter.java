/*
 * Shows activity banners as rounded images and opens the linked page when one is tapped. Each bind
 * loads the item's image, rounds all four corners of the wrapper by 5dp converted to pixels, and
 * sets a click listener that starts WebActivity2 with the item's link URL and the fixed title
 * "活动".
 */
package com.jallara.jueke.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xm.shop.common.view.RoundRectLayout;
import com.jallara.jueke.R;
import com.jallara.jueke.home.bean.HomeInfo;
import com.jallara.jueke.webview.WebActivity2;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.XmImageLoader;

import org.jetbrains.annotations.NotNull;

public class HomeFragmentAcAdapter extends BaseQuickAdapter<HomeInfo.ActivityBean, BaseViewHolder> {
    public HomeFragmentAcAdapter(Context context) {
        super(R.layout.item_ac_image);
        this.mContext = context;
    }

    Context mContext;

    @Override
    protected void convert(@NotNull BaseViewHolder holder, HomeInfo.ActivityBean info) {
        ImageView ivImg = holder.getView(R.id.iv_task_hall_bg);

        XmImageLoader.loadImage(mContext, ivImg, info.getImg());


        RoundRectLayout bottomList = holder.getView(R.id.rrl_banner);
        bottomList.setRound(OtherStatic.dip2px(mContext, 5), OtherStatic.dip2px(mContext, 5), OtherStatic.dip2px(mContext, 5), OtherStatic.dip2px(mContext, 5));

        // The listener is set again on every bind, so a recycled row drops its earlier listener
        // and opens the link of the item it now shows.
        holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, WebActivity2.class).putExtra("url",info.getLink_url()).putExtra("title","活动"));
            }
        });
    }

}
