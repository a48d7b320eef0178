/*
 * Binds each classification entry to a row of item_classification_list by writing its name and
 * telephone number into two text views; no click handling is set here.
 */
package com.jallara.jueke.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.home.bean.ClassificationInfo;

import org.jetbrains.annotations.NotNull;

public class ClassificationListAdapter extends BaseQuickAdapter<ClassificationInfo.InfoBean, BaseViewHolder> {
    Context mContext;

    public ClassificationListAdapter(Context context) {
        super(R.layout.item_classification_list);
        this.mContext = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, ClassificationInfo.InfoBean item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_phone, item.getTelephone());


    }

}
