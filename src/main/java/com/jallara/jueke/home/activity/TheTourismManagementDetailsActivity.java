/*
 * Shows the customer records found for one search condition, lets the user filter and select them,
 * and runs bulk actions on the selection: import into phone contacts, export to an Excel file,
 * bulk SMS, and deletion on the server. Each resume fetches three things: the record list for the
 * current filter flags, the membership flags, and the per-user quotas. Every successful list load
 * replaces datas and empties selectDatas, so any earlier selection is lost. Row taps and the
 * select-all button keep mAdapter.isSelected, selectDatas and the select-all icon in step. Each
 * bulk action checks selection, membership or quota before calling the server or writing data.
 */
package com.jallara.jueke.home.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jallara.jueke.R;
import com.jallara.jueke.home.adapter.TheTourismManagementAdapter;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.home.bean.HomePermissionInfo;
import com.jallara.jueke.home.bean.TheTourismInfo;
import com.jallara.jueke.home.event.RefreshListEvent;
import com.jallara.jueke.market.activity.GroupSendingShortMessageActivity;
import com.jallara.jueke.me.api.MeHttpApi;
import com.jallara.jueke.me.bean.VipInfo;
import com.jallara.jueke.utils.ExcelUtils;
import com.jallara.jueke.webview.WebActivity;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.http.back.NMStringCallBack;
import com.xm.shop.common.user.Account;
import com.xm.shop.common.util.HtmlTagHandler;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ScreenUtils;
import com.xm.shop.common.util.SpanTagHandler;
import com.xm.shop.common.util.ToastUtil;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class TheTourismManagementDetailsActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout linearlayout_root_title;
    TextView title;
    RelativeLayout back;
    LinearLayout ll_all_select;
    LinearLayout ll_in_address_list;
    LinearLayout ll_in_excel;
    LinearLayout ll_mass_msg;
    LinearLayout ll_clear;
    ImageView iv_select;
    LinearLayout ll_tips;
    LinearLayout ll_empty;
    RelativeLayout rl_vip;
    TextView tv_open_vip;
    TextView tv1;
    TextView tv_list_size;
    FamiliarRecyclerView recyclerView;
    TheTourismManagementAdapter mAdapter;
    /**
     * Rows of the current load, in adapter order. The adapter's isSelected flags are looked up by
     * the same positions as this list, so it must only be changed together with the adapter.
     */
    List<TheTourismInfo.ListBean> datas = new ArrayList<>();
    ProgressBar progress;
    Switch sw_switch;
    /**
     * True only while every row is selected. It picks which branch the select-all button takes and
     * which icon it shows.
     */
    boolean isAll = false;
    /**
     * The selected rows, in the order they were picked. Bulk actions read from it, and setData
     * empties it on each successful load.
     */
    private List<TheTourismInfo.ListBean> selectDatas = new ArrayList<>();
    /**
     * Filter flags sent with each list request, each either 0 or 1. The four toggle methods flip
     * them and restyle their buttons, and onClick reloads after each flip.
     */
    int limit_mobile = 0;
    int is_limit_sms = 0;
    int is_limit_addresslist = 0;
    int is_limit_tel = 0;
    /**
     * Search condition id taken from the launching intent's "id" extra. It defaults to 0 and is
     * sent with every list request.
     */
    private int condition_id = 0;
    TextView tv_phone;
    TextView tv_msg;
    TextView tv_address_list;
    TextView tv_call_phone;
    /**
     * Last successful list response. Its member flag must equal 1 before import or export, and a
     * null value blocks both.
     */
    TheTourismInfo mInfo;
    /**
     * Full path of the most recent Excel export, under the storage root in JueKe.
     */
    private String fileName;
    private File file;
    /**
     * Header row for the Excel export. Its order matches the name, phone and address columns that
     * getRecordData builds for each row.
     */
    private static String[] excel_title = {"姓名","电话","地址"};
    private ArrayList<ArrayList<String>> lastList;
    /**
     * Tab id from the launching intent, defaulting to 0. It is sent only with the clear request.
     */
    private int tabId = 0;
    /**
     * Bulk-SMS permission from the VIP response. It stays 0 until getVipData succeeds, and 0
     * blocks the bulk-SMS action.
     */
    private int is_batch_send_sms;


    @Override
    public int onBindLayout() {
        return R.layout.activity_tourism_details_manager;
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public void initView() {
        linearlayout_root_title = (LinearLayout) findViewById(R.id.toolbar_root);
        title = (TextView) findViewById(R.id.toolbar_title);
        back = (RelativeLayout) findViewById(R.id.back);
        ll_all_select = (LinearLayout) findViewById(R.id.ll_all_select);
        ll_in_address_list = (LinearLayout) findViewById(R.id.ll_in_address_list);
        ll_in_excel = (LinearLayout) findViewById(R.id.ll_in_excel);
        ll_mass_msg = (LinearLayout) findViewById(R.id.ll_mass_msg);
        ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        ll_tips = (LinearLayout) findViewById(R.id.ll_tips);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        rl_vip = (RelativeLayout) findViewById(R.id.rl_vip);
        tv_open_vip = (TextView) findViewById(R.id.tv_open_vip);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv_list_size = (TextView) findViewById(R.id.tv_list_size);
        recyclerView = (FamiliarRecyclerView) findViewById(R.id.recyclerView);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_address_list = (TextView) findViewById(R.id.tv_address_list);
        tv_call_phone = (TextView) findViewById(R.id.tv_call_phone);
        progress = (ProgressBar) findViewById(R.id.progress);
        // Both extras are read before the first load, because onResume calls setData, which sends
        // condition_id.
        condition_id = getIntent().getIntExtra("id", 0);
        tabId = getIntent().getIntExtra("tabId",0);
        // Shows the selected count as 0 before any data arrives.
        setSelectorState();
        mAdapter = new TheTourismManagementAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Toggles one row: it flips the adapter flag at this position, redraws only that
                // row, and adds the row to or removes it from selectDatas.
                if (!mAdapter.isSelected.get(position)) {//没有选中 ，加入
                    mAdapter.isSelected.put(position, true);
                    adapter.notifyItemChanged(position);
                    selectDatas.add(datas.get(position));
                    setSelectorState();
                    // When the count reaches the list size, the select-all state is switched on.
                    // For example, with 3 rows and 2 already picked, tapping the third gives 3 ==
                    // 3, which sets isAll and shows the blue icon.
                    if (selectDatas.size() == datas.size()) {//全选
                        clearAllSelector(true, R.mipmap.bg_select_bule);
                    }
                } else {//已经选中的，移除
                    mAdapter.isSelected.put(position, false);
                    mAdapter.notifyItemChanged(position);
                    // Removes the first element of selectDatas equal to this row. Deselecting any
                    // row also turns select-all off, since at least one row is now unselected.
                    selectDatas.remove(datas.get(position));
                    setSelectorState();
                    iv_select.setImageResource(R.mipmap.bg_select_gray);
                    isAll = false;
                }
            }
        });

    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        ll_all_select.setOnClickListener(this);
        ll_in_address_list.setOnClickListener(this);
        ll_in_excel.setOnClickListener(this);
        ll_mass_msg.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
        ll_tips.setOnClickListener(this);
        tv_open_vip.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_msg.setOnClickListener(this);
        tv_address_list.setOnClickListener(this);
        tv_call_phone.setOnClickListener(this);
    }

    /**
     * Builds a small HTML snippet with the selected count inside an orange span and renders it
     * into tv1 through HtmlTagHandler. Call it after every change to selectDatas.
     */
    private void setSelectorState() {
        String size = String.valueOf(selectDatas.size());
        Spanned spanned;
        StringBuffer sb = new StringBuffer();
        String titleHtml = "选中\"" + "<span style=\"color:#FE6D19\">" + size + "</span>" + "\"条。";
        sb.append("<html><body>").append(titleHtml).append("</body></html>");
        spanned = HtmlTagHandler.fromHtml(sb.toString(), null, new SpanTagHandler());
        tv1.setText(spanned);
    }

    @Override
    public void initData() {
        title.setText("记录详情");
    }

    @Override
    protected void onResume() {
        // All three requests run on every resume. Returning from another screen therefore reloads
        // the list and clears the current selection.
        super.onResume();
        setData();
        getVipData();
        getPermissionList();
    }


    /**
     * Shows the VIP banner and stores the bulk-SMS permission. Failures leave both unchanged.
     */
    private void getVipData() {
        MeHttpApi.getVipData(TheTourismManagementDetailsActivity.this, VipInfo.class, new NMCommonCallBack<VipInfo>() {
            @Override
            public void onSuccess(int code, VipInfo vipInfo, String msg, String data) {
                if (OtherStatic.isDestroy(TheTourismManagementDetailsActivity.this)) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (vipInfo == null) {
                            return;
                        }
                        // Member values 0 and -1 show the upgrade banner, and any other value
                        // hides it. setData applies the same rule from the list response.
                        if (vipInfo.getIs_member() == 0 || vipInfo.getIs_member() == -1) {
                            rl_vip.setVisibility(View.VISIBLE);
                        } else {
                            rl_vip.setVisibility(View.GONE);
                        }

                        // Read later by the bulk-SMS branch of onClick.
                        is_batch_send_sms = vipInfo.getIs_batch_send_sms();
                    }
                });
            }

            @Override
            public void onFailure(int code, int errorCode, String msg, String data) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onIntercept(int code, int errorCode, String msg, String data) {
            }
        });
    }


    //    获取权限列表
    private int import_address_book = 0;
    /**
     * Contact-import and call quotas, both 0 until the permission list loads. While the import
     * quota is 0, any non-empty selection fails the quota check in onClick.
     */
    private int call_phone_num = 0;

    private void getPermissionList() {
        HomeHttpApi.getPermissionList(getContext(), HomePermissionInfo.class, new NMCommonCallBack<HomePermissionInfo>() {
            @Override
            public void onSuccess(int code, HomePermissionInfo homePermissionInfo, String msg, String data) {
                if (OtherStatic.isDestroy(TheTourismManagementDetailsActivity.this)) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The quotas are updated only when the import entry is present. Both
                        // numbers are then passed to the adapter.
                        if (homePermissionInfo != null && homePermissionInfo.getImport_address_book() != null) {
                            import_address_book = homePermissionInfo.getImport_address_book().getNum();
                            call_phone_num = homePermissionInfo.getCall_mobile().getNum();
                            mAdapter.setAddress_list_num(import_address_book, call_phone_num);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, int errorCode, String msg, String data) {
                if (OtherStatic.isDestroy(TheTourismManagementDetailsActivity.this)) {
                    return;
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onIntercept(int code, int errorCode, String msg, String data) {
            }
        });
    }

    /**
     * Stores the select-all state and sets the matching icon. It leaves the adapter flags and
     * selectDatas untouched.
     */
    private void clearAllSelector(boolean isAll, int effectRes) {
        this.isAll = isAll;
        iv_select.setImageResource(effectRes);
    }

    @Subscribe
    public void onEvent(RefreshListEvent event) {
        setData();
    }

    /**
     * Requests the records for condition_id with the four filter flags. On success it replaces
     * datas, clears the selection, shows either the list or the empty view, and refreshes the
     * total and selected-count texts.
     */
    private void setData() {
        progress.setVisibility(View.VISIBLE);
        Log.e("xbm", "setData:condition_id: " + condition_id);
        Log.e("xbm", "setData:limit_mobile: " + limit_mobile);
        Log.e("xbm", "setData:is_limit_sms: " + is_limit_sms);
        Log.e("xbm", "setData:is_limit_addresslist: " + is_limit_addresslist);
        Log.e("xbm", "setData:is_limit_tel: " + is_limit_tel);

        // The callbacks below check whether the activity is destroyed before posting UI work, so a
        // late response never touches views that are gone.
        HomeHttpApi.getTourismManagerDataV114(TheTourismManagementDetailsActivity.this, condition_id, limit_mobile, is_limit_sms, is_limit_addresslist, is_limit_tel,
                TheTourismInfo.class, new NMCommonCallBack<TheTourismInfo>() {
                    @Override
                    public void onSuccess(int code, TheTourismInfo info, String msg, String data) {
                        if (OtherStatic.isDestroy(TheTourismManagementDetailsActivity.this)) {
                            return;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.setVisibility(View.GONE);
                                if (info == null) {
                                    return;
                                }
                                mInfo = info;
                                // Both lists are cleared before refilling. The selected count then
                                // shows 0, and stale rows from the previous filter are removed.
                                datas.clear();
                                selectDatas.clear();
                                if (info.getIs_member() == 0 || info.getIs_member() == -1) {
                                    rl_vip.setVisibility(View.VISIBLE);
                                } else {
                                    rl_vip.setVisibility(View.GONE);
                                }
                                // An empty result hides the list and shows the empty view. The
                                // adapter is not given a new list in this case.
                                if (info.getList().isEmpty()) {
                                    ll_empty.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    ll_empty.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    datas.addAll(info.getList());
                                    // The same datas instance is handed to the adapter, and the
                                    // select-all icon is reset to gray because nothing is selected
                                    // after a reload.
                                    mAdapter.setNewInstance(datas);
                                    mAdapter.notifyDataSetChanged();
                                    clearAllSelector(false, R.mipmap.bg_select_gray);
                                }
                                StringBuffer sb = new StringBuffer();
                                // The total text uses datas.size(), so an empty result reports 0.
                                String titleHtml = "共搜索\"" + "<span style=\"color:#FE6D19\">" + datas.size() + "</span>" + "\"条客源。";
                                sb.append("<html><body>").append(titleHtml).append("</body></html>");
                                Spanned spanned = HtmlTagHandler.fromHtml(sb.toString(), null, new SpanTagHandler());
                                tv_list_size.setText(spanned);
                                setSelectorState();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, int errorCode, final String message, String data) {
                        if (OtherStatic.isDestroy(TheTourismManagementDetailsActivity.this)) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.setVisibility(View.GONE);
                                ToastUtil.showToast(message);
                                ll_empty.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onIntercept(int code, int errorCode, String msg, String data) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Routes every registered view. The four filter buttons each flip one flag and reload at
        // once.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_all_select:
                // Deselects every row whose flag is set and removes it from selectDatas, then
                // redraws the whole list.
                if (isAll) {
                    isAll = false;
                    for (int i = 0; i < datas.size(); i++) {
                        if (mAdapter.isSelected.get(i)) {
                            mAdapter.isSelected.put(i, false);
                            selectDatas.remove(datas.get(i));
                        }
                    }
                    setSelectorState();
                    iv_select.setImageResource(R.mipmap.bg_select_gray);
                    mAdapter.notifyDataSetChanged();
                } else {
                    isAll = true;
                    // The selection is cleared first so that rows already picked one by one are
                    // not added twice.
                    selectDatas.clear();
                    for (int i = 0; i < datas.size(); i++) {
                        mAdapter.isSelected.put(i, true);
                        selectDatas.add(datas.get(i));
                    }
                    setSelectorState();
                    iv_select.setImageResource(R.mipmap.bg_select_bule);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_in_address_list:
                // Import needs a non-empty selection, a loaded response, member flag 1, and a
                // selection no larger than the import quota. Each failed check shows its own
                // prompt.
                if (selectDatas == null || selectDatas.isEmpty() || mInfo == null) {
                    MyDialog.popupToast2(this, "选择想要导入的数据", 3000);
                } else if (mInfo.getIs_member() != 1) {
                    MyDialog.popOpenVip(this, "温馨提示", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The second button opens the membership purchase page, with the user
                            // token appended to the page URL. The first button does nothing except
                            // close the dialog.
                            ARouter.getInstance().build("/main/WebActivity").withString("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_VIPBUY_VIP + Account.getToken()).withString("title", "开通会员").navigation();
                        }
                    });
                } else if (selectDatas.size() <= import_address_book) {
                    checkPermission();
                } else { //超过权限可导入通讯录条数
                    MyDialog.popupToast2(this, "您的可导入通讯录条数为" + import_address_book + "条", 3000);
                }


                break;
            case R.id.ll_in_excel:
                // Export uses the same selection and membership checks as import but has no quota
                // limit.
                if (selectDatas == null || selectDatas.isEmpty() || mInfo == null) {
                    MyDialog.popupToast2(this, "选择想要导出的数据", 3000);
                } else if (mInfo.getIs_member() != 1) {
                    MyDialog.popOpenVip(this, "温馨提示", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ARouter.getInstance().build("/main/WebActivity").withString("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_VIPBUY_VIP + Account.getToken()).withString("title", "开通会员").navigation();
                        }
                    });
                } else {
                    exportExcel(this);
                }
                break;
            case R.id.ll_mass_msg:
                // Builds comma-joined id and phone lists from the selection before checking the
                // SMS permission.
                if (selectDatas.size() == 0) {
                    MyDialog.popupToast2(this, "手机号码不能为空", 3000);
                    return;
                }
                String ids = "";
                String tels = "";
                // For example, selected rows with ids 4 and 9 give ids "4,9", and their phones are
                // joined the same way in the same order.
                for (int i = 0; i < selectDatas.size(); i++) {
                    if (i == 0) {
                        ids = String.valueOf(selectDatas.get(i).getId());
                        tels = selectDatas.get(i).getTel();
                    } else {
                        ids = ids + "," + selectDatas.get(i).getId();
                        tels = tels + "," + selectDatas.get(i).getTel();
                    }
                }
                //跳转到短信群发
                if (is_batch_send_sms == 0) {
                    // Reached when is_batch_send_sms is still 0, either because the account lacks
                    // it or because the VIP response has not arrived.
                    MyDialog.popupToast2(this, "请升级到vip2", 3000);
                    return;
                }
                startActivity(new Intent(this, GroupSendingShortMessageActivity.class)
                        .putExtra("ids", ids)
                        .putExtra("tel", tels));

                break;
            case R.id.ll_clear:
                if (selectDatas.size() == 0) {
                    MyDialog.popupToast2(this, "请选择删除数据", 3000);
                    return;
                }

                // Deletion only happens after the user confirms in the popup shown by
                // clearDataTips.
                clearDataTips(this, "清空选中的号码");
                break;
            case R.id.ll_tips:
                MyDialog.popTourismTipsDialog(this, "号码状态说明");
                break;
            case R.id.tv_open_vip:
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_VIPBUY_VIP + Account.getToken())
                        .putExtra("title", "会员中心"));
                break;
            case R.id.tv_phone:
                // Each filter button flips its flag before reloading, so the request carries the
                // new value.
                phoneState();
                setData();
                break;
            case R.id.tv_msg:
                msgState();
                setData();
                break;
            case R.id.tv_address_list:
                addressListState();
                setData();
                break;
            case R.id.tv_call_phone:
                callPhoneState();
                setData();
                break;
        }
    }

    /**
     * @param phone 要发送短信的号码
     */
    private void sendSMS(String phone) {
        // Opens the default messaging app addressed to the given number, with an empty body.
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", "");
        startActivity(intent);
    }

    /**
     * Flips limit_mobile between 0 and 1. A value of 1 shows a blue background with white text,
     * and 0 shows white with gray text. The other three toggles follow the same pattern for their
     * own flags.
     */
    private void phoneState() {
        if (limit_mobile == 0) {
            tv_phone.setBackgroundResource(R.drawable.bg_bule_shape);
            tv_phone.setTextColor(Color.parseColor("#ffffff"));
            limit_mobile = 1;
        } else {
            tv_phone.setBackgroundResource(R.drawable.bg_white_shape);
            tv_phone.setTextColor(Color.parseColor("#ff999999"));
            limit_mobile = 0;
        }
    }

    private void msgState() {
        if (is_limit_sms == 0) {
            tv_msg.setBackgroundResource(R.drawable.bg_bule_shape);
            tv_msg.setTextColor(Color.parseColor("#ffffff"));
            is_limit_sms = 1;
        } else {
            tv_msg.setBackgroundResource(R.drawable.bg_white_shape);
            tv_msg.setTextColor(Color.parseColor("#ff999999"));
            is_limit_sms = 0;
        }
    }

    private void addressListState() {
        if (is_limit_addresslist == 0) {
            tv_address_list.setBackgroundResource(R.drawable.bg_bule_shape);
            tv_address_list.setTextColor(Color.parseColor("#ffffff"));
            is_limit_addresslist = 1;
        } else {
            tv_address_list.setBackgroundResource(R.drawable.bg_white_shape);
            tv_address_list.setTextColor(Color.parseColor("#ff999999"));
            is_limit_addresslist = 0;
        }
    }

    private void callPhoneState() {
        if (is_limit_tel == 0) {
            tv_call_phone.setBackgroundResource(R.drawable.bg_bule_shape);
            tv_call_phone.setTextColor(Color.parseColor("#ffffff"));
            is_limit_tel = 1;
        } else {
            tv_call_phone.setBackgroundResource(R.drawable.bg_white_shape);
            tv_call_phone.setTextColor(Color.parseColor("#ff999999"));
            is_limit_tel = 0;
        }
    }

    /**
     * Sends the group id and type to the server, and on success opens the web bulk-SMS page with
     * the user token. On failure it shows the server message.
     */
    public void saveMsgData(String groupId, int type) {
        HomeHttpApi.addGroupSendId(this, groupId, "", String.valueOf(type), new NMStringCallBack() {
            @Override
            public void onSuccess(int code, String msg, String data, String extra) {
                super.onSuccess(code, msg, data, extra);
                if (OtherStatic.isDestroy(TheTourismManagementDetailsActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(TheTourismManagementDetailsActivity.this, WebActivity.class)
                                .putExtra("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_MSGSEND + Account.getToken())
                                .putExtra("title", "短信群发"));
                    }
                });
            }

            @Override
            public void onFailure(int code, int errorCode, final String message, String data) {
                super.onFailure(code, errorCode, message, data);
                if (OtherStatic.isDestroy(TheTourismManagementDetailsActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(TheTourismManagementDetailsActivity.this, message, 3000);
                    }
                });
            }
        });
    }

    /**
     * 获取R文件夹中图片资源的一种方式
     */
    private String getResourcesUri(@DrawableRes int resId) {
        Resources resources = getResources();
        String uriPath = ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" +
                resources.getResourcePackageName(resId)
                + "/" +
                resources.getResourceTypeName(resId)
                + "/" +
                resources.getResourceEntryName(resId);
        Toast.makeText(TheTourismManagementDetailsActivity.this, "Uri:" + uriPath, Toast.LENGTH_SHORT).show();
        return uriPath;
    }

    /**
     * The import starts at once when WRITE_CONTACTS is already held. Otherwise both contact
     * permissions are requested, the rationale step continues without asking the user, and the
     * import starts once they are granted.
     */
    private void checkPermission() {
        // Only WRITE_CONTACTS is checked here, but both contact permissions are requested when it
        // is missing.
        int state = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
        if (state != PackageManager.PERMISSION_GRANTED) {
            AndPermission.with(this)
                    .permission(Manifest.permission.WRITE_CONTACTS,
                            Manifest.permission.READ_CONTACTS)
                    .rationale((context, permissions, executor) -> executor.execute())
                    .onGranted(permissions -> {
                        Toast.makeText(TheTourismManagementDetailsActivity.this, "允许了权限!", Toast.LENGTH_SHORT).show();
                        getStaste(1);
                    })
                    .onDenied(permissions -> {
                        // If the user chose never to be asked again, the app's permission settings
                        // screen opens. Otherwise only a toast is shown.
                        if (AndPermission.hasAlwaysDeniedPermission(TheTourismManagementDetailsActivity.this, permissions)) {
                            AndPermission.permissionSetting(TheTourismManagementDetailsActivity.this).execute();
                        } else {
                            Toast.makeText(TheTourismManagementDetailsActivity.this, "用户拒绝权限!", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .start();
        } else {
            getStaste(1);
        }

    }

    /**
     * Sends the selected ids and tabId to the server for deletion. On success it resets the
     * select-all icon and reloads, which also empties selectDatas.
     */
    private void clearListData() {
        String stringIds = getStringIds();
        HomeHttpApi.clearData(this, tabId, stringIds, new NMStringCallBack() {
            @Override
            public void onSuccess(int code, String msg, final String message, String data) {
                if (OtherStatic.isDestroy(TheTourismManagementDetailsActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(TheTourismManagementDetailsActivity.this, message, 3000);
                        // The icon is reset here because the reload that follows starts with
                        // nothing selected.
                        clearAllSelector(false, R.mipmap.bg_select_gray);
                        setData();
                    }
                });
            }

            @Override
            public void onFailure(int code, int errorCode, final String message, String data) {
                if (OtherStatic.isDestroy(TheTourismManagementDetailsActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(TheTourismManagementDetailsActivity.this, message, 3000);
                    }
                });
            }
        });
    }

    @NotNull
    public String getStringIds() {
        String ids = "";
        for (int i = 0; i < selectDatas.size(); i++) {
            if (i == 0) {
                ids = ids + selectDatas.get(i).getId();
            } else {
                ids = ids + "," + selectDatas.get(i).getId();
            }
        }
        return ids;
    }

    /**
     * Shows a full-screen confirmation popup with a dimmed background. The right button dismisses
     * it and starts clearListData, and the left button only dismisses it.
     */
    public PopupWindow clearDataTips(Activity activity, String titleText) {
        View popupWindowView = LayoutInflater.from(activity).inflate(R.layout.pop_clear_data, null);
        // Sized to the full screen so the semi-transparent background covers everything behind the
        // dialog.
        final PopupWindow popupWindow = new PopupWindow(popupWindowView, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));

        // Any exception while showing or wiring the popup is swallowed. The popup is still
        // returned, possibly without working buttons.
        try {
            MyDialog.fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(popupWindowView, Gravity.TOP, 0, 0);
            TextView title = popupWindowView.findViewById(R.id.title);
            title.setText(titleText);
            TextView content = popupWindowView.findViewById(R.id.content);
            LinearLayout ll_left = popupWindowView.findViewById(R.id.ll_left);
            LinearLayout ll_right = popupWindowView.findViewById(R.id.ll_right);
            TextView tv_left = popupWindowView.findViewById(R.id.tv_left);
            TextView tv_right = popupWindowView.findViewById(R.id.tv_right);
            ll_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            ll_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    clearListData();
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        } catch (Exception e) {
        }
        return popupWindow;
    }


    /**
     * Adds one phone contact per list entry in a single applyBatch call. Each entry adds three
     * operations: an empty raw contact, a display-name row with a fixed prefix before the name,
     * and a mobile-number row.
     */
    public void CopyAll2Phone(List<TheTourismInfo.ListBean> list, Context mContext) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Back-references need the index of this entry's raw-contact insert within ops.
            // Because each entry adds three operations, the second entry's index is 3 and the
            // third entry's is 6.
            int rawContactInsertIndex = ops.size(); // 有了它才能给真正的实现批量添加
            // Null account type and name store the contact without a sync account. Yield points
            // let the provider pause between operations during a long batch.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .withYieldAllowed(true).build());

            // 2.插入姓名
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "JK掘客-" + list.get(i).getName()).withYieldAllowed(true).build());

            // 3.插入手机号
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(i).getTel())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .withYieldAllowed(true).build());

        }

        // Remote and apply failures are only printed. The user sees no error from this method.
        try {
            mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the selected ids to the server with the given type. For type 1, contacts are written
     * only after the server accepts.
     */
    public void getStaste(int type) {
        HomeHttpApi.getCallState(this, type, getStringIds(), new NMStringCallBack() {
            @Override
            public void onSuccess(int code, String msg, String data, String extra) {
                if (OtherStatic.isDestroy(TheTourismManagementDetailsActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This must run before the setData below, because a successful reload
                        // empties selectDatas.
                        if (type == 1) {
                            CopyAll2Phone(selectDatas, TheTourismManagementDetailsActivity.this);
                        }
                        MyDialog.popupToast2(TheTourismManagementDetailsActivity.this, "导入成功", 1000);
                        // Reloads so the list reflects the server's updated state for the imported
                        // rows.
                        setData();
                    }
                });
            }

            @Override
            public void onFailure(int code, int errorCode, String msg, String data) {
                if (OtherStatic.isDestroy(TheTourismManagementDetailsActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(TheTourismManagementDetailsActivity.this, "导入失败", 1000);

                    }
                });
            }
        });
    }

    /**
     * 导出excel文件
     */
    public void exportExcel(Context context) {
        // Writes the selected rows to a timestamped .xlsx file under JueKe at the external storage
        // root, then opens the share flow for it. It stops with a toast when storage is not
        // mounted.
        if (getSDPath() == null) {
            MyDialog.popupToast2(this, "没有SD卡，不能完成操作", 3000);
            return;
        }
        file = new File(getSDPath() + "/JueKe");
        // Creates the JueKe folder and any missing parents before the file is written.
        makeDir(file);

        long currentTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date nowDate = new Date(currentTime);
        // Colons in the time are replaced by dashes, so the name follows the pattern yyyy-MM-dd
        // HH-mm-ss after the prefix.
        String fileName = "JK掘客-" + format.format(nowDate).replaceAll(":", "-");

        // The workbook is created with its header row first, and the data rows are written to the
        // same path next.
        ExcelUtils.initExcel(file.toString() + "/" + fileName + ".xlsx", excel_title, fileName);

        // Rebuilds the same path as initExcel used, so the rows land in the file just created.
        this.fileName = getSDPath() + "/JueKe/" + fileName + ".xlsx";
        ExcelUtils.writeObjListToExcel(getRecordData(), this.fileName, context);

        ExcelUtils.shareFile(context, new File(this.fileName));
    }

    /**
     * 将数据集合 转化成ArrayList<ArrayList<String>>
     */
    private ArrayList<ArrayList<String>> getRecordData() {
        // Builds one row per selected record, holding name, phone and address, matching the order
        // of excel_title. It replaces lastList on each call.
        lastList = new ArrayList<>();
        for (int i = 0; i < selectDatas.size(); i++) {
            ArrayList<String> beanList = new ArrayList<>();
            beanList.add(selectDatas.get(i).getName());
            beanList.add(selectDatas.get(i).getTel());
            beanList.add(selectDatas.get(i).getAddress());
            lastList.add(beanList);
        }
        return lastList;
    }

    // 获取SD卡根目录路径
    private String getSDPath() {
        File sdDir = null;
        // The root is resolved only when storage is MEDIA_MOUNTED. Otherwise sdDir stays null,
        // and so does the result.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir == null ? null : sdDir.toString();

    }

    /**
     * Creates the directory after first creating missing ancestors recursively. The recursion
     * stops at the first ancestor that exists.
     */
    public void makeDir(File dir) {
        if (!dir.getParentFile().exists()) {
            makeDir(dir.getParentFile());
        }
        // The result of mkdir is ignored, so an existing directory or a failed creation both pass
        // silently.
        dir.mkdir();
    }
}
