/*
 * Binds each MarketListInfo into an article row built from item_fragment_market and opens
 * MarketArticleDetailsActivity when that row is tapped. The base adapter calls convert for every
 * row it binds. The row's fields fill its text and image views, and the click listener captures
 * the same item, so its title, description, image and link reach the details screen as Intent
 * extras.
 */
package com.jallara.jueke.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.market.activity.MarketArticleDetailsActivity;
import com.jallara.jueke.market.bean.MarketListInfo;
import com.xm.shop.common.util.XmImageLoader;

import org.jetbrains.annotations.NotNull;

public class MarketArticleAdapter extends BaseQuickAdapter<MarketListInfo, BaseViewHolder> {
    /**
     * Used both for loading the row image and for starting the details activity from row clicks.
     */
    Context context;
    public MarketArticleAdapter(Context context) {
        super(R.layout.item_fragment_market);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, MarketListInfo item) {
        //标题title
        helper.setText(R.id.tv_title, item.getTitle());
        //时间
        helper.setText(R.id.tv_time, item.getAdd_time());
        //阅读量
        helper.setText(R.id.tv_read_num, item.getClick() + "次  阅读");
        //图片
        XmImageLoader.loadImage(context, (ImageView) helper.getView(R.id.iv_img), item.getImage(), 0, 0);
        helper.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page heading extra is a fixed string, while the title to share comes from
                // the tapped item.
                context.startActivity(new Intent(context, MarketArticleDetailsActivity.class)
                        .putExtra("title","文章详情")
                        .putExtra("titleShare",item.getTitle())
                        .putExtra("content",item.getDescription())
                        .putExtra("imageUrl",item.getImage())
                        .putExtra("url",item.getLink_url())
                );
            }
        });
    }

}
