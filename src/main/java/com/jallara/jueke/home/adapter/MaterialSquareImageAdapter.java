/*
 * Binds a list of image address strings to square image tiles: each row loads its string into the
 * image view and rounds the corners of the surrounding frame.
 */
package com.jallara.jueke.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xm.shop.common.view.RoundRectLayout;
import com.jallara.jueke.R;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.XmImageLoader;

import org.jetbrains.annotations.NotNull;

public class MaterialSquareImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    Context context;

    public MaterialSquareImageAdapter(Context context) {
        super(R.layout.item_square_img);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, String s) {
        // The image is loaded with the context kept from the constructor, and the frame's corner
        // radius is set to 8 dp, converted to pixels, on every bind.
        XmImageLoader.loadImage(context,baseViewHolder.getView(R.id.iv_img),s);
        ((RoundRectLayout) (baseViewHolder.getView(R.id.rrl_banner))).setRound(OtherStatic.dip2px(context,8));
    }
}
