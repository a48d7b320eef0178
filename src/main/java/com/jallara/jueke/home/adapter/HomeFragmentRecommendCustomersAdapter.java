/*
 * Lists recommended customers with name and phone, and gates dialing or copying a number behind
 * membership. The constructor requests the user's VIP data once; the reply, handled on the UI
 * thread, stores is_member, and each row's dial and copy listeners read that flag at tap time.
 * While the flag is zero, which includes before the reply arrives or when the request fails, a tap
 * opens the open-VIP dialog instead, whose second button routes to a web page for buying
 * membership.
 */
package com.jallara.jueke.home.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.home.bean.RecommendInfo;
import com.jallara.jueke.me.api.MeHttpApi;
import com.jallara.jueke.me.bean.VipInfo;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.user.Account;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ToastUtil;

import org.jetbrains.annotations.NotNull;

public class HomeFragmentRecommendCustomersAdapter extends BaseQuickAdapter<RecommendInfo.DataBean, BaseViewHolder> {
    Activity context;
    /**
     * Zero means not a member; it stays zero until the VIP request succeeds with a non-null reply.
     */
    int is_member = 0;

    public HomeFragmentRecommendCustomersAdapter(Activity context) {
        super(R.layout.item_the_recommend);
        this.context = context;
        getVipData();
    }

    private void getVipData() {
        MeHttpApi.getVipData(context, VipInfo.class, new NMCommonCallBack<VipInfo>() {

            @Override
            public void onSuccess(int sourceType, VipInfo info, String tag, String disPlayTime) {
                // Skips the update when the activity is already destroyed, so runOnUiThread is not
                // called on a finished screen.
                if (OtherStatic.isDestroy(context)) {
                    return;
                }
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (info == null) {
                            return;
                        }

                        is_member = info.getIs_member();

                    }
                });
            }

            @Override
            public void onFailure(int sourceType, int errorCode, String errorMsg, String tag) {

            }

            @Override
            public void onIntercept(int sourceType, int errorCode, String errorMsg, String tag) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, RecommendInfo.DataBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_phone, item.getPhone());

        helper.getView(R.id.ll_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_member == 0) {
                    showDialog();
                    return;
                }
                // ACTION_DIAL opens the dialer with the number filled in from the tel: URI below,
                // without placing the call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + item.getPhone());
                intent.setData(data);
                context.startActivity(intent);
            }
        });

        helper.getView(R.id.ll_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_member == 0) {
                    showDialog();
                    return;
                }
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                //判断是否为空
                if (TextUtils.isEmpty(item.getPhone())) {
                    // A null or empty phone ends here with a toast, before anything is written to
                    // the clipboard.
                    ToastUtil.showToast("手机号码为空!");
                    return;
                }
                // Surrounding whitespace is trimmed before the number is copied.
                cmb.setText(item.getPhone().trim());
                ToastUtil.showToast("复制成功!");
            }
        });
    }

    private void showDialog() {
        // The first listener is empty; the second opens the VIP purchase page through ARouter,
        // with a URL made of the H5 base, the VIP-buy path and the current account token appended,
        // titled 开通会员.
        MyDialog.popOpenVip(context, "温馨提示", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance()
                        .build("/main/WebActivity")
                        .withString("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_VIPBUY_VIP + Account.getToken())
                        .withString("title", "开通会员")
                        .navigation();
            }
        });
    }
}
