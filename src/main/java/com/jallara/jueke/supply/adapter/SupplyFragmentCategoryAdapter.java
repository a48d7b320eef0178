/*
 * Binds category titles to cells, pairing each title with a bundled icon chosen by the title's
 * place in the adapter's data list. Places 0 through 9 each have a fixed icon, and the title text
 * is always set.
 */
package com.jallara.jueke.supply.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.xm.shop.common.util.XmImageLoader;

import org.jetbrains.annotations.NotNull;

public class SupplyFragmentCategoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    Context mContext;

    public SupplyFragmentCategoryAdapter(Context mContext) {
        super(R.layout.item_supply_category);
        this.mContext = mContext;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, String s) {
        ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
        // The position is looked up from the title value rather than taken from the holder, so the
        // icon follows wherever that string sits in the data list.
        int itemPosition = getItemPosition(s);
        // A position outside 0 to 9 matches no branch, so the ImageView is left as it was; in a
        // recycled cell that means it keeps the previous item's icon.
        if (itemPosition == 0) {
            // Each icon is a local mipmap passed as both trailing drawable arguments, with no
            // image URL.
            XmImageLoader.loadImage(mContext, iv_icon, "", R.mipmap.car_bg, R.mipmap.car_bg);
        } else if (itemPosition == 1) {
            XmImageLoader.loadImage(mContext, iv_icon, "", R.mipmap.training_bg, R.mipmap.training_bg);
        } else if (itemPosition == 2) {
            XmImageLoader.loadImage(mContext, iv_icon, "", R.mipmap.food_bg, R.mipmap.food_bg);
        } else if (itemPosition == 3) {
            XmImageLoader.loadImage(mContext, iv_icon, "", R.mipmap.recreation_bg, R.mipmap.recreation_bg);
        } else if (itemPosition == 4) {
            XmImageLoader.loadImage(mContext, iv_icon, "", R.mipmap.travel_bg, R.mipmap.travel_bg);
        } else if (itemPosition == 5) {
            XmImageLoader.loadImage(mContext, iv_icon, "", R.mipmap.house_bg, R.mipmap.house_bg);
        } else if (itemPosition == 6) {
            XmImageLoader.loadImage(mContext, iv_icon, "", R.mipmap.beauty_makeup_bg, R.mipmap.beauty_makeup_bg);
        } else if (itemPosition == 7) {
            XmImageLoader.loadImage(mContext, iv_icon, "", R.mipmap.camera_bg, R.mipmap.camera_bg);
        } else if (itemPosition == 8) {
            XmImageLoader.loadImage(mContext, iv_icon, "", R.mipmap.home_bg, R.mipmap.home_bg);
        } else if (itemPosition == 9) {
            XmImageLoader.loadImage(mContext, iv_icon, "", R.mipmap.more_bg, R.mipmap.more_bg);
        }
        holder.setText(R.id.tv_title, s);
    }


}
