/*
 * Binds each of the user's own promotion entries to a list row: thumbnail, contact name, phone,
 * content and refusal remark. Each row also gets a review state whose icon, text colour and
 * visible action rows depend on the numeric status. Status 0 and status 1 each have their own
 * branch, and every other value falls into a third branch. The state label itself comes from the
 * entry's status string, not from the number.
 */
package com.jallara.jueke.supply.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.supply.bean.MyPromotionListInfo;
import com.xm.shop.common.util.XmImageLoader;

import org.jetbrains.annotations.NotNull;

public class MyPromotionAdapter extends BaseQuickAdapter<MyPromotionListInfo.ListBean, BaseViewHolder> {

    Context context;

    public MyPromotionAdapter(Context context) {
        super(R.layout.item_my_promotion);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, MyPromotionListInfo.ListBean item) {
        XmImageLoader.loadImage(context, (ImageView) holder.getView(R.id.iv_img), item.getThumb());
        holder.setText(R.id.tv_name, item.getContacts()); //联系人名称
        holder.setText(R.id.tv_phone, item.getPhone()); //联系电话
        holder.setText(R.id.tv_content, item.getContent()); //内容
        // Both shown by default because holders are recycled. Only status 0 hides delete again, so
        // entries that passed or were rejected can be deleted; only rejected ones hide recompose.
        holder.setGone(R.id.ll_delete, false);
        holder.setGone(R.id.ll_recompose, false);

        // The remark text is always bound, but its row is shown only in the third status branch.
        holder.setText(R.id.tv_reason, item.getRemarks()); //拒绝原因
        // Every branch sets the state icon, the state colour and the reason row, and the two
        // action rows are reset just above, so a recycled holder carries nothing over from its
        // previous item.
        if (item.getStatus() == 0) {
            XmImageLoader.loadImage(context, (ImageView) holder.getView(R.id.iv_state_img), "", R.mipmap.supply_checking_bg, R.mipmap.supply_checking_bg);
            holder.setTextColor(R.id.tv_state, Color.parseColor("#FE6D19"));
            holder.setGone(R.id.ll_delete, true);
            holder.setGone(R.id.ll_reason, true);
        } else if (item.getStatus() == 1) {
            XmImageLoader.loadImage(context, (ImageView) holder.getView(R.id.iv_state_img), "", R.mipmap.supply_pass_bg, R.mipmap.supply_pass_bg);
            holder.setTextColor(R.id.tv_state, Color.parseColor("#32AC53"));
            holder.setGone(R.id.ll_reason, true);
        } else {
            // Any status other than 0 or 1, including negative or unknown codes, lands here: the
            // delete row stays visible, the recompose row is hidden and the reason row is shown.
            XmImageLoader.loadImage(context, (ImageView) holder.getView(R.id.iv_state_img), "", R.mipmap.supply_not_pass_bg, R.mipmap.supply_not_pass_bg);
            holder.setTextColor(R.id.tv_state, Color.parseColor("#FF3737"));
            holder.setGone(R.id.ll_recompose, true);
            holder.setGone(R.id.ll_reason, false);
        }
        holder.setText(R.id.tv_state, item.getStatus_str()); // 0审核中 1通过 其他未通过

        holder.getView(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.getView(R.id.ll_recompose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
