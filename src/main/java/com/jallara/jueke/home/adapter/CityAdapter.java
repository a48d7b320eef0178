/*
 * Shows city names as list rows and highlights the row whose index was passed to setDefSelect with
 * a light grey background, leaving every other row white. Each setDefSelect call redraws all rows,
 * so moving the selection needs no separate clearing step.
 */
package com.jallara.jueke.home.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;

import org.jetbrains.annotations.NotNull;

public class CityAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CityAdapter(Context context) {
        super(R.layout.item_city);
        this.context = context;
    }

    /**
     * -1 turns the highlight off; with -1 every row is drawn white.
     */
    int defItem = -1;//默认选中项

    Context context;

    public void setDefSelect(int position) {
        this.defItem = position;
        notifyDataSetChanged();
    }


    @Override
    protected void convert(@NotNull BaseViewHolder helper, String item) {

        helper.setText(R.id.tv_city, item);

        int position = getItemPosition(item);
        if (defItem != -1) {
            if (defItem == position) { // 设置默认点击效果
                helper.getView(R.id.tv_city).setBackgroundColor(Color.parseColor("#f5f5f5"));
            } else { // 设置默认未点击效果
                helper.getView(R.id.tv_city).setBackgroundColor(Color.WHITE);
            }
        }else {
            helper.getView(R.id.tv_city).setBackgroundColor(Color.WHITE);
        }
    }

}
