/*
 * Lists customers in the classification list layout, with an adjustable text prefix placed before
 * each name and the telephone in the phone slot.
 */
package com.jallara.jueke.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.home.bean.NationCustomerInfo;

import org.jetbrains.annotations.NotNull;

public class TheCustomersAdapter extends BaseQuickAdapter<NationCustomerInfo.InfoBean, BaseViewHolder> {

    /**
     * This text is put before every customer name. Call setTextPre before data is bound, because
     * changing it does not redraw rows that are already shown.
     */
    private String textPre;


    public TheCustomersAdapter() {
        super(R.layout.item_classification_list);
    }

    public void setTextPre(String textPre) {
        this.textPre = textPre;
    }


    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, NationCustomerInfo.InfoBean bean) {
        baseViewHolder.setText(R.id.tv_name,textPre+bean.getName());
        baseViewHolder.setText(R.id.tv_phone,bean.getTelephone());

    }
}
