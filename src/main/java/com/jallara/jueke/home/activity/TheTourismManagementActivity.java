/*
 * Shows the collected contact list the server returns for a chosen category tab and keyword, with
 * a switch that limits results to mobile numbers, and lets the user select rows and act on them.
 * Each load goes through setData, which replaces datas, clears selectDatas and the all-select
 * state, and redraws the counter line. Selection state is shared by three things that must stay in
 * step: selectDatas, the adapter's per-position isSelected flags and the isAll flag with its icon.
 * Selected rows can be imported into the device contacts, exported to a shared spreadsheet, passed
 * to the group SMS screen or deleted on the server. Import and export are allowed only when the
 * last response's membership flag is exactly 1. Server replies are checked against a destroyed
 * screen and then handled on the main thread, and most actions end by calling setData again.
 */
package com.jallara.jueke.home.activity;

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
import android.os.Environment;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jallara.jueke.R;
import com.jallara.jueke.home.adapter.TheTourismManagementAdapter;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.home.bean.HomePermissionInfo;
import com.jallara.jueke.home.bean.ManagerKeyWordInfo;
import com.jallara.jueke.home.bean.TheTourismInfo;
import com.jallara.jueke.home.event.RefreshListEvent;
import com.jallara.jueke.market.activity.GroupSendingShortMessageActivity;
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
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

/**
 * Screen state lives in plain fields: datas mirrors the last server list, selectDatas holds the
 * chosen rows, isAll tracks the all-select toggle, and tabId, limit_mobile and keyword are the
 * filters sent with every load.
 */
