/*
 * Builds a two-level list of saved searches. Each outer row shows a date and hosts an inner list
 * of that date's search conditions, drawn by a new inner adapter on every bind. Deletion is handed
 * off over EventBus: the clear icon posts the row's date, and a long press on an inner row posts
 * that condition's id, so whichever screen subscribes removes the data.
 */
package com.jallara.jueke.home.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.home.bean.TheTourisFirstOderInfo;
import com.jallara.jueke.home.event.ChildItemClearEvent;
import com.jallara.jueke.home.event.ItemClearEvent;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class TheTourisManageAdapter extends BaseQuickAdapter<TheTourisFirstOderInfo, BaseViewHolder> {

    Context context;
    /**
     * Tab id passed to each inner adapter when it is created. Call setTabId before rows are bound,
     * because inner adapters that already exist keep the old value.
     */
    int tabId;

    public TheTourisManageAdapter(Context context) {
        super(R.layout.item_first_the_tourism);
        this.context = context;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, TheTourisFirstOderInfo theTourisFirstOderInfo) {
        baseViewHolder.setText(R.id.tv_time, theTourisFirstOderInfo.getDate());
        // A new inner adapter is made on each bind, so its tab id and child list always match the
        // current outer item, even when the row view is recycled.
        TheTourismManageSecondOderAdapter adapter = new TheTourismManageSecondOderAdapter(context,tabId);
        FamiliarRecyclerView recyclerView = baseViewHolder.getView(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setNewInstance(theTourisFirstOderInfo.getChild());
        adapter.notifyItemChanged(baseViewHolder.getAdapterPosition());
        baseViewHolder.getView(R.id.iv_first_item_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ItemClearEvent(theTourisFirstOderInfo.getDate()));
            }
        });
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                // The inner index i picks the child whose condition id is posted. Returning true
                // consumes the long press, so the inner row's click does not also fire.
                EventBus.getDefault().post(new ChildItemClearEvent(theTourisFirstOderInfo.getChild().get(i).getCondition_id()));
                return true;
            }
        });
    }
}
