/*
 * Shows poster entries as rounded image tiles. Each bound bean gives only its image address, which
 * is loaded into the tile, and the frame's corners are rounded on every bind.
 */
package com.jallara.jueke.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xm.shop.common.view.RoundRectLayout;
import com.jallara.jueke.R;
import com.jallara.jueke.home.bean.PosterListInfo2;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.XmImageLoader;

import org.jetbrains.annotations.NotNull;

public class PopularPostersAdapter extends BaseQuickAdapter<PosterListInfo2.ListBean, BaseViewHolder> {

    Context context;

    public PopularPostersAdapter(Context context) {
        super(R.layout.item_poster);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, PosterListInfo2.ListBean listBean) {
        // No other field of the poster bean is read. The 8 dp radius goes through dip2px, so the
        // curve keeps the same physical size across screen densities.
        XmImageLoader.loadImage(context,baseViewHolder.getView(R.id.iv_img),listBean.getImage());
        ((RoundRectLayout) (baseViewHolder.getView(R.id.rrl_banner))).setRound(OtherStatic.dip2px(context,8));
    }
}
