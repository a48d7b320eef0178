/*
 * Lets the user pick a province, city and area plus a keyword, then pulls nationwide customer
 * records page by page and shows them either in a list or on one of three switchable map
 * fragments. Region data is fetched first and flattened into three aligned lists for the pickers.
 * A start click resets the counters and begins a chain of rounds in getNationwidePassengerSource,
 * each sending the page and map type the previous response named. The chain reschedules itself 300
 * ms after each page until the server reports a stop, a request fails or the user confirms
 * stopping. Records and map positions reach the map fragments as EventBus events, and the keyword
 * and chosen region are kept in preferences across launches.
 */
package com.jallara.jueke.home.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jallara.jueke.R;
import com.jallara.jueke.home.adapter.TheCustomersAdapter;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.home.bean.NationCustomerInfo;
import com.jallara.jueke.home.bean.RegionInfo;
import com.jallara.jueke.home.event.ClearMartEvent;
import com.jallara.jueke.home.event.GaodeInfoWindowEvent;
import com.jallara.jueke.home.event.LocationEvent;
import com.jallara.jueke.home.event.MoveMapEvent;
import com.jallara.jueke.home.event.PCAInfoEvent;
import com.jallara.jueke.home.event.TencentInfoWindowEvent;
import com.jallara.jueke.home.fragment.BaiduFragment;
import com.jallara.jueke.home.fragment.GaodeFragment;
import com.jallara.jueke.home.fragment.MultistageSelectorFragment;
import com.jallara.jueke.home.fragment.TencentMapFragment;
import com.jallara.jueke.utils.PreferenceUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.HtmlTagHandler;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.SpanTagHandler;
import com.xm.shop.common.util.ToastUtil;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One onClick dispatch, keyed on view id, serves every button registered in initListener; the
 * map/list switch has its own listener set in initView.
 */
