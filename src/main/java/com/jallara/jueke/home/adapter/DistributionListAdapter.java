/*
 * Lists tourism entries with name, phone and a selection icon, keeping each row's selected flag in
 * a map keyed by row index. Each time setNewInstance replaces the data, the list reference is
 * refreshed and init resets every index to unselected. convert then reads the flag for the row's
 * index to set the item view's selected state and to pick the blue or the grey icon.
 */
package com.jallara.jueke.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.home.bean.TheTourismInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DistributionListAdapter extends BaseQuickAdapter<TheTourismInfo.ListBean, BaseViewHolder> {
    Context mContext;

    public DistributionListAdapter(Context context) {
        super(R.layout.item_distribution_list);
        this.mContext = context;
    }

    /**
     * Static, so this map is shared by every instance of the adapter; its keys run from 0 to the
     * data size minus one.
     */
    public static HashMap<Integer, Boolean> isSelected;
    List<TheTourismInfo.ListBean> list = new ArrayList<>();

    // 初始化  设置所有的item为未选中
    public void init() {
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    @Override
    public void setNewInstance(@Nullable List<TheTourismInfo.ListBean> data) {
        super.setNewInstance(data);
        // Taken after super.setNewInstance so init sizes the map from the new data.
        list = getData();
        init();
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, TheTourismInfo.ListBean item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_phone, item.getTel());

        int position = getItemPosition(item);
        holder.itemView.setSelected(isSelected.get(position));
        if (isSelected.get(position)) {
            ((ImageView) holder.getView(R.id.iv_select)).setImageResource(R.mipmap.bg_select_bule);
        } else {
            ((ImageView) holder.getView(R.id.iv_select)).setImageResource(R.mipmap.bg_select_gray);
        }
    }

}
