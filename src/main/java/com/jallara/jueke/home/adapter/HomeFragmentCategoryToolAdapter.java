/*
 * Renders the home tool tiles with the same item layout as the category tiles, picking each icon
 * from a fixed mipmap resource by the item's position and writing the item string as the title.
 * Positions 0 to 9 each map to their own resource, so the order of titles in the data list must
 * match that resource order or titles and icons drift apart.
 */
package com.jallara.jueke.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.xm.shop.common.util.XmImageLoader;

import org.jetbrains.annotations.NotNull;

public class HomeFragmentCategoryToolAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HomeFragmentCategoryToolAdapter(Context context) {
        super(R.layout.item_home_category);
        this.mContext = context;
    }

    Context mContext;

    @Override
    protected void convert(@NotNull BaseViewHolder helper, String item) {
        //初始化控件
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        // getItemPosition looks the string up in the data list, so in a list of ten titles the one
        // at index 2 gets bg_ai; positions past 9 match no branch.
        int position = getItemPosition(item);
        if (position == 0) { // 分类
            XmImageLoader.loadImage(mContext, ivIcon, "", R.mipmap.bg_classify, R.mipmap.bg_classify);
        } else if (position == 1) { // 本地
            XmImageLoader.loadImage(mContext, ivIcon, "", R.mipmap.bg_local, R.mipmap.bg_local);
        } else if (position == 2) {// AI
            XmImageLoader.loadImage(mContext, ivIcon, "", R.mipmap.bg_ai, R.mipmap.bg_ai);
        } else if (position == 3) {
            XmImageLoader.loadImage(mContext, ivIcon, "", R.mipmap.the_massage_bg, R.mipmap.the_massage_bg);
        } else if (position == 4) {
            XmImageLoader.loadImage(mContext, ivIcon, "", R.mipmap.shangjifabu, R.mipmap.shangjifabu);
        } else if (position == 5) {
            XmImageLoader.loadImage(mContext, ivIcon, "", R.mipmap.shujuzhongxin, R.mipmap.shujuzhongxin);
        } else if (position == 6) {
            XmImageLoader.loadImage(mContext, ivIcon, "", R.mipmap.shangptuiguang, R.mipmap.shangptuiguang);
        } else if (position == 7) {
            XmImageLoader.loadImage(mContext, ivIcon, "", R.mipmap.wangzhandingzhi, R.mipmap.wangzhandingzhi);
        } else if (position == 8) {
            XmImageLoader.loadImage(mContext, ivIcon, "", R.mipmap.yaoqingyoujiang, R.mipmap.yaoqingyoujiang);
        } else if (position == 9) {
            XmImageLoader.loadImage(mContext, ivIcon, "", R.mipmap.fulishe, R.mipmap.fulishe);
        }
        // The title is set even when no icon branch matched.
        helper.setText(R.id.tv_title, item);
    }

}
