/*
 * Binds supply listings to rows and wires three taps on each row. The phone area dials the
 * listing's number, or shows a membership dialog when the flag is 0. The copy area puts the
 * trimmed number on the clipboard. The row itself opens the detail screen for that listing's id.
 * Membership comes from outside through setIs_member, because the adapter makes no request of its
 * own.
 */
package com.jallara.jueke.supply.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.supply.activity.SupplyCategoryDetailsActivity;
import com.jallara.jueke.supply.bean.SupplyListInfoV124;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.user.Account;
import com.xm.shop.common.util.ToastUtil;
import com.xm.shop.common.util.XmImageLoader;

import org.jetbrains.annotations.NotNull;

public class SupplyListAdapter extends BaseQuickAdapter<SupplyListInfoV124.ListBean, BaseViewHolder> {

    Context context;
    /**
     * Defaults to 0, so until setIs_member is called every dial tap opens the membership dialog.
     */
    int is_member;

    public SupplyListAdapter(Context context) {
        super(R.layout.item_supply_list);
        this.context = context;
    }

    /**
     * Takes effect on the next tap without rebinding, because each dial listener reads the field
     * when clicked, not when bound.
     */
    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SupplyListInfoV124.ListBean item) {
        XmImageLoader.loadImage(context, (ImageView) holder.getView(R.id.iv_img), item.getThumb());
        holder.setText(R.id.tv_tile, item.getName()); //名称
        holder.setText(R.id.tv_desc, item.getContent()); //描述
        holder.setText(R.id.tv_phone, item.getPhone()); //联系电话

        holder.getView(R.id.ll_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_member == 0) {
                    vipDialog();
                }else{
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + item.getPhone());
                    intent.setData(data);
                    context.startActivity(intent);
                }
            }
        });
        holder.getView(R.id.ll_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // A null or empty number shows a toast and copies nothing; any other number is
                // trimmed before copying.
                if (TextUtils.isEmpty(item.getPhone())) {
                    ToastUtil.showToast("手机号码为空!");
                } else {
                    cmb.setText(item.getPhone().trim()); //将文本内容放到系统剪贴板里。
                    ToastUtil.showToast("复制成功!");
                }
            }
        });

        holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the listing id under "id", the key SupplyCategoryDetailsActivity reads,
                // with 0 as its default.
                context.startActivity(new Intent(context, SupplyCategoryDetailsActivity.class).putExtra("id",item.getId()));
            }
        });
    }

    private void vipDialog() {
        // The cast needs the adapter to have been built with an Activity context; any other
        // Context throws ClassCastException on the first dial tap while the flag is 0.
        MyDialog.popOpenVip((Activity) context, "温馨提示", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the same purchase URL as the detail screen: H5 base, VIP purchase path,
                // then the current account token.
                ARouter.getInstance().build("/main/WebActivity")
                        .withString("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_VIPBUY_VIP + Account.getToken())
                        .withString("title", "开通会员")
                        .navigation();

            }
        });
    }


}
