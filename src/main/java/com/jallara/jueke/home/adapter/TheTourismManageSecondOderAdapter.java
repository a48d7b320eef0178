/*
 * Binds one search condition per row, showing its keywords, result total and creation time under
 * fixed labels. Tapping the row opens the details screen for that condition.
 */
package com.jallara.jueke.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.home.activity.TheTourismManagementDetailsActivity;
import com.jallara.jueke.home.bean.TheTourisFirstOderInfo;

import org.jetbrains.annotations.NotNull;

public class TheTourismManageSecondOderAdapter extends BaseQuickAdapter<TheTourisFirstOderInfo.ChildBean, BaseViewHolder> {

    Context context;
    /**
     * Fixed at construction by the outer adapter and passed on unchanged to the details screen.
     */
    int tabId;

    public TheTourismManageSecondOderAdapter(Context context,int tabId) {
        super(R.layout.item_second_the_tourism);
        this.context = context;
        this.tabId = tabId;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, TheTourisFirstOderInfo.ChildBean childBean) {
        baseViewHolder.setText(R.id.tv_condition, "搜索条件:"+childBean.getKeywords());
        baseViewHolder.setText(R.id.tv_condition_size, "搜索条数:"+childBean.getTotal());
        baseViewHolder.setText(R.id.tv_condition_time, "搜索时间:"+childBean.getCreated_at());
        baseViewHolder.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The details activity gets the condition id as the int extra "id" and the tab id
                // as the int extra "tabId", so the receiver must read both as int extras.
                int id=childBean.getCondition_id();
                context.startActivity(new Intent(context, TheTourismManagementDetailsActivity.class).putExtra("id",id).putExtra("tabId",tabId));
            }
        });
    }
}
