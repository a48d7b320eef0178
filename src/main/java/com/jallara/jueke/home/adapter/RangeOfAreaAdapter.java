/*
 * Shows area entries as rows with the name in the name slot and the telephone in the phone slot,
 * using the shared classification list item layout.
 */
package com.jallara.jueke.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.home.bean.RangeAreaInfo;

import org.jetbrains.annotations.NotNull;

public class RangeOfAreaAdapter extends BaseQuickAdapter<RangeAreaInfo.InfoBean, BaseViewHolder> {
    public RangeOfAreaAdapter() {
        super(R.layout.item_classification_list);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, RangeAreaInfo.InfoBean infoBean) {
        // Both texts are set straight from the bean, with no formatting and no check for empty
        // values.
        baseViewHolder.setText(R.id.tv_name,infoBean.getName());
        baseViewHolder.setText(R.id.tv_phone,infoBean.getTelephone());
    }
}
