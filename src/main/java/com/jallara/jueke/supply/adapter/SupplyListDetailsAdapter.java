/*
 * Shows a posting's image URLs, one per cell, and opens a tapped image in a large-view dialog.
 */
package com.jallara.jueke.supply.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.util.XmImageLoader;

import org.jetbrains.annotations.NotNull;

public class SupplyListDetailsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    Context context;

    public SupplyListDetailsAdapter(Context context) {
        super(R.layout.item_supply_image);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, final String item) {
        // The URL bound to this cell is also the one the tap listener below captures, so the
        // dialog always shows the image of the cell that was tapped.
        XmImageLoader.loadImage(context, (ImageView) holder.getView(R.id.iv_img), item, 0, 0);
        holder.getView(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to have been built with an Activity context.
                MyDialog.showBigImg((Activity) context, item);
            }
        });
    }
}
