/*
 * Shows one supply posting chosen from a list. It reads the posting id from the launching Intent,
 * then fetches the posting details and the user's membership status in two independent requests.
 * The details response fills the text views and the image list and also supplies the contact
 * number. That number backs two actions: copying it to the clipboard, and opening the dialer. The
 * dialer opens only when the membership flag is non-zero; otherwise a dialog appears whose confirm
 * button opens the membership purchase web page. Both responses are applied only while the
 * activity is still alive, and only on the UI thread.
 */
package com.jallara.jueke.supply.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jallara.jueke.R;
import com.jallara.jueke.me.api.MeHttpApi;
import com.jallara.jueke.me.bean.VipInfo;
import com.jallara.jueke.supply.adapter.SupplyListDetailsAdapter;
import com.jallara.jueke.supply.api.SupplyHttpApi;
import com.jallara.jueke.supply.bean.SupplyDetailsInfo;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.user.Account;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SupplyCategoryDetailsActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout toolbar_root;
    RelativeLayout back;
    TextView toolbar_title;

    FamiliarRecyclerView recyclerView;

    TextView tv_desc, tv_time, tv_call_phone, tv_copy, tv_phone;

    String title;
    /**
     * Posting id taken from the "id" Intent extra; it is 0 when the extra is absent.
     */
    int id;
    /**
     * Set only by a successful, non-null details response; until then the copy and dial taps both
     * report an empty number.
     */
    private String phoneNum;
    /**
     * Membership flag from the VIP response. It stays 0 until that response arrives, and also if
     * the request fails, so an early or failed lookup sends dial taps to the membership dialog.
     */
    private int is_member;

    SupplyListDetailsAdapter adapter;

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_supply_category_details;
    }

    @Override
    public void initView() {
        toolbar_root = (LinearLayout) findViewById(R.id.toolbar_root);
        back = (RelativeLayout) findViewById(R.id.back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        recyclerView = (FamiliarRecyclerView) findViewById(R.id.recyclerView);

        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_call_phone = (TextView) findViewById(R.id.tv_call_phone);
        // Must be read before getList runs, since getList sends this id with the details request.
        id = getIntent().getIntExtra("id",0);
        adapter = new SupplyListDetailsAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        tv_call_phone.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbar_title.setText("推广详情");
        // The two requests are not chained, so either response may land first and each one fills
        // only its own fields.
        getList();
        getVipData();
    }

    private void getList() {
        SupplyHttpApi.getSupplyListDetails(this, id,SupplyDetailsInfo.class,new NMCommonCallBack<SupplyDetailsInfo>() {
            @Override
            public void onSuccess(int requestCode, SupplyDetailsInfo info, String msg, String extra) {
                // Returns once the activity is destroyed, so a late response never writes to views
                // that are gone.
                if (OtherStatic.isDestroy(SupplyCategoryDetailsActivity.this)) {
                    return;
                }
                // View writes and phoneNum are applied on the UI thread, whatever thread delivers
                // the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null body leaves every view and phoneNum unchanged.
                        if (info != null) {
                            tv_desc.setText(info.getContent());
                            tv_time.setText(info.getCreated_at());
                            tv_phone.setText(info.getPhone());
                            phoneNum  = info.getPhone();
                            // Hands the list of image URLs to the adapter, which shows one cell
                            // per URL.
                            adapter.setNewInstance(info.getImages());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int requestType, int requestCode, String msg, String extra) {
                if (OtherStatic.isDestroy(SupplyCategoryDetailsActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onIntercept(int requestType, int requestCode, String msg, String extra) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
    private void getVipData() {
        MeHttpApi.getVipData(this, VipInfo.class, new NMCommonCallBack<VipInfo>() {
            @Override
            public void onSuccess(int requestCode, VipInfo vipInfo, String msg, String extra) {
                if (OtherStatic.isDestroy(SupplyCategoryDetailsActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null body keeps the current flag, which is 0 unless an earlier
                        // response set it.
                        if (null == vipInfo) {
                            return;
                        }
                        // Any non-zero value lets the dial button open the dialer.
                        is_member = vipInfo.getIs_member();

                    }
                });
            }

            @Override
            public void onFailure(int requestType, int requestCode, String msg, String extra) {
                if (OtherStatic.isDestroy(SupplyCategoryDetailsActivity.this)) {
                    return;
                }
            }

            @Override
            public void onIntercept(int requestType, int requestCode, String msg, String extra) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 1 << 30 is 1073741824, the largest power of two a positive int can hold.
     */
    static final int MAXIMUM_CAPACITY = 1 << 30;
    // Rounds up to the next power of two, clamped to [1, MAXIMUM_CAPACITY]
    private static final int tableSizeFor(int initialCapacity) {
        // Example: 5 gives n = 4, the shifts copy the top set bit into every lower bit to make 7,
        // and 8 is returned; 8 gives n = 7 and also returns 8; 0 gives n = -1, which stays
        // negative, so 1 is returned.
        int n = initialCapacity - 1;
        n |= n >>> 1;
        n |= n >>> 2;
        n |= n >>> 4;
        n |= n >>> 8;
        n |= n >>> 16;

        Map<String,String> map = new HashMap<String, String>(32,0.75f);
        ConcurrentMap<String,String> map1 = new ConcurrentHashMap<String ,String>(32);
        return (n < 0) ? 1 : (n >= MAXIMUM_CAPACITY) ? MAXIMUM_CAPACITY : n + 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // A null or empty number shows a toast and copies nothing; otherwise the number is
                // trimmed of surrounding whitespace before it goes on the clipboard.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtil.showToast("手机号码为空!");
                } else {
                    cmb.setText(phoneNum.trim());
                    ToastUtil.showToast("复制成功!");
                }
                break;
            case R.id.tv_call_phone:
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtil.showToast("手机号码为空!");
                } else {
                    // A zero flag, including the default before the VIP response arrives, shows
                    // the membership dialog instead of dialing.
                    if (is_member == 0) {
                        vipDialog();
                    }else{
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + phoneNum);
                        intent.setData(data);
                        startActivity(intent);
                    }
                }
                break;
                default:
                    break;

        }
    }

    private void vipDialog() {
        MyDialog.popOpenVip(this, "温馨提示", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase page URL joins the H5 base, the VIP purchase path and the current
                // account token in that order, and the page opens in the routed web activity with
                // the given title.
                ARouter.getInstance().build("/main/WebActivity")
                        .withString("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_VIPBUY_VIP + Account.getToken())
                        .withString("title", "开通会员")
                        .navigation();
            }
        });
    }

}
