/*
 * Renders network search results in the classification list layout, putting each result's title in
 * the name slot and its tel in the phone slot.
 */
package com.jallara.jueke.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.home.bean.SearchNetworkInfo;

import org.jetbrains.annotations.NotNull;

public class SoCustomerListAdapter extends BaseQuickAdapter<SearchNetworkInfo.InfoBean, BaseViewHolder> {


    Context mContext;

    public SoCustomerListAdapter(Context context) {
        super(R.layout.item_classification_list);
        mContext = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, SearchNetworkInfo.InfoBean bean) {
        // The title fills tv_name rather than a name field, which lets search results share one
        // item layout with the customer rows.
        baseViewHolder.setText(R.id.tv_name, bean.getTitle());
        baseViewHolder.setText(R.id.tv_phone, bean.getTel());
    }
}
