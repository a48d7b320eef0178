/*
 * Lists regions by name and highlights one chosen row. setDefSelect records a position and redraws
 * the whole list, and each bind compares its own row position with the recorded one.
 */
package com.jallara.jueke.home.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.home.bean.RegionInfo;

import org.jetbrains.annotations.NotNull;

public class ProvinceAdapter extends BaseQuickAdapter<RegionInfo, BaseViewHolder> {

    Context context;
    /**
     * Position of the highlighted row. The value -1 means no row is chosen, and binds then leave
     * every row background as it is.
     */
    private int defItem = -1;

    public ProvinceAdapter(Context context) {
        super(R.layout.item_city);
        this.context = context;

    }

    public void setDefSelect(int pos) {
        this.defItem = pos;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, RegionInfo regionInfo) {
        baseViewHolder.setText(R.id.tv_city, regionInfo.getName());
        // convert is given no index, so the position is looked up from the item itself. For
        // example, after setDefSelect(2), row 2 gets the light grey #f5f5f5 and every other row
        // gets white.
        int position = getItemPosition(regionInfo);
        if (defItem != -1) {
            if (defItem == position) {
                baseViewHolder.getView(R.id.tv_city).setBackgroundColor(Color.parseColor("#f5f5f5"));
            } else {
                baseViewHolder.getView(R.id.tv_city).setBackgroundColor(Color.WHITE);
            }
        }

    }
}
