/*
 * Renders the four home category tiles, picking each tile's icon from a fixed mipmap resource by
 * the item's position in the data list and writing the item string as the tile title.
 */
package com.jallara.jueke.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.xm.shop.common.util.XmImageLoader;

import org.jetbrains.annotations.NotNull;

public class HomeFragmentCategoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HomeFragmentCategoryAdapter(Context context) {
        super(R.layout.item_home_category);
        this.mContext = context;
    }

    Context mContext;

    @Override
    protected void convert(@NotNull BaseViewHolder helper, String item) {
        //初始化控件
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        // The icon depends on list order: index 0 gets the_accurate_bg and index 3 gets
        // the_manager_bg, while an index above 3 gets its title but no icon load.
        int position = getItemPosition(item);
        if (position == 0) { // 精准约客
            XmImageLoader.loadImage(mContext, ivIcon, "", R.mipmap.the_accurate_bg, R.mipmap.the_accurate_bg);
        } else if (position == 1) { // 全网约客
            XmImageLoader.loadImage(mContext, ivIcon, "", R.mipmap.whole_network_bg, R.mipmap.whole_network_bg);
        } else if (position == 2) {// 附近约客
            XmImageLoader.loadImage(mContext, ivIcon, "", R.mipmap.the_nearby_bg, R.mipmap.the_nearby_bg);
        } else if (position == 3) {// 管理约客
            XmImageLoader.loadImage(mContext, ivIcon, "", R.mipmap.the_manager_bg, R.mipmap.the_manager_bg);
        }
        helper.setText(R.id.tv_title, item);
    }

}