public class TheTourismManagementActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout linearlayout_root_title;
    TextView title;
    RelativeLayout back;
    LinearLayout ll_all_select;
    LinearLayout ll_tab1;
    LinearLayout ll_tab2;
    LinearLayout ll_in_address_list;
    LinearLayout ll_in_excel;
    LinearLayout ll_mass_msg;
    LinearLayout ll_clear;
    ImageView iv_select;
    LinearLayout ll_tips;
    LinearLayout ll_empty;
    RelativeLayout rl_vip;
    TextView tv_open_vip;
    Switch sw_switch;
    TextView tv1;
    TextView tv_tab1;
    TextView tv_tab2;
    ProgressBar progress;
    FamiliarRecyclerView recyclerView;
    private View headView;
    TheTourismManagementAdapter mAdapter;
    /**
     * Rows of the last successful load, handed to the adapter in setData, so a position here is
     * the same position the adapter's isSelected flags use.
     */
    List<TheTourismInfo.ListBean> datas = new ArrayList<>();
    /**
     * True only while every row is selected; it picks which branch the all-select button runs and
     * is reset to false on every successful reload.
     */
    boolean isAll = false;
    /**
     * Chosen rows in the order they were clicked, not list order; import, export, group SMS,
     * delete and getStringIds all read from this list.
     */
    private List<TheTourismInfo.ListBean> selectDatas = new ArrayList<>();
    /**
     * Sent with each load: 1 while the switch is on, 0 while it is off.
     */
    int limit_mobile = 0;
    /**
     * Last non-null server response; its membership flag gates import and export, and it is null
     * until the first load succeeds, which those actions check for.
     */
    TheTourismInfo mInfo;

    /**
     * Static, so shared by all instances of this screen; the load failure path dismisses it when
     * it is showing.
     */
    private static MyDialog loadingDialog;
    private static PopupWindow loadingPopupWindow;

    /**
     * Labels for the category picker; the picked index is used as tabId as it is, so this order
     * must match the labels set in initView for ids 0 to 5.
     */
    List<String> mTabList = new ArrayList<>();
    /**
     * Keyword history from the server, filled by setKeyWordData and shown by the keyword picker;
     * while it is empty the keyword tab shows a toast instead.
     */
    List<String> keyList = new ArrayList<>();
    private OptionsPickerView pvOptions;
    private OptionsPickerView pvOptions2;
    /**
     * Category id sent with each load and each delete; it starts as the launching intent's id
     * extra, 0 when that extra is absent, and later becomes the picked index.
     */
    private int tabId = 0;
    /**
     * Keyword filter sent with each load; empty until one is chosen in the keyword picker.
     */
    private String keyword = "";
    /**
     * Column headings of the exported sheet; getRecordData fills each row in the same order of
     * name, phone, address.
     */
    private static String[] excel_title = {"姓名", "电话", "地址"};
    /**
     * Rebuilt on each export by getRecordData.
     */
    private ArrayList<ArrayList<String>> lastList;
    private File file;
    private String fileName;

    @Override
    public void initView() {
        // Binds the views first, then labels the first tab from the intent id; ids 0 to 5 match
        // mTabList positions, and any other id keeps the layout's own text.
        linearlayout_root_title = (LinearLayout) findViewById(R.id.toolbar_root);
        title = (TextView) findViewById(R.id.toolbar_title);
        back = (RelativeLayout) findViewById(R.id.back);
        ll_all_select = (LinearLayout) findViewById(R.id.ll_all_select);
        ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
        ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);
        ll_in_address_list = (LinearLayout) findViewById(R.id.ll_in_address_list);
        ll_in_excel = (LinearLayout) findViewById(R.id.ll_in_excel);
        ll_mass_msg = (LinearLayout) findViewById(R.id.ll_mass_msg);
        ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        ll_tips = (LinearLayout) findViewById(R.id.ll_tips);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        rl_vip = (RelativeLayout) findViewById(R.id.rl_vip);
        tv_open_vip = (TextView) findViewById(R.id.tv_open_vip);
        sw_switch = (Switch) findViewById(R.id.sw_switch);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
        progress = (ProgressBar) findViewById(R.id.progress);
        tabId = getIntent().getIntExtra("id", 0);
        if (tabId == 0) {
            tv_tab1.setText("全部客源");
        } else if (1 == tabId) {
            tv_tab1.setText("全国客源");
        } else if (2 == tabId) {
            tv_tab1.setText("分类客源");
        } else if (3 == tabId) {
            tv_tab1.setText("范围客源");
        } else if (4 == tabId) {
            tv_tab1.setText("同城客源");
        } else if (5 == tabId) {
            tv_tab1.setText("全网客源");
        }
        tv_tab2.setText("全部");
        // Both lists are still empty here, so the counter reads 0 collected and 0 selected until
        // the first load replies.
        setSelectorState();
        recyclerView = (FamiliarRecyclerView) this.findViewById(R.id.recyclerView);
        mAdapter = new TheTourismManagementAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // Row taps set the selection one row at a time, separately from the all-select button
        // handled in onClick.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Selecting a row appends it to selectDatas and, once the two lists have the same
                // size, lights the all-select icon; with 3 rows the third distinct tap makes both
                // sizes 3. Deselecting removes the row and always turns the all-select state off.
                if (!mAdapter.isSelected.get(position)) {
                    mAdapter.isSelected.put(position, true);
                    adapter.notifyItemChanged(position);
                    selectDatas.add(datas.get(position));
                    setSelectorState();
                    if (selectDatas.size() == datas.size()) {
                        clearAllSelector(true, R.mipmap.bg_select_bule);
                    }
                } else {
                    mAdapter.isSelected.put(position, false);
                    mAdapter.notifyItemChanged(position);
                    // remove(Object) looks the row up with equals rather than by position, since
                    // selectDatas is in click order.
                    selectDatas.remove(datas.get(position));
                    setSelectorState();
                    iv_select.setImageResource(R.mipmap.bg_select_gray);
                    isAll = false;
                }
            }
        });
        // Either switch state stores the new flag and reloads with it; the all-select icon is
        // reset right away instead of waiting for the reply.
        sw_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    limit_mobile = 1;
                    setData();
                } else {
                    limit_mobile = 0;
                    setData();
                }
                clearAllSelector(false, R.mipmap.bg_select_gray);
            }
        });
    }

    @Override
    public void initListener() {
        // Every click set here lands in onClick, which dispatches on the view id; list rows and
        // the switch have their own listeners from initView.
        back.setOnClickListener(this);
        ll_all_select.setOnClickListener(this);
        ll_in_address_list.setOnClickListener(this);
        ll_in_excel.setOnClickListener(this);
        ll_mass_msg.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
        ll_tips.setOnClickListener(this);
        tv_open_vip.setOnClickListener(this);
        ll_tab1.setOnClickListener(this);
        ll_tab2.setOnClickListener(this);
    }

    /**
     * Builds the counter line as HTML with both numbers in an accent color and renders it through
     * the project's tag handler; 12 rows with 3 selected read 共采集"12"条,选中"3"条。. Nothing else
     * updates this text, so it must be called after every change to datas or selectDatas.
     */
    private void setSelectorState() {
        String total = String.valueOf(datas.size());
        String selected = String.valueOf(selectDatas.size());
        StringBuffer buffer = new StringBuffer().append("<html><body>");
        buffer.append("共采集\"<span style=\"color:#FE6D19\">" + total + "</span>\"条").append(",").append("选中\"<span style=\"color:#FE6D19\">" + selected + "</span>\"条").append("。");
        buffer.append("</body></html>");
        String htmlText = buffer.toString();
        Spanned html = HtmlTagHandler.fromHtml(htmlText, null, new SpanTagHandler());
        tv1.setText(html);
    }

    @Override
    public void initData() {
        // The tab labels must be in mTabList before initOptionPicker hands that list to the
        // picker.
        title.setText("客源管理");

        //设置tab1标签选项
        mTabList.add("全部客源");
        mTabList.add("全国客源");
        mTabList.add("分类客源");
        mTabList.add("范围客源");
        mTabList.add("同城客源");
        mTabList.add("全网客源");

        // Runs asynchronously; keyList stays empty until the reply arrives.
        setKeyWordData();
        initOptionPicker();
        initOptionPickerKeyWord();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list and the quotas reload on every return to this screen, for example after
        // sending messages.
        setData();
        getPermissionList();
    }

    /**
     * Fetches two numbers from the server and hands them to the adapter; a reply with no import
     * entry, and any failure, leave the adapter's numbers unchanged.
     */
    private void getPermissionList() {
        HomeHttpApi.getPermissionList(this, HomePermissionInfo.class, new NMCommonCallBack<HomePermissionInfo>() {
            @Override
            public void onSuccess(int code, HomePermissionInfo homePermissionInfo, String msg, String data) {
                // The reply can arrive after the screen has closed, so UI work is skipped then;
                // every callback below starts with the same check.
                if (OtherStatic.isDestroy(TheTourismManagementActivity.this)) {
                    return;
                }
                // Posted with runOnUiThread so the adapter is changed on the main thread whichever
                // thread delivers the reply.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (homePermissionInfo != null && homePermissionInfo.getImport_address_book() != null) {
                            mAdapter.setAddress_list_num(homePermissionInfo.getImport_address_book().getNum(), homePermissionInfo.getCall_mobile().getNum());
                        }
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

    /**
     * Replaces keyList with the keyword text of each returned item, keeping the server's order; a
     * null reply keeps the previous list, and failures change nothing.
     */
    private void setKeyWordData() {
        HomeHttpApi.getKeyWordData(this, ManagerKeyWordInfo.class, new NMCommonCallBack<List<ManagerKeyWordInfo>>() {

            @Override
            public void onSuccess(int code, List<ManagerKeyWordInfo> info, String msg, String alertMsg) {
                if (OtherStatic.isDestroy(TheTourismManagementActivity.this))
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (info == null) {
                            return;
                        }
                        keyList.clear();
                        for (int i = 0; i < info.size(); i++) {
                            keyList.add(info.get(i).getKeyword());
                        }
                    }
                });

            }

            @Override
            public void onFailure(int errorCode, int errorType, String errorMsg, String showMsg) {
                if (OtherStatic.isDestroy(TheTourismManagementActivity.this))
                    return;

            }


            @Override
            public void onComplete() {

            }

            @Override
            public void onIntercept(int resultCode, int errorType, String msg, String alertMsg) {

            }
        });
    }

    /**
     * Sets only the all-select flag and its icon; it does not touch selectDatas or the adapter's
     * flags, so callers that drop rows from the selection must clear those themselves.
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
     * Loads rows for the current tabId, limit_mobile and keyword, showing the progress bar until a
     * reply arrives. Filter changes, returning to the screen, deletes and imports all end up here.
     * On failure the error is toasted and the empty view shown, while datas and selectDatas keep
     * what they had, so the counter and any earlier selection stay as they were.
     */
    private void setData() {
        progress.setVisibility(View.VISIBLE);
        HomeHttpApi.getTourisManagerData(this, tabId, limit_mobile, keyword, TheTourismInfo.class, new NMCommonCallBack<TheTourismInfo>() {

            @Override
            public void onSuccess(int code, TheTourismInfo info, String msg, String alertMsg) {
                if (OtherStatic.isDestroy(TheTourismManagementActivity.this))
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        if (info == null) {
                            return;
                        }
                        mInfo = info;
                        // Both lists restart empty so the counts in setSelectorState begin at 0,
                        // and the all-select state goes with them. When the server list is empty,
                        // the adapter is left untouched but hidden behind the empty view.
                        datas.clear();
                        selectDatas.clear();
                        clearAllSelector(false, R.mipmap.bg_select_gray);
                        // Membership values 0 and -1 show the upgrade banner and any other value
                        // hides it; import and export separately test for exactly 1.
                        if (info.getIs_member() == 0 || info.getIs_member() == -1) {
                            rl_vip.setVisibility(View.VISIBLE);
                        } else {
                            rl_vip.setVisibility(View.GONE);
                        }
                        if (info.getList().isEmpty()) {
                            ll_empty.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            ll_empty.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            datas.addAll(info.getList());
                            mAdapter.setNewInstance(datas);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Runs for empty and non-empty replies alike, so the counter shows the new
                        // total, or 0 for an empty reply.
                        setSelectorState();
                    }
                });

            }

            @Override
            public void onFailure(int errorCode, int errorType, String errorMsg, String showMsg) {
                if (OtherStatic.isDestroy(TheTourismManagementActivity.this))
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
                            loadingPopupWindow.dismiss();
                        }
                        progress.setVisibility(View.GONE);
                        ToastUtil.showToast(errorMsg);
                        ll_empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onIntercept(int resultCode, int errorType, String msg, String alertMsg) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_all_select:
                // Turning on rebuilds selectDatas from every row in list order and flags each
                // position; turning off unflags only flagged positions and removes those rows.
                // With 5 rows and 2 picked, on gives 5 selected and off gives 0; both redraw the
                // whole list.
                if (!isAll) {
                    isAll = true;//选中
                    selectDatas.clear();
                    for (int i = 0; i < datas.size(); i++) {
                        mAdapter.isSelected.put(i, true);
                        selectDatas.add(datas.get(i));
                    }
                    setSelectorState();
                    iv_select.setImageResource(R.mipmap.bg_select_bule);
                    mAdapter.notifyDataSetChanged();

                } else {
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
                }
                break;
            case R.id.ll_in_address_list:
                // Needs a selection and a loaded response; any membership value other than 1 gets
                // the upgrade popup, whose confirm button opens the membership web page through
                // ARouter with the login token appended to the URL, and members go on to the
                // contacts permission check.
                if (selectDatas == null || selectDatas.isEmpty() || mInfo == null) {
                    MyDialog.popupToast2(this, "选择想要导入的数据", 3000);
                    return;
                }
                if (mInfo.getIs_member() != 1) {
                    MyDialog.popOpenVip(this, "温馨提示", view12 -> {

                    }, view1 -> {
                        ARouter.getInstance().build("/main/WebActivity")
                                .withString("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_VIPBUY_VIP + Account.getToken())
                                .withString("title", "开通会员").navigation();
                    });
                    return;
                } else
                    checkPermission();
                break;
            case R.id.ll_in_excel:
                // Same gate as import, but members go straight to exportExcel.
                if (selectDatas == null || selectDatas.isEmpty() || mInfo == null) {
                    MyDialog.popupToast2(this, "选择想要导出的数据", 3000);
                    return;
                } else {
                    if (mInfo.getIs_member() != 1) {
                        MyDialog.popOpenVip(this, "温馨提示", view12 -> {
                        }, view12 -> {
                            ARouter.getInstance().build("/main/WebActivity")
                                    .withString("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_VIPBUY_VIP + Account.getToken())
                                    .withString("title", "开通会员").navigation();
                        });
                        return;
                    } else {
                        exportExcel(this);
                    }
                }
                break;
            case R.id.ll_mass_msg:
                // An empty selection stops here; otherwise ids and phone numbers are joined into
                // two comma-separated strings in selection order, so ids 4 and 9 become "4,9", and
                // both strings go to the group SMS screen as extras.
                if (selectDatas.size() == 0) {
                    MyDialog.popupToast2(this, "手机号码不能为空", 3000);
                    return;
                }
                String ids = "";
                String tels = "";
                for (int i = 0; i < selectDatas.size(); i++) {
                    if (i == 0) {
                        ids = String.valueOf(selectDatas.get(i).getId());
                        tels = selectDatas.get(i).getTel();
                    } else {
                        ids = ids + "," + selectDatas.get(i).getId();
                        tels = tels + "," + selectDatas.get(i).getTel();
                    }
                }
                startActivity(new Intent(this, GroupSendingShortMessageActivity.class).putExtra("ids", ids).putExtra("tel", tels));
                break;
            case R.id.ll_clear:
                // Nothing is deleted yet; only the confirm button of the popup calls
                // clearListData.
                if (selectDatas.size() == 0) {
                    MyDialog.popupToast2(this, "请选择删除数据", 3000);
                    return;
                }
                clearDataTips(this, "清空选中的号码");
                break;
            case R.id.ll_tab1:
                // pvOptions is built in initData, so this click relies on initData having run
                // first.
                pvOptions.show();
                break;
            case R.id.ll_tab2:
                // With no keyword history the picker is not shown, only a toast.
                if (keyList.size() == 0) {
                    MyDialog.popupToast2(this, "你还没搜索过!", 3000);
                    return;
                } else {
                    pvOptions2.show();
                }
                break;
            case R.id.ll_tips:
                MyDialog.popTourismTipsDialog(this, "号码状态说明");
                break;
            case R.id.tv_open_vip:
                // Opens the membership page through a plain intent with the login token in the
                // URL, unlike the import and export prompts, which go through ARouter.
                startActivity(new Intent(this, WebActivity.class).putExtra("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_VIPBUY_VIP + Account.getToken()).putExtra("title", "会员中心"));
                break;
        }
    }


    @Override
    public boolean enableToolbar() {
        // The screen's own layout provides the toolbar root, title and back views bound in
        // initView.
        return false;
    }

    @Override
    public int onBindLayout() {
        // Layout whose view ids initView binds.
        return R.layout.activity_tourism_manager;
    }

    /**
     * 筛选tab分类
     */
    private void initOptionPicker() {
        // On confirm the chosen index becomes tabId and its label the tab text, then the list
        // reloads; index 2 sets tabId 2 and the label 分类客源. The keyword filter stays as it was
        // across category changes.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String type = String.valueOf(mTabList.get(options1));
                tabId = options1;
                tv_tab1.setText(type);
                setData();
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setSubmitColor(Color.parseColor("#0B93F2"))
                .setCancelColor(Color.parseColor("#333333"))
                .setBackgroundId(Color.parseColor("#EAEAEA"))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setOutSideColor(0)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();

        // Only one column is supplied, so the second and third option indexes in the callback
        // carry nothing.
        pvOptions.setPicker(mTabList);
    }

    /**
     * 关键词筛选
     */
    private void initOptionPickerKeyWord() {
        // On confirm the picked keyword is stored, shown on the second tab and used for a reload.
        pvOptions2 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String type = String.valueOf(keyList.get(options1));
                tv_tab2.setText(type);
                keyword = type;
                setData();
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setSubmitColor(Color.parseColor("#0B93F2"))
                .setCancelColor(Color.parseColor("#333333"))
                .setBackgroundId(Color.parseColor("#EAEAEA"))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setOutSideColor(0)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();

        pvOptions2.setPicker(keyList);
    }


    public void saveMsgData(String idList, int type) {
        // Posts the id list, an empty second argument and the type as text; on success it opens
        // the group SMS web page with the login token appended, and on failure it toasts the
        // server's message. Both overrides call super first so the base callback's own handling
        // also runs.
        HomeHttpApi.addGroupSendId(this, idList, "", String.valueOf(type), new NMStringCallBack() {
            @Override
            public void onSuccess(int code, String data, String msg, String alertMsg) {
                super.onSuccess(code, data, msg, alertMsg);
                if (OtherStatic.isDestroy(TheTourismManagementActivity.this))
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(TheTourismManagementActivity.this, WebActivity.class).putExtra("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_MSGSEND + Account.getToken()).putExtra("title", "短信群发"));
                    }
                });

            }

            @Override
            public void onFailure(int errorCode, int errorType, String errorMsg, String showMsg) {
                super.onFailure(errorCode, errorType, errorMsg, showMsg);
                if (OtherStatic.isDestroy(TheTourismManagementActivity.this))
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(TheTourismManagementActivity.this, errorMsg, 3000);
                    }
                });

            }
        });
    }

    /**
     * 将res中的资源转换成uri字符串
     * 参数id表示资源的id
     * 格式为 android.resource://[package_name]/[res type]/[entry name]
     */
    private String getResourcesUri(@DrawableRes int id) {
        Resources resources = getResources();
        String uriPath = ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + resources.getResourcePackageName(id)
                + "/" + resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id);

        Toast.makeText(this, "Uri:" + uriPath, Toast.LENGTH_SHORT).show();
        return uriPath;
    }

    private void checkPermission() {
        // Only WRITE_CONTACTS is checked, but both write and read are requested. When it is
        // already granted, the import goes straight to getStaste(1), else once they are granted.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // The rationale step resumes the request at once without showing anything; when a
            // permission has been denied with no further asking, the app settings page opens
            // instead of the refusal toast.
            AndPermission.with(this)
                    .permission(android.Manifest.permission.WRITE_CONTACTS, android.Manifest.permission.READ_CONTACTS)
                    .rationale((context, permissions, executor) -> {
                        executor.execute();
                    })
                    .onGranted(permissions -> {
                                Toast.makeText(this, "允许了权限!", Toast.LENGTH_SHORT).show();
                                getStaste(1);
                            }
                    )

                    .onDenied(permissions -> {
                        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                            AndPermission.permissionSetting(this).execute();
                        } else {
                            Toast.makeText(this, "用户拒绝权限!", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .start();
        } else {
            //获取是否插入成功
            getStaste(1);
        }
    }

    /**
     * Sends the current tabId with the selected ids joined by commas. On success it toasts the
     * server's message and reloads, which also empties the selection; on failure the selection is
     * kept so the user can try again.
     */
    private void clearListData() {
        String selectIds = getStringIds();
        HomeHttpApi.clearData(this, tabId, selectIds, new NMStringCallBack() {
            @Override
            public void onSuccess(int code, String data, String msg, String alertMsg) {
                if (OtherStatic.isDestroy(TheTourismManagementActivity.this))
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(TheTourismManagementActivity.this, msg, 3000);
                        clearAllSelector(false, R.mipmap.bg_select_gray);
                        setData();
                    }
                });

            }

            @Override
            public void onFailure(int errorCode, int errorType, String errorMsg, String showMsg) {
                if (OtherStatic.isDestroy(TheTourismManagementActivity.this))
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(TheTourismManagementActivity.this, errorMsg, 3000);
                    }
                });
            }
        });
    }

    @NotNull
    public String getStringIds() {
        // Joins the selected ids with commas in selection order, so ids 3, 8 and 15 give "3,8,15";
        // an empty selection gives an empty string.
        String selectIds = "";
        for (int i = 0; i < selectDatas.size(); i++) {
            if (i == 0) {
                selectIds = "" + selectDatas.get(i).getId();
            } else {
                selectIds = selectIds + "," + selectDatas.get(i).getId();
            }
        }
        return selectIds;
    }

    /**
     * Shows a full-screen confirmation popup over the status bar with the given title; the left
     * button only closes it, and the right one closes it and starts the server delete. Any
     * exception during setup is swallowed and the popup is still returned.
     */
    public PopupWindow clearDataTips(Activity activity, String title) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_clear_data, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 0x55000000 is black with alpha 0x55, that is 85 of 255, about one third opacity.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        try {
            MyDialog.fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(contentView, Gravity.TOP, 0, 0);
            TextView texType = (TextView) contentView.findViewById(R.id.title);
            texType.setText(title);
            TextView content = (TextView) contentView.findViewById(R.id.content);
            LinearLayout left = (LinearLayout) contentView.findViewById(R.id.ll_left);
            LinearLayout right = (LinearLayout) contentView.findViewById(R.id.ll_right);
            TextView tv_left = (TextView) contentView.findViewById(R.id.tv_left);
            TextView tv_right = (TextView) contentView.findViewById(R.id.tv_right);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * Builds one batch with three inserts per row: a raw contact with no account, a name row with
     * a fixed prefix, and a mobile number row. rawContactInsertIndex is the raw contact's place in
     * the batch, 0, 3 and 6 for the first three rows, and withValueBackReference turns it into the
     * new raw contact id when the batch is applied.
     */
    public void CopyAll2Phone(List<TheTourismInfo.ListBean> datas, Context context) {
        //获取ContentResolver对象
        ContentResolver resolver = context.getContentResolver();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            //获取batch条数
            int rawContactInsertIndex = operations.size();
            operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .withYieldAllowed(true)
                    .build());
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "JK掘客-" + datas.get(i).getName())
                    .withYieldAllowed(true)
                    .build());
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, datas.get(i).getTel())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .withYieldAllowed(true)
                    .build());
        }
        //批量添加
        try {
            // All rows go in one call; on either exception the stack trace is printed and the
            // caller is not told.
            resolver.applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the selected ids with the given type to the server. Only after it succeeds, and only
     * for type 1, are the rows written to the device contacts, followed by a success toast and a
     * reload; a failed report writes nothing and shows a failure toast.
     */
    public void getStaste(int type) {
        HomeHttpApi.getCallState(this, type, getStringIds(), new NMStringCallBack() {
            @Override
            public void onSuccess(int code, String data, String msg, String alertMsg) {
                if (OtherStatic.isDestroy(TheTourismManagementActivity.this))
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 1) {
                            CopyAll2Phone(selectDatas, TheTourismManagementActivity.this);
                        }
                        MyDialog.popupToast2(TheTourismManagementActivity.this, "导入成功", 1000);
                        setData();
                    }
                });

            }

            @Override
            public void onFailure(int errorCode, int errorType, String errorMsg, String showMsg) {
                if (OtherStatic.isDestroy(TheTourismManagementActivity.this))
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(TheTourismManagementActivity.this, "导入失败", 1000);
                    }
                });
            }
        });
    }

    public void exportExcel(Context context) {
        // Without mounted external storage nothing is written and only a toast is shown.
        if (getSDPath() == null) {
            MyDialog.popupToast2(this, "没有SD卡，不能完成操作", 3000);
            return;
        }
        // Target folder is JueKe under the external storage root; makeDir creates it and any
        // missing parents.
        file = new File(getSDPath() + "/JueKe");
        makeDir(file);

        long time = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//用时间命名
        // The file is named from the current time with colons replaced, so a time of 09:05:30
        // appears as 09-05-30 in the name.
        String filename = "JK掘客-" + simpleDateFormat.format(time).replaceAll(":", "-");
        // initExcel gets the headings from excel_title, then writeObjListToExcel writes the data
        // rows to the same path rebuilt from getSDPath, and the finished file goes to shareFile.
        ExcelUtils.initExcel(file.toString() + "/" + filename + ".xlsx", excel_title, filename);
        fileName = getSDPath() + "/JueKe/" + filename + ".xlsx";
        ExcelUtils.writeObjListToExcel(getRecordData(), fileName, context);
        ExcelUtils.shareFile(context, new File(fileName));
    }

    private ArrayList<ArrayList<String>> getRecordData() {
        // One inner list per selected row in selection order, columns in excel_title order.
        lastList = new ArrayList<ArrayList<String>>();
        for (int i = 0; i < selectDatas.size(); i++) {
            ArrayList<String> beanList = new ArrayList<String>();
            beanList.add(selectDatas.get(i).getName());
            beanList.add(selectDatas.get(i).getTel());
            beanList.add(selectDatas.get(i).getAddress());
            lastList.add(beanList);
        }
        return lastList;
    }

    private String getSDPath() {
        // Returns the external storage root while it is mounted, else null, which exportExcel
        // treats as no storage.
        File sdDir = null;
        //判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录
        }
        return sdDir == null ? null : sdDir.toString();
    }


    /**
     * 递归创建文件夹
     *
     * @param dirPath 文件夹路径
     */
    public void makeDir(File dirPath) {
        // Parents are created first, top down, then this folder; mkdir's result is not checked, so
        // calling it for a folder that already exists does no harm.
        if (!dirPath.getParentFile().exists()) {
            makeDir(dirPath.getParentFile());
        }
        dirPath.mkdir();
    }


}
