/*
 * Shows hot videos as cards with a rounded cover image, a title and two counters, and opens the
 * video page when a card is tapped. The tap starts WebVideoActivity with a URL built from the H5
 * base, the video path and the item's video_url, passing the title both as the page title and as
 * the share title and the cover image as the share image.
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
import com.jallara.jueke.home.bean.HotVideoInfo;
import com.jallara.jueke.webview.WebVideoActivity;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.XmImageLoader;

import org.jetbrains.annotations.NotNull;

public class HotVideoAdapter extends BaseQuickAdapter<HotVideoInfo.ListBean, BaseViewHolder> {
    public HotVideoAdapter(Context context) {
        super(R.layout.item_hot_video);
        this.context = context;
    }

    Context context;

    @Override
    protected void convert(@NotNull BaseViewHolder holder, HotVideoInfo.ListBean item) {
        ImageView ivImg = holder.getView(R.id.iv_img);
        XmImageLoader.loadImage(context, ivImg, item.getVideo_image());

        RoundRectLayout rrlBanner = holder.getView(R.id.rrl_banner);
        // Rounds the cover wrapper with a single 5dp radius converted to pixels for the screen
        // density.
        rrlBanner.setRound(OtherStatic.dip2px(context, 5));

        holder.setText(R.id.tv_title, item.getTitle());
        // A null look count or extension count is shown as "0" instead of leaving the text empty.
        holder.setText(R.id.tv_read_num, item.getLook_num() == null ? "0" : item.getLook_num());
        holder.setText(R.id.tv_promote_num, item.getExtension_num() == null ? "0" : item.getExtension_num());

        holder.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, WebVideoActivity.class)
                        .putExtra("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_VIDEO + item.getVideo_url())
                        .putExtra("title", item.getTitle())
                        .putExtra("titleShare", item.getTitle())
                        .putExtra("imageUrl", item.getVideo_image())
                );
            }
        });
    }

}
