/*
 * Binds each GoodsList into an item_goods row and opens the goods-detail web page when the row is
 * tapped. The adapter base calls convert once per bound row, and convert loads the image, rounds
 * the banner, fills the title, price and click count, then sets a click listener. The stored
 * Context loads images, converts dp and starts WebActivity3.
 */
package com.jallara.jueke.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xm.shop.common.view.RoundRectLayout;
import com.jallara.jueke.R;
import com.jallara.jueke.shop.bean.GoodsList;
import com.jallara.jueke.webview.WebActivity3;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.user.Account;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.XmImageLoader;

import org.jetbrains.annotations.NotNull;

public class GoodsAdapter extends BaseQuickAdapter<GoodsList, BaseViewHolder> {

    Context mContext;

    public GoodsAdapter(Context mContext) {
        super(R.layout.item_goods);
        this.mContext = mContext;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, GoodsList goodsList) {
        XmImageLoader.loadImage(mContext, ((ImageView) baseViewHolder.getView(R.id.iv_img)), goodsList.getImg());
        ((RoundRectLayout) baseViewHolder.getView(R.id.rrl_banner)).setRound(OtherStatic.dip2px(mContext, 8), OtherStatic.dip2px(mContext, 8), 0, 0);
        baseViewHolder.setText(R.id.tv_name, goodsList.getTitle());
        baseViewHolder.setText(R.id.tv_price, "￥" + goodsList.getPrice());
        baseViewHolder.setText(R.id.tv_page_view, goodsList.getClick_count() + "");
        baseViewHolder.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail URL is the H5 base, then the detail path, the current token and the
                // item id, all read at the moment of the tap.
                mContext.startActivity(new Intent(mContext, WebActivity3.class)
                        .putExtra("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_SHOPDETAIL + Account.getToken() + "&id=" + goodsList.getId())
                        .putExtra("title", "商品详情"));
            }
        });
    }
}