public class TheCustomersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references bound in initView by findViewById; they are null until then, so initListener
     * and initData must run after binding.
     */
    LinearLayout linearlayout_root_title;

    TextView title;

    RelativeLayout back;

    RelativeLayout ll_city;

    TextView tv_start;

    TextView tv_city;

    EditText ed_key_word;

    RelativeLayout rl_radius;

    ImageView loadingView;

    TextView tv_right;

    TextView tv_sum;

    TextView tv_unique_num;

    TextView tv_baidu;

    TextView tv_tencent;

    TextView tv_gaode;

    LinearLayout ll_map;

    FrameLayout fr_Content;

    Switch sw_switch;

    FamiliarRecyclerView recyclerView;

    /**
     * Loading popup for a run, created at the start of a round and dismissed on each response, on
     * failure or by stopTipsDialog.
     */
    private MyDialog loadingDialog;
    private PopupWindow loadingPopupWindow;

    /**
     * Paging cursor for the next request: cleared on each new run and replaced by next_page from
     * every response.
     */
    String page = "";
    int limit = 1;
    /**
     * keyWord is captured on a valid start click; province, city and area come from the picker,
     * the selector event or saved preferences.
     */
    String keyWord;
    String province;
    String city;
    String area;
    /**
     * Map source sent with each request as a string: 0 on a new run, then next_map_type from each
     * response.
     */
    int map_type = 0;

    /**
     * True while idle; while a run is active, back, city and the right-hand button open the stop
     * dialog instead of acting.
     */
    boolean isStart = true;

    private Thread thread;
    //选中城市的集合
    private List<RegionInfo> options1Items = new ArrayList<>();
    /**
     * options2Items and options3Items run parallel to options1Items, indexed by province and then
     * city, so the three-level picker can look up names by the same indices.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    //选中城市的下标
    private int op1;
    private int op2;
    private int op3;
    //是否加载城市数据成功
    private boolean isLoaded = false;

    /**
     * Set by a server stop, a failed request or a confirmed stop; checked before scheduling the
     * next round and again when that round fires.
     */
    boolean isStop = false;

    /**
     * Which map is on screen; WhichOfTheMap always sets all three together with exactly one true,
     * and gaode starts true to match the first fragment.
     */
    boolean isBaidu = false;
    boolean isGaode = true;
    boolean isTencent = false;

    BaiduFragment baiduFragment;
    GaodeFragment gaodeFragment;
    TencentMapFragment tencentMapFragment;

    /**
     * Fragment currently shown, passed as the one to hide in switchContent before being replaced.
     */
    Fragment mCurrFragment;

    /**
     * Position of the first record in the latest page, used for the map marker.
     */
    private double latitude, longitude;
    String baiduTitle;//百度地图定位

    TheCustomersAdapter adapter;

    /**
     * Records collected over every page of the current run; cleared on each new start.
     */
    List<NationCustomerInfo.InfoBean> mList = new ArrayList<>();

    /**
     * Mirrors the switch: true while the list is shown and the map container is hidden.
     */
    boolean switch_isState = false;

    /**
     * True while the stop dialog is open after it dismissed the loading popup; either dialog
     * button clears it.
     */
    boolean isTipsLoaded = false;

    /**
     * Counts the rounds getNationwidePassengerSource sends. The answer to a round that a newer one
     * has replaced is ignored, so a run stopped and started again does not go on beside the new one.
     */
    private int lastRun = 0;

    @Override
    public boolean enableToolbar() {
        return false;//关闭toolbar
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_the_customers;
    }

    /**
     * Binding has to come before initListener and initData, since both dereference the views; the
     * map fragments are created afterwards.
     */
    @Override
    public void initView() {
        //解决EditText随软键盘的弹出而上移的问题。
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        linearlayout_root_title = findViewById(R.id.toolbar_root);

        title = findViewById(R.id.toolbar_title);
        back = findViewById(R.id.back);
        ll_city = findViewById(R.id.ll_city);
        tv_start = findViewById(R.id.tv_start);
        tv_city = findViewById(R.id.tv_city);
        ed_key_word = findViewById(R.id.ed_key_word);
        rl_radius = findViewById(R.id.rl_radius);
        tv_right = findViewById(R.id.tv_right);
        tv_sum = findViewById(R.id.tv_sum);
        tv_unique_num = findViewById(R.id.tv_unique_num);
        tv_baidu = findViewById(R.id.tv_baidu);
        tv_tencent = findViewById(R.id.tv_tencent);
        tv_gaode = findViewById(R.id.tv_gaode);
        sw_switch = findViewById(R.id.sw_switch);
        fr_Content = findViewById(R.id.content);
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter is attached before initData, whose setNum call and restored state fill the
        // views.
        adapter = new TheCustomersAdapter();
        recyclerView.setAdapter(adapter);

        initListener();
        initData();

        //创建地图fragment
        baiduFragment = BaiduFragment.newInstance();
        gaodeFragment = GaodeFragment.newInstance();
        tencentMapFragment = TencentMapFragment.newInstance();
        // The Gaode fragment is shown first, matching isGaode = true; the other two are added
        // later by switchContent when their tab is first clicked.
        mCurrFragment = gaodeFragment;

        if (mCurrFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, gaodeFragment)
                    .commit();
        }

        sw_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // INVISIBLE keeps the map container's layout space while the list is shown; GONE
                // removes the list from layout when the map is shown.
                if (isChecked) {
                    switch_isState = true;
                    fr_Content.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    switch_isState = false;
                    fr_Content.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        ll_city.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_gaode.setOnClickListener(this);
        tv_tencent.setOnClickListener(this);
        tv_baidu.setOnClickListener(this);
    }

    @Override
    public void initData() {
        title.setText("全国客源");
        tv_right.setText("我的客源");
        getCityData();
        getKeyAndCitySp();
        setNum("0", "0");
    }

    /**
     * Each count is wrapped in a coloured span inside quotes, and the HTML is parsed with
     * SpanTagHandler; for example setNum("12", "9") shows 12 in the total view and 9 in the unique
     * view, each in orange.
     */
    private void setNum(String total_num, String unique_num) {
        StringBuffer buffer = new StringBuffer();
        StringBuffer buffer1 = new StringBuffer();

        String s = "本次掘客共\"<span style=\"color:#FE6D19\">" + total_num + "</span>\"条";
        String s1 = ",去重后\"<span style=\"color:#FE6D19\">" + unique_num + "</span>\"条";

        buffer.append("<html><body>" + s + "</body></html>");
        buffer1.append("<html><body>" + s1 + "</body></html>");

        Spanned spanned = HtmlTagHandler.fromHtml(buffer.toString(), null, new SpanTagHandler());
        Spanned spanned1 = HtmlTagHandler.fromHtml(buffer1.toString(), null, new SpanTagHandler());

        tv_sum.setText(spanned);
        tv_unique_num.setText(spanned1);
    }

    /**
     * Restores the picker indices (default 0), the last keyword and the chosen region from
     * preferences.
     */
    private void getKeyAndCitySp() {
        op1 = PreferenceUtils.getPreference(this, "TheCustomersActivity_options1", 0);
        op2 = PreferenceUtils.getPreference(this, "TheCustomersActivity_options2", 0);
        op3 = PreferenceUtils.getPreference(this, "TheCustomersActivity_options3", 0);
        String key = PreferenceUtils.getPreference(this, "TheCustomersActivity_key", null);
        if (!TextUtils.isEmpty(key)) {
            ed_key_word.setText(key);
            ed_key_word.setSelection(key.length());
        }
        // The watcher is added after the restoring setText, so restoring the keyword does not
        // write it back.
        ed_key_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is saved, so clearing the field leaves the previous keyword
                // stored for the next launch.
                if (s.length() != 0) {
                    PreferenceUtils.putPreference(TheCustomersActivity.this, "TheCustomersActivity_key", s.toString());
                }
            }
        });
        String savedAddress = PreferenceUtils.getPreference(this, "TheCustomersActivity_tx", null);
        String savedProvince = PreferenceUtils.getPreference(this, "TheCustomersActivity_opt1tx", null);
        String savedCity = PreferenceUtils.getPreference(this, "TheCustomersActivity_opt2tx", null);
        String savedArea = PreferenceUtils.getPreference(this, "TheCustomersActivity_opt3tx", null);
        String savedCityArea = PreferenceUtils.getPreference(this, "TheCustomersActivity_tx2", null);


        // The region is restored only when a full address was saved; tv_city gets the saved
        // city-plus-area text and the map receives a LocationEvent for it.
        if (!TextUtils.isEmpty(savedAddress)) {
            tv_city.setText(savedCityArea);
            EventBus.getDefault().post(new LocationEvent(savedCity, savedAddress));
            province = savedProvince;
            city = savedCity;
            area = savedArea;
        }
    }

    /**
     * 请求与腾讯定位相关的权限
     */
    private void requestPermission() {
        // Asks for four location and Wi-Fi permissions only when coarse location is not granted
        // yet; the rationale continues at once, and a permanent denial opens the system settings.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (result != PackageManager.PERMISSION_GRANTED) {
            // 权限请求
            AndPermission.with(this)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE)
                    // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，比如弹窗。
                    .rationale((context, permissions, executor) -> executor.execute())
                    .onGranted(permissions -> Toast.makeText(this, "允许了权限!", Toast.LENGTH_SHORT).show())
                    .onDenied(permissions -> {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                            // 用默认的提示语。
                            AndPermission.permissionSetting(this).execute();
                        } else {
                            Toast.makeText(this, "用户拒绝权限!", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .start();
        }
    }

    /**
     * 获取省市区数据
     */
    private void getCityData() {
        // Fetches the region tree; both callbacks return early once the activity is destroyed and
        // touch views and lists only on the UI thread.
        HomeHttpApi.getProvinceAndCity(this, RegionInfo.class
                , new NMCommonCallBack<List<RegionInfo>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(int code, List<RegionInfo> o, String message, String funcName) {
                        if (OtherStatic.isDestroy(TheCustomersActivity.this)) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // isLoaded is set only after initProvinceData has filled all three
                                // lists, so the city click never opens the selector on partial
                                // data.
                                initProvinceData(o);
                                isLoaded = true;
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, int errorCode, String errorMsg, String funcName) {
                        if (OtherStatic.isDestroy(TheCustomersActivity.this)) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(errorMsg);
                                isLoaded = false;
                            }
                        });
                    }

                    @Override
                    public void onIntercept(int code, int errorCode, String errorMsg, String message) {

                    }
                });
    }

    /**
     * 全国客源数据
     */
    private void getNationwidePassengerSource() {
        // Each round takes a new number; callbacks compare it to lastRun, so if round 3 is in
        // flight and the user stops and starts again (making 4), round 3's answer is dropped.
        final int thisRun = ++lastRun;
        // The loading popup is only created when isTipsLoaded is false. Once the stop dialog has
        // dismissed it, isTipsLoaded stays true, so later rounds do not pop it up again until the
        // user answers that dialog.
        if (!isTipsLoaded) {
            loadingDialog = new MyDialog();
            loadingPopupWindow = loadingDialog.popupProgressDialog3(this);
        } else if (loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
            loadingPopupWindow.dismiss();
            loadingDialog = null;
            loadingPopupWindow = null;
        }
        // Sends the keyword, region, cursor and map type; on a new run page is cleared and
        // map_type is 0.
        HomeHttpApi.getNationData(this, keyWord, province, city, area, page, String.valueOf(map_type), 1,
                NationCustomerInfo.class, new NMCommonCallBack<NationCustomerInfo>() {
                    @Override
                    public void onComplete() {
                        if (OtherStatic.isDestroy(TheCustomersActivity.this)) {
                            return;
                        }
                    }

                    @Override
                    public void onSuccess(int code, NationCustomerInfo o, String message, String funcName) {
                        // A destroyed activity or a superseded round changes nothing.
                        if (OtherStatic.isDestroy(TheCustomersActivity.this) || thisRun != lastRun) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The popup is dismissed before the null check, so an empty body
                                // still clears it.
                                if (loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
                                    loadingPopupWindow.dismiss();
                                }
                                if (o == null) {
                                    return;
                                }
                                //保存下一页要访问的数据
                                page = o.getNext_page();
                                // Cursor and map type are saved before the stop check, so the next
                                // round continues where this page ended.
                                map_type = o.getNext_map_type();

                                // A server stop ends the run the same way a confirmed stop does:
                                // the button goes back to its start state and isStop blocks
                                // further rounds.
                                if (o.getIs_stop() == 1) {//停止采集
                                    tv_start.setBackgroundResource(R.drawable.bg_blue_button);
                                    isStart = true;
                                    isStop = true;
                                    tv_start.setText("开始掘客");
                                    ToastUtil.showToast("没有更多数据,停止采集");
                                } else {//继续采集
                                    // An empty page changes no views, but if the server has not
                                    // stopped, the next round is still scheduled with the new
                                    // cursor.
                                    if (o.getInfo() != null && !o.getInfo().isEmpty()) {
                                        String name, address;
                                        // The first record of the page supplies the marker
                                        // position and its name and address text.
                                        latitude = o.getInfo().get(0).getLat();
                                        longitude = o.getInfo().get(0).getLng();

                                        name = o.getInfo().get(0).getName();
                                        address = o.getInfo().get(0).getAddress();

                                        //有数据就添加进集合
                                        if (!o.getInfo().isEmpty()) {
                                            for (int i = 0; i < o.getInfo().size(); i++) {
                                                mList.add(o.getInfo().get(i));
                                            }
                                        }

                                        //判断现在的采集模式
                                        switch (o.getNext_map_type()) {
                                            // The case selects the label prefix for list rows;
                                            // performClick goes through onClick, so the flags, tab
                                            // styling and shown fragment all switch together when
                                            // the source changes.
                                            case 1:
                                                adapter.setTextPre("百度-");
                                                if (!isBaidu) {
                                                    tv_baidu.performClick();
                                                }
                                                break;
                                            case 2:
                                                adapter.setTextPre("高德-");
                                                if (!isGaode) {
                                                    tv_gaode.performClick();
                                                }
                                                break;
                                            case 3:
                                                adapter.setTextPre("腾讯-");
                                                if (!isTencent) {
                                                    tv_tencent.performClick();
                                                }
                                                break;
                                            default:
                                                break;
                                        }

                                        // The adapter is given the same accumulated list and
                                        // refreshed, then scrolled toward its end so the newest
                                        // records come into view.
                                        adapter.setNewInstance(mList);
                                        adapter.notifyDataSetChanged();
                                        recyclerView.smoothScrollToPosition(mList.size());

                                        // The flags read here already reflect any tab switch
                                        // above; Gaode and Tencent get separate name and address,
                                        // while Baidu gets one title joined by a line break.
                                        if (!isBaidu) {
                                            if (isGaode) {//高德
                                                EventBus.getDefault().post(new GaodeInfoWindowEvent(latitude, longitude, name, address));
                                            } else {//腾讯
                                                EventBus.getDefault().post(new TencentInfoWindowEvent(latitude, longitude, name, address));
                                            }
                                        } else {//百度
                                            baiduTitle = name + "\n" + address;
                                            EventBus.getDefault().post(new MoveMapEvent(latitude, longitude, baiduTitle));
                                        }

                                        Log.e("xbm", "run: " + o.getInfo().get(0).getName() + o.getInfo().get(0).getTelephone());

                                        // Counters and tab labels come straight from the response
                                        // totals, not from mList.
                                        setNum(o.getTotal_num() + "", o.getUnique_num() + "");
                                        tv_baidu.setText("百度 (" + o.getBd_num() + ")");
                                        tv_tencent.setText("腾讯 (" + o.getTx_num() + ")");
                                        tv_gaode.setText("高德 (" + o.getGd_num() + ")");
                                        tv_right.setText("我的客源(" + o.getUnique_num() + ")");
                                    }

                                    // isStop is read when the page arrives and again when the
                                    // delayed runnable fires, so a stop confirmed during the
                                    // 300 ms wait sends no further request.
                                    if (!isStop) {
                                        // The Handler is created on the UI thread inside
                                        // runOnUiThread, so the next round also starts there.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Rechecked after the delay because a stop, a new
                                                // start or destruction may have happened during the
                                                // 300 ms.
                                                if (isStop || thisRun != lastRun || OtherStatic.isDestroy(TheCustomersActivity.this)) {
                                                    return;
                                                }
                                                // If the stop dialog is still open, any popup left
                                                // showing is closed before the next round.
                                                if (isTipsLoaded) {
                                                    if (loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
                                                        loadingPopupWindow.dismiss();
                                                    }
                                                }
                                                getNationwidePassengerSource();
                                            }
                                        }, 300);
                                    }
                                }
                            }
                        });
                    }


                    @Override
                    public void onFailure(int code, int errorCode, String errorMsg, String funcName) {
                        // A superseded or destroyed round leaves state alone.
                        if (OtherStatic.isDestroy(TheCustomersActivity.this) || thisRun != lastRun) {
                            return;
                        }
                        // Set before posting to the UI thread so a delayed round already queued
                        // sees the stop when it fires.
                        isStop = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
                                    loadingPopupWindow.dismiss();
                                }
                                // An error message of exactly "timeout" gets a short toast; any
                                // other message is shown in a popup for 3000 ms.
                                if ("timeout".equals(errorMsg)) {
                                    ToastUtil.showToast("网络请求超时,请稍后再试!");
                                } else {
                                    MyDialog.popupToast2(TheCustomersActivity.this, errorMsg, 3000);
                                }
                                if (isStop) {
                                    // The button returns to its start state; page and map_type are
                                    // kept, but the next start resets them.
                                    tv_start.setBackgroundResource(R.drawable.bg_blue_button);
                                    isStart = true;
                                    tv_start.setText("开始掘客");
                                }
                            }
                        });
                    }

                    @Override
                    public void onIntercept(int code, int errorCode, String errorMsg, String message) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // While a run is active, back, city and the right-hand button open the stop dialog instead
        // of acting, so nothing leaves the page or changes the region mid-run.
        switch (v.getId()) {
            case R.id.back:
                if (isStart) {
                    finish();
                } else {
                    stopTipsDialog();
                }
                break;
            case R.id.ll_city://选择城市
                // The region tree is not ready yet, so it is fetched again and the user is asked
                // to retry.
                if (!isLoaded) {//解析城市数据未完成,尝试再次获取城市数据
                    MyDialog.popupToast2(this, "数据解析未完成,请稍后再试", 3000);
                    getCityData();
                } else {//数据正常展示
                    if (isStart) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        // The selector gets the three aligned lists built by initProvinceData.
                        MultistageSelectorFragment selectorFragment = new MultistageSelectorFragment();
                        selectorFragment.setData(TheCustomersActivity.this
                                , options1Items, options2Items, options3Items);
                        selectorFragment.show(fragmentManager, null);
                    } else {
                        stopTipsDialog();
                    }
                }
                break;
            case R.id.tv_baidu:
                // Each tab sets the flags, restyles the three tabs and switches fragments, and
                // only then records the new current fragment, since switchContent needs the old
                // one to hide.
                WhichOfTheMap(true, false, false);
                setMapTypeAndTextViewState(tv_baidu, tv_tencent, tv_gaode);
                switchContent(mCurrFragment, baiduFragment);
                mCurrFragment = baiduFragment;
                break;
            case R.id.tv_tencent:
                WhichOfTheMap(false, true, false);
                setMapTypeAndTextViewState(tv_tencent, tv_baidu, tv_gaode);
                switchContent(mCurrFragment, tencentMapFragment);
                mCurrFragment = tencentMapFragment;
                break;
            case R.id.tv_gaode:
                WhichOfTheMap(false, false, true);
                setMapTypeAndTextViewState(tv_gaode, tv_baidu, tv_tencent);
                switchContent(mCurrFragment, gaodeFragment);
                mCurrFragment = gaodeFragment;
                break;
            case R.id.tv_right://跳转客源管理
                if (isStart) {
                    startActivity(new Intent(this, TheTourismManagementActivityV114.class).putExtra("id", 1));
                } else {
                    stopTipsDialog();
                }
                break;
            case R.id.tv_start://开始掘客
                // The city is checked before the keyword, and the placeholder label counts as no
                // city chosen.
                if (TextUtils.isEmpty(tv_city.getText()) || "选择城市".equals(tv_city.getText().toString())) {
                    MyDialog.popupToast2(this, "城市不能为空", 2000);
                } else if (TextUtils.isEmpty(ed_key_word.getText())) {
                    MyDialog.popupToast2(this, "关键字不能为空", 2000);
                } else {
                    // The keyword is read on every valid click, including a click that only opens
                    // the stop dialog.
                    keyWord = ed_key_word.getText().toString();
                    // A fresh run clears the cursor, map type, counters and list, marks itself
                    // running, asks the maps to clear markers and then sends the first round.
                    if (isStart) {
                        page = "";
                        map_type = 0;
                        setNum("0", "0");
                        tv_right.setText("我的客源(0)");
                        mList.clear();
                        adapter.setNewInstance(mList);
                        adapter.notifyDataSetChanged();
                        tv_start.setBackgroundResource(R.drawable.bg_orange_button);
                        tv_start.setText("停止掘客");
                        isStart = false;
                        isStop = false;
                        EventBus.getDefault().post(new ClearMartEvent());
                        getNationwidePassengerSource();
                    } else {
                        stopTipsDialog();
                    }
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(PCAInfoEvent event) {
        province = event.province;
        city = event.city;
        area = event.area;
        tv_city.setText(city + area);
        EventBus.getDefault().post(new LocationEvent(city, province + city + area));
    }

    /**
     * Stopping cancels no request already sent: a page arriving after confirmation is still added
     * to the list, but isStop keeps any further round from being scheduled.
     */
    private void stopTipsDialog() {
        if (loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
            loadingPopupWindow.dismiss();
            isTipsLoaded = true;
        }
        MyDialog.popStartOrStopDialog2(TheCustomersActivity.this, "停止采集确认", "采集未完成,确认要停止采集吗?"
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This listener only clears isTipsLoaded, so the run continues and its
                        // next round shows the popup again.
                        isTipsLoaded = false;
                    }
                }, new View.OnClickListener() {
                    // Confirming resets the button and sets isStop, so the next page that arrives
                    // does not schedule another request. The next run shows its popup again.
                    @Override
                    public void onClick(View v) {
                        isTipsLoaded = false;
                        tv_start.setBackgroundResource(R.drawable.bg_blue_button);
                        isStart = true;
                        isStop = true;
                        tv_start.setText("开始掘客");
                    }
                });
    }

    /**
     * @param from 要切换的fragment
     * @param to   将要切换到的fragment
     */
    public void switchContent(Fragment from, Fragment to) {

        // Adds the target fragment the first time it is shown and only shows it afterwards, hiding
        // the previous one in the same transaction.
        if (from == null || to == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            transaction
                    .hide(from)
                    .add(R.id.content, to)
                    .commitAllowingStateLoss();
        } else {
            transaction
                    .hide(from)
                    .show(to)
                    .commit();
        }
    }

    /**
     * Stores the map flags read by the response handler to pick which event to post.
     */
    private void WhichOfTheMap(boolean isBaidu, boolean isTencent, boolean isGaode) {
        this.isBaidu = isBaidu;
        this.isTencent = isTencent;
        this.isGaode = isGaode;
    }

    /**
     * The chosen tab gets the blue background and white text; the other two get a white background
     * and grey text.
     */
    private void setMapTypeAndTextViewState(TextView isCheckedTV, TextView noCheckedTV1, TextView noCheckedTV2) {
        isCheckedTV.setBackgroundResource(R.drawable.selector_bule_bg);
        isCheckedTV.setTextColor(Color.parseColor("#ffffff"));
        noCheckedTV1.setTextColor(Color.parseColor("#999999"));
        noCheckedTV1.setBackgroundResource(R.drawable.bg_white_shape);
        noCheckedTV2.setTextColor(Color.parseColor("#999999"));
        noCheckedTV2.setBackgroundResource(R.drawable.bg_white_shape);
    }

    /**
     * Builds a three-level picker preselected at op1..op3; a selection saves the indices and names
     * to preferences, updates the region fields and label and posts a LocationEvent.
     */
    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String provinceText = "";
                String cityText = "";
                String areaText = "";
                String cityAreaText = "";
                String addressText = "";

                // Each level is read only if its list has entries, otherwise its name stays empty;
                // for indices (2, 0, 1) the names come from options1Items[2], options2Items[2][0]
                // and options3Items[2][0][1].
                if (options1Items.size() > 0) {
                    provinceText = options1Items.get(options1).getPickerViewText();
                }

                if (options2Items.size() > 0
                        && options2Items.get(options1).size() > 0) {
                    cityText = options2Items.get(options1).get(option2);
                }

                if (options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0) {
                    areaText = options3Items.get(options1).get(option2).get(options3);
                }

                op1 = options1;
                op2 = option2;
                op3 = options3;

                PreferenceUtils.putPreference(TheCustomersActivity.this, "TheCustomersActivity_options1", op1);
                PreferenceUtils.putPreference(TheCustomersActivity.this, "TheCustomersActivity_options2", op2);
                PreferenceUtils.putPreference(TheCustomersActivity.this, "TheCustomersActivity_options3", op3);

                //用户选中的省,市,区
                province = provinceText;
                city = cityText;
                area = areaText;
                //定位所在的城市
                cityAreaText = cityText + areaText;
                //选中的地址详情
                addressText = provinceText + city + area;
                //选中城市(全部) 百度,腾讯
                tv_city.setText(cityAreaText);
                PreferenceUtils.putPreference(TheCustomersActivity.this, "TheCustomersActivity_tx", addressText);
                PreferenceUtils.putPreference(TheCustomersActivity.this, "TheCustomersActivity_opt1tx", provinceText);
                PreferenceUtils.putPreference(TheCustomersActivity.this, "TheCustomersActivity_opt2tx", cityText);
                PreferenceUtils.putPreference(TheCustomersActivity.this, "TheCustomersActivity_opt3tx", areaText);
                PreferenceUtils.putPreference(TheCustomersActivity.this, "TheCustomersActivity_tx2", cityAreaText);
                //把省市区通过eventbus传递到地图模式
                EventBus.getDefault().post(new LocationEvent(cityText, addressText));
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(16)
                .setSelectOptions(op1, op2, op3)
                .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                .build();
        // An exception from setPicker is logged and the picker is still shown.
        try{
            pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        }catch (Exception e){
            Log.e("xbm", "showPickerView: " + e.getMessage());
        }
        pvOptions.show();
    }


    /**
     * Flattens the region tree into the picker lists: for each province, one list of city names
     * and, per city, one list of area names.
     */
    private void initProvinceData(List<RegionInfo> regionInfos) {
        ArrayList<RegionInfo> provinceInfos = new ArrayList<>();
        provinceInfos.addAll(regionInfos);
        //选项1(省份)
        options1Items = provinceInfos;

        for (int i = 0; i < provinceInfos.size(); i++) {//遍历选项1(省份)

            //该省的所有城市
            ArrayList<String> cityList = new ArrayList<>();
            // 该省的所有区
            ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<>();

            for (int c = 0; c < provinceInfos.get(i).getChild().size(); c++) {//遍历该省下的所有城市

                cityList.add(provinceInfos.get(i).getChild().get(c).getName());

                ArrayList<String> cityAreaList = new ArrayList<>();
                ArrayList<String> cityAreaList2 = new ArrayList<>();
                for (int d = 0; provinceInfos.get(i).getChild().get(c).getChild() != null
                        && d < provinceInfos.get(i).getChild().get(c).getChild().size(); d++) {//遍历该城市的所有区

                    cityAreaList2.add(provinceInfos.get(i).getChild().get(c).getChild().get(d).getName());
                }

                // A city with no areas gets one empty entry, so every city has a third-level list;
                // for example a province with cities c1 (areas a, b) and c2 (none) adds [c1, c2]
                // and [[a, b], [""]].
                if (provinceInfos.get(i).getChild().get(c).getChild() == null
                        || provinceInfos.get(i).getChild().get(c).getChild().size() == 0) {
                    cityAreaList.add("");
                } else {
                    cityAreaList.addAll(cityAreaList2);
                }

                provinceAreaList.add(cityAreaList);
            }


            // Rows are appended in province order, so their indices line up with options1Items.
            options2Items.add(cityList);
            options3Items.add(provinceAreaList);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //解决点击控件以外的键盘收缩的问题
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch point with the input's bounds in window coordinates; for a field at left
     * 40, top 200, 300 wide and 80 high, only 40 < x < 340 and 200 < y < 280 counts as inside, and
     * touching an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                //点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Bridges Tencent location fixes to a map LocationSource: activate requests updates every 2000
     * ms and each successful fix is turned into an android Location for the map's listener.
     */
    class DemoLocationSource implements LocationSource, TencentLocationListener {
        private Context mContext;
        private TencentLocationManager locationManager;
        private TencentLocationRequest locationRequest;
        private OnLocationChangedListener mChangedListener;

        public DemoLocationSource(Context mContext) {
            this.mContext = mContext;
            locationManager = TencentLocationManager.getInstance(this.mContext);
            locationRequest = TencentLocationRequest.create();
            locationRequest.setInterval(2000);
        }

        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
            // Only successful fixes are forwarded, and only while a listener is attached.
            if (error == TencentLocation.ERROR_OK && mChangedListener != null) {
                // 定位成功
                Log.e("maplocation", "location: " + tencentLocation.getCity() + " " + tencentLocation.getProvider());
                Location location = new Location(tencentLocation.getProvider());
                //设置经纬度
                location.setLatitude(tencentLocation.getLatitude());
                location.setLongitude(tencentLocation.getLongitude());
                // 设置精度，这个值会被设置为定位点上表示精度的圆形半径
                location.setAccuracy(tencentLocation.getAccuracy());

                mChangedListener.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String s1) {

        }

        @Override
        public void activate(OnLocationChangedListener onLocationChangedListener) {
            mChangedListener = onLocationChangedListener;
            // The return code of the update request selects the toast shown: codes 1 to 3 each
            // have a message and any other code shows nothing.
            int error = locationManager.requestLocationUpdates(locationRequest, this);
            switch (error) {
                case 1:
                    ToastUtil.showToast("设备缺少使用腾讯定位服务需要的基本条件");
                    break;
                case 2:
                    ToastUtil.showToast("manifest 中配置的 key 不正确");
                    break;
                case 3:
                    ToastUtil.showToast("自动加载libtencentloc.so失败");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void deactivate() {
            // Detaches the listener, stops updates and drops all three references.
            mChangedListener = null;
            locationManager.removeUpdates(this);
            mContext = null;
            locationManager = null;
            locationRequest = null;
        }

        /**
         * Stops updates without dropping the listener; onResume restarts them with the same
         * request.
         */
        public void onPause() {
            locationManager.removeUpdates(this);
        }

        public void onResume() {
            locationManager.requestLocationUpdates(locationRequest, this);
        }
    }
}
