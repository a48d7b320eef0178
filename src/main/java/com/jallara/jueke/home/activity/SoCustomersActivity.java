/*
 * Runs a repeated customer search. It loads two sets of filter options and a province/city/area
 * tree from HomeHttpApi, lets the user pick filters in wheel pickers, then pages through
 * searchNetwork results until the server sets is_stop, a request fails, or the user confirms a
 * stop. Every network callback first checks that the activity is not destroyed and then posts its
 * work with runOnUiThread. Shared state ties the steps together: isStart (true means idle), the
 * page token, the lastRun counter that drops stale responses, and the static loading popup with
 * its isTipsLoaded flag. The city choice and its indices are saved with PreferenceUtils and read
 * back in initListener.
 */
package com.jallara.jueke.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jallara.jueke.R;
import com.jallara.jueke.home.adapter.SoCustomerListAdapter;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.home.bean.RegionInfo;
import com.jallara.jueke.home.bean.SearchNetworkInfo;
import com.jallara.jueke.home.bean.SoCustomersOptionInfo;
import com.jallara.jueke.home.bean.SoCustomersOptionInfo2;
import com.jallara.jueke.utils.PreferenceUtils;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.HtmlTagHandler;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.SpanTagHandler;
import com.xm.shop.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索客源
 */
public class SoCustomersActivity extends BaseActivity implements View.OnClickListener{
    RelativeLayout back;
    TextView tv_select_operator;
    TextView tv_select_operator2;
    TextView tv_select_city;
    TextView tv_select_city2;
    TextView tv_city;
    TextView tv_sum;
    TextView tv_start;
    EditText ed_key_word;
    FamiliarRecyclerView recyclerView;
    /**
     * True means no collection is running. onClick sets it false once a search starts; success
     * with is_stop, failure, or a confirmed stop set it back to true. Most option taps check it
     * and open the stop dialog instead while a run is active.
     */
    boolean isStart = true;
    /**
     * Tracks the keyword field through its TextWatcher and is sent as the search keyword; tv_start
     * refuses to start while it is empty.
     */
    String keyWord;
    /**
     * Key of the chosen search range. It is taken from rangeLists at the picker index and stays
     * null until a range is picked, which blocks tv_start.
     */
    String range;
    /**
     * Display names for the pickers. Each list is filled in the same order as its matching bean
     * list below, so index i names the same option in both.
     */
    List<String> rangeList = new ArrayList<>();
    List<String> typeList = new ArrayList<>();
    List<String> industryList = new ArrayList<>();
    List<String> statusList = new ArrayList<>();
    List<SoCustomersOptionInfo.RangeArrBean> rangeLists = new ArrayList<>();
    List<SoCustomersOptionInfo.TypeArrBean> typeLists = new ArrayList<>();
    List<SoCustomersOptionInfo2.IndustryArrBean> industryLists = new ArrayList<>();
    List<SoCustomersOptionInfo2.StatusArrBean> statusLists = new ArrayList<>();
    /**
     * type holds the key of the chosen data source. page holds the next-page token returned by the
     * server; an empty string asks for the first page, and it is reset to that before each new run
     * and after the run ends.
     */
    String type, page = "";
    /**
     * Ids sent with each search. They stay 0 until their picker is used; area_id may also be
     * restored from preferences.
     */
    int status_id, industry_id, area_id;
    SoCustomerListAdapter adapter;
    List<SearchNetworkInfo.InfoBean> mList = new ArrayList<>();
    TextView title,tv_right;
    /**
     * Static, so the popup from the latest setData call is the one the callbacks and
     * stopTipsDialog dismiss.
     */
    private static MyDialog loadingDialog;
    private static PopupWindow loadingPopupWindow;
    /**
     * True while the stop dialog has hidden the loading popup. setData then skips creating a new
     * popup.
     */
    boolean isTipsLoaded = false;
    /**
     * Counts the requests setData sends. The answer to a request that a newer one has replaced is
     * ignored, so a run stopped and started again does not go on beside the new one.
     */
    private int lastRun = 0;
    RelativeLayout rl_city, rl_radius,rl_radius2;
    RelativeLayout rl_industry_involved;
    LinearLayout linearlayout_root_title;
    RelativeLayout ll_city;

    @Override
    public int onBindLayout() {
        return R.layout.activity_so_customersv128;
    }

    @Override
    public void initView() {
        // ADJUST_PAN pans the window to keep the focused keyword field visible above the keyboard
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        linearlayout_root_title = (LinearLayout)findViewById(R.id.toolbar_root);
        title = findViewById(R.id.toolbar_title);
        tv_right = findViewById(R.id.tv_right);
        back = findViewById(R.id.back);
        tv_select_operator = findViewById(R.id.tv_select_operator);
        tv_select_operator2 = findViewById(R.id.tv_select_operator2);
        rl_city = findViewById(R.id.rl_city);
        rl_radius = findViewById(R.id.rl_radius);
        rl_radius2 = findViewById(R.id.rl_radius2);
        tv_select_city = findViewById(R.id.tv_select_city);
        tv_select_city2 = findViewById(R.id.tv_select_city2);
        tv_city = findViewById(R.id.tv_city);
        tv_sum = findViewById(R.id.tv_sum);
        tv_start = findViewById(R.id.tv_start);
        ed_key_word = findViewById(R.id.ed_key_word);
        recyclerView = findViewById(R.id.recyclerView);
        rl_industry_involved = findViewById(R.id.rl_industry_involved);
        ll_city = (RelativeLayout) findViewById(R.id.ll_city);
    }

    @Override
    public void initData() {
        // The option requests start here before the pickers are built. Their callbacks refill the
        // name lists in place, so each picker gets the same list objects that the callbacks later
        // fill.
        title.setText("全网客源");
        tv_right.setText("我的客源");
        setOptionsData();
        setOptionsData2();
        getCityData();
        initOptionPickerNum();
        initOptionPickerOperator();
        initOptionIndustry();
        initOptionState();
        // The adapter starts empty; setData fills it through mList.
        adapter = new SoCustomerListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_select_operator.setOnClickListener(this);
        tv_select_city.setOnClickListener(this);
        tv_select_city2.setOnClickListener(this);
        rl_radius.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        ll_city.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        rl_radius2.setOnClickListener(this);
        rl_industry_involved.setOnClickListener(this);
        // Restores the last city-picker indices and area_id, so a new search can use the saved
        // area without reopening the picker, and showPickerView preselects the same wheels.
        this.op1 = PreferenceUtils.getPreference(this, "SoCustomersActivity_options1", 0);
        this.op2 = PreferenceUtils.getPreference(this, "SoCustomersActivity_options2", 0);
        this.op3  = PreferenceUtils.getPreference(this, "SoCustomersActivity_options3", 0);
        this.area_id  = PreferenceUtils.getPreference(this, "SoCustomersActivity_area_id", 0);
        // A saved keyword is put into the field with the cursor placed after its last character.
        String ketWord = PreferenceUtils.getPreference(this, "SoCustomersActivity_key", null);
        if (!TextUtils.isEmpty(ketWord)){
            ed_key_word.setText(ketWord);
            ed_key_word.setSelection(ketWord.length());
        }
        ed_key_word.setOnClickListener(this);
        // keyWord is updated only from this watcher, after each edit.
        ed_key_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field clears keyWord, so tv_start then asks for a keyword.
                if (s == null) {
                    return;
                }
                keyWord = s.toString();
            }
        });
    }

    /**
     * Wraps the count in a colored span and renders it through HtmlTagHandler with SpanTagHandler.
     * For example, num "25" shows the sentence with 25 in orange.
     */
    private void setNum(String num) {
        StringBuffer ssb = new StringBuffer();
        String s = "本次掘客共\"<span style=\"color:#FE6D19\">" + num + "</span>\"条";
        ssb.append("<html><body>").append(s).append("</body></html>");
        Spanned spanned = HtmlTagHandler.fromHtml(ssb.toString(), null, new SpanTagHandler());
        tv_sum.setText(spanned);
    }

    /**
     * 获取全网客源数据
     */
    private void setOptionsData() {
        // Loads range_arr and type_arr, which fill the range and data-source pickers.
        HomeHttpApi.wholeNetworkOptions(this, SoCustomersOptionInfo.class, new NMCommonCallBack<SoCustomersOptionInfo>() {
            @Override
            public void onSuccess(int code, SoCustomersOptionInfo soCustomersOptionInfo, String msg, String rawData) {
                if (OtherStatic.isDestroy(SoCustomersActivity.this)) {
                    return;
                }
                SoCustomersActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bean lists are cleared before refilling, so a repeat response
                        // replaces the old options instead of adding to them.
                        rangeLists.clear();
                        rangeLists.addAll(soCustomersOptionInfo.getRange_arr());
                        typeLists.clear();
                        typeLists.addAll(soCustomersOptionInfo.getType_arr());
                        rangeList.clear();
                        // Names are copied in bean order. The range and type picker listeners
                        // depend on this, since they read the display text and the key at the same
                        // index.
                        if (!soCustomersOptionInfo.getRange_arr().isEmpty() && soCustomersOptionInfo.getRange_arr() != null) {
                            for (int i = 0; i < soCustomersOptionInfo.getRange_arr().size(); i++) {
                                rangeList.add(soCustomersOptionInfo.getRange_arr().get(i).getName());
                            }
                        }
                        typeList.clear();
                        if (!soCustomersOptionInfo.getType_arr().isEmpty() && soCustomersOptionInfo.getType_arr() != null) {
                            for (int i = 0; i < soCustomersOptionInfo.getType_arr().size(); i++) {
                                typeList.add(soCustomersOptionInfo.getType_arr().get(i).getName());
                            }
                        }
                    }
                });
            }

            // On failure the lists keep their old contents. If they are still empty, the picker
            // taps show an empty-data toast.
            @Override
            public void onFailure(int code, int errCode, String message, String rawData) {
                if (OtherStatic.isDestroy(SoCustomersActivity.this)) {
                    return;
                }
                SoCustomersActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(message);
                    }
                });
            }

            @Override
            public void onIntercept(int code, int errCode, String message, String rawData) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取全网客源数据
     */
    private void setOptionsData2() {
        // Loads industry_arr and status_arr for the industry and status pickers, built the same
        // way as setOptionsData.
        HomeHttpApi.wholeNetworkOptions2(this, SoCustomersOptionInfo2.class, new NMCommonCallBack<SoCustomersOptionInfo2>() {
            @Override
            public void onSuccess(int code, SoCustomersOptionInfo2 soCustomersOptionInfo2, String msg, String rawData) {
                if (OtherStatic.isDestroy(SoCustomersActivity.this)) {
                    return;
                }
                SoCustomersActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        industryLists.clear();
                        industryLists.addAll(soCustomersOptionInfo2.getIndustry_arr());
                        statusLists.clear();
                        statusLists.addAll(soCustomersOptionInfo2.getStatus_arr());
                        industryList.clear();
                        // The industry and status pickers use index options1 to read both the name
                        // and the id, so the name lists follow bean order.
                        if (soCustomersOptionInfo2.getIndustry_arr() != null && !soCustomersOptionInfo2.getIndustry_arr().isEmpty() ) {
                            for (int i = 0; i < soCustomersOptionInfo2.getIndustry_arr().size(); i++) {
                                industryList.add(soCustomersOptionInfo2.getIndustry_arr().get(i).getName());
                            }
                        }
                        statusList.clear();
                        if (soCustomersOptionInfo2.getStatus_arr() != null && !soCustomersOptionInfo2.getStatus_arr().isEmpty()) {
                            for (int i = 0; i < soCustomersOptionInfo2.getStatus_arr().size(); i++) {
                                statusList.add(soCustomersOptionInfo2.getStatus_arr().get(i).getName());
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, int errCode, String message, String rawData) {
                if (OtherStatic.isDestroy(SoCustomersActivity.this)) {
                    return;
                }
                SoCustomersActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(message);
                    }
                });
            }

            @Override
            public void onIntercept(int code, int errCode, String message, String rawData) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches the region tree and hands it to initProvinceData. isLoaded records the outcome and
     * gates the city picker.
     */
    private void getCityData() {
        HomeHttpApi.getProvinceAndCity(this, RegionInfo.class, new NMCommonCallBack<List<RegionInfo>>() {
            @Override
            public void onSuccess(int code, final List<RegionInfo> regionInfos, String msg, String rawData) {
                if (OtherStatic.isDestroy(SoCustomersActivity.this)) {
                    return;
                }
                SoCustomersActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //解析省市区
                        initProvinceData(regionInfos);
                        // isLoaded is set only after the tree is parsed, so ll_city never opens a
                        // picker over half-built lists.
                        isLoaded = true;
                    }
                });


            }

            @Override
            public void onFailure(int code, int errCode, final String message, String rawData) {
                if (OtherStatic.isDestroy(SoCustomersActivity.this)) {
                    return;
                }
                SoCustomersActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(message);
                        // Resetting the flag makes the next ll_city tap call getCityData again.
                        isLoaded = false;
                    }
                });
            }

            @Override
            public void onIntercept(int code, int errCode, String message, String rawData) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Flattens the RegionInfo tree into the three parallel structures the three-level picker
     * takes. options1Items holds the provinces, options2Items holds one city-name list per
     * province, and options3Items holds one area-name list per city. For example, a province with
     * cities X (areas A, B) and Y (no areas) adds [X, Y] and [[A, B], [""]].
     */
    private void initProvinceData(List<RegionInfo> regionInfos) {
        List<RegionInfo> regionInfoList = new ArrayList<>();

        // The result is copied into a new list, and options1Items is pointed at the copy rather
        // than at the list the callback received.
        regionInfoList.addAll(regionInfos);



        /**
         *
         * 添加省份数据
         *
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = regionInfoList;

        for (int i = 0; i < regionInfoList.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            // c walks the cities of province i. Each city adds one name to cityList and one area
            // list to province_AreaList, so the two stay index-aligned.
            for (int c = 0; c < regionInfoList.get(i).getChild().size(); c++) {//遍历该省份的所有城市
                String cityName = regionInfoList.get(i).getChild().get(c).getName();
                cityList.add(cityName);//添加城市

                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止数组越界
                ArrayList<String> areaList = new ArrayList<>();
                for (int c2 = 0; c2 < regionInfoList.get(i).getChild().get(c).getChild().size(); c2++) {
                    areaList.add(regionInfoList.get(i).getChild().get(c).getChild().get(c2).getName());
                }
                // A city with no areas gets a single empty string, so the third wheel still has an
                // item at index 0 for that city.
                if (regionInfoList.get(i).getChild().get(c).getChild() == null ||
                        regionInfoList.get(i).getChild().get(c).getChild().size() == 0)
                    city_AreaList.add("");
                 else
                    city_AreaList.addAll(areaList);
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }


    }


    /**
     * Sends one search page with the current filters and page token. On success it appends the
     * results and, while isStart is still false, calls itself again. The loop ends on is_stop, on
     * a failure, or when the user confirms a stop.
     */
    private void setData() {
        // Each call, chained ones included, takes a new number. For example, if run 1 is still
        // waiting when the user stops and starts again, the restart makes lastRun 2, so run 1's
        // late answer fails thisRun == lastRun and is dropped.
        final int thisRun = ++lastRun;
        // isTipsLoaded is set when the stop dialog hides the loading popup. Chained requests then
        // run without re-opening that popup until either of the dialog's listeners clears the
        // flag again.
        if (!isTipsLoaded) {
            // A new dialog and popup are made for every request, and the static field is
            // overwritten with the newest one.
            loadingDialog = new MyDialog();
            loadingPopupWindow = loadingDialog.popupProgressDialog3(this);
        }
        HomeHttpApi.searchNetwork(this, keyWord, range, type, page, status_id, industry_id,area_id, SearchNetworkInfo.class, new NMCommonCallBack<SearchNetworkInfo>() {

            @Override
            public void onSuccess(int code, SearchNetworkInfo searchNetworkInfo, String msg, String rawData) {
                // A stale or post-destroy response returns before touching the popup or the list.
                if (OtherStatic.isDestroy(SoCustomersActivity.this) || thisRun != lastRun) {
                    return;
                }
                SoCustomersActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The popup is dismissed before the null check, so an empty response still
                        // clears the spinner.
                        if (loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
                            loadingPopupWindow.dismiss();
                        }
                        if (searchNetworkInfo == null) {
                            return;
                        }
                        // The server's next_page is kept for the chained request, which sends it
                        // as page.
                        page = searchNetworkInfo.getNext_page();
                        setNum(searchNetworkInfo.getTotal() + "");
                        // Total is shown both in the count sentence and in the right-hand toolbar
                        // button.
                        tv_right.setText("我的客源("+searchNetworkInfo.getTotal()+")");
                        // A stop response resets the button and page and returns before this
                        // page's info is appended.
                        if (searchNetworkInfo.getIs_stop() == 1) {//1=已完成,停止采集
                            tv_start.setBackgroundResource(R.drawable.bg_blue_button);
                            isStart = true;
                            page = "";
                            tv_start.setText("开始掘客");
                            ToastUtil.showToast("没有更多数据,停止采集");
                            return;
                        }
                        if (searchNetworkInfo.getInfo() == null) {
                            return;
                        }
                        // Results are appended to mList rather than replacing it, so one run
                        // builds up every page. tv_start clears mList before a new run.
                        for (int i = 0; i < searchNetworkInfo.getInfo().size(); i++) {
                            mList.add(searchNetworkInfo.getInfo().get(i));
                        }
                        adapter.setNewData(mList);
                        adapter.notifyDataSetChanged();
                        // Scrolls toward the end so the newest rows stay in view as pages arrive.
                        recyclerView.smoothScrollToPosition(mList.size());
                        // isStart is true here after a confirmed stop. This page is still shown,
                        // but no further request is sent.
                        if (isStart){
                            return;
                        }
                        setData();
                        Log.e("xbm", "run:sfasdfasdfadf ");
                    }
                });
            }

            @Override
            public void onFailure(int code, int errCode, String message, String rawData) {
                // Stale failures are dropped as well, so an old run's error cannot reset a newer
                // run.
                if (OtherStatic.isDestroy(SoCustomersActivity.this) || thisRun != lastRun) {
                    return;
                }
                SoCustomersActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
                            loadingPopupWindow.dismiss();
                        }
                        // The literal message "timeout" gets its own toast; any other message is
                        // shown as it is.
                        if ("timeout".equals(message)) {
                            ToastUtil.showToast("网络请求超时,请稍后再试!");
                        } else {
                            ToastUtil.showToast(message);
                        }
                        // A failure ends the run just as is_stop does: blue button, idle state and
                        // an empty page token.
                        tv_start.setBackgroundResource(R.drawable.bg_blue_button);
                        isStart = true;
                        page = "";
                        tv_start.setText("开始掘客");
                    }
                });
            }

            @Override
            public void onIntercept(int code, int errCode, String message, String rawData) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 搜索范围选择器
     */
    OptionsPickerView pvOptionsNum;

    /**
     * 数据来源选择器
     */
    OptionsPickerView pvOptionsOperation;

    /**
     * Builds the single-level range picker over rangeList. On confirm it shows the name and keeps
     * the key from rangeLists at the same index.
     */
    private void initOptionPickerNum() {//条件选择器初始化
        pvOptionsNum = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = rangeList.get(options1);
                // range is the value sent to searchNetwork; the displayed text is only a label.
                range = rangeLists.get(options1).getKey();
                tv_select_city.setText(tx);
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
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .setOutSideColor(0)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();
        // The list object is handed over here, while setOptionsData may still be filling it.
        pvOptionsNum.setPicker(rangeList);//条件选择器
    }

    /**
     * 初始化数据来源
     */
    private void initOptionPickerOperator() {//条件选择器初始化
        // Builds the data-source picker over typeList. On confirm it stores the matching key in
        // type, which tv_start requires.
        pvOptionsOperation = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = typeList.get(options1);
                // The key comes from typeLists at the picker index, which matches typeList because
                // both were filled in the same order.
                type = typeLists.get(options1).getKey();
                tv_select_operator.setText(tx);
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
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label
                .setLabels("", "", "")
                .setOutSideColor(0)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();
        pvOptionsOperation.setPicker(typeList);//条件选择器
    }

    OptionsPickerView pvOptionsIndustry;

    private void initOptionIndustry() {//条件选择器初始化
        // Builds the industry picker. On confirm it stores the numeric industry_id from
        // industryLists at the picker index.
        pvOptionsIndustry = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = industryList.get(options1);
                // industry_id is sent with every following search and stays 0 until an industry is
                // picked.
                industry_id = industryLists.get(options1).getIndustry_id();
                tv_select_operator2.setText(tx);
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
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .setOutSideColor(0)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();
        pvOptionsIndustry.setPicker(industryList);//条件选择器
    }

    OptionsPickerView pvOptionsState;

    /**
     * 设置状态选择
     */
    private void initOptionState() {//条件选择器初始化
        // Builds the status picker. On confirm it stores status_id and shows the name in
        // tv_select_city2.
        pvOptionsState = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = statusList.get(options1);
                // status_id is sent with every following search and stays 0 until a status is
                // picked.
                status_id = statusLists.get(options1).getStatus_id();
                tv_select_city2.setText(tx);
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
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .setOutSideColor(0)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();
        pvOptionsState.setPicker(statusList);//条件选择器
    }

    /**
     * Routes every click. Option and navigation taps run their own checks first: empty data shows
     * a toast, and an active run opens the stop dialog. tv_start both starts a run and asks to
     * stop one.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // While collecting, back does not finish the screen; it offers to stop the run
                // first.
                if (!isStart) {
                    stopTipsDialog();
                    return;
                }
                finish();
                break;
            // This block only checks that the region tree is ready, then falls through to the
            // shared isStart check below. A tap before it is ready shows a notice and requests the
            // tree again.
            case R.id.ll_city://选择城市
            {
                if (!isLoaded) {
                    MyDialog.popupToast2(this, "数据解析未完成,请稍后再试", 3000);
                    getCityData();
                    return;
                }
            }
            if (!isStart) {
                stopTipsDialog();
                return;
            }
            showPickerView();
            break;
            case R.id.rl_city://数据来源
            case R.id.tv_select_operator:
                // An empty name list means the options have not arrived or the server sent none,
                // so the picker is not opened.
                if (typeList.isEmpty() || typeList == null) {
                    ToastUtil.showToast("数据来源为空");
                    return;
                }
                if (!isStart) {
                    stopTipsDialog();
                    return;
                }
                pvOptionsOperation.show();
                break;
            // Industry taps follow the same order: check for data, then check for an active run,
            // then show the picker.
            case R.id.rl_industry_involved://行业选择
                if (industryList == null || industryList.isEmpty()) {
                    ToastUtil.showToast("数据来源为空");
                    return;
                }
                if (!isStart) {
                    stopTipsDialog();
                    return;
                }
                pvOptionsIndustry.show();
                break;
            // The range row and its text view share the same handler.
            case R.id.rl_radius://数据范围
            case R.id.tv_select_city:
                if (rangeList.isEmpty() || rangeList == null) {
                    ToastUtil.showToast("搜索范畴为空");
                    return;
                }
                if (!isStart) {
                    stopTipsDialog();
                    return;
                }
                pvOptionsNum.show();
                break;
            case R.id.rl_radius2://状态范围
            case R.id.tv_select_city2:
                if (statusList == null || statusList.isEmpty()) {
                    ToastUtil.showToast("数据来源为空");
                    return;
                }
                if (!isStart) {
                    stopTipsDialog();
                    return;
                }
                pvOptionsState.show();
                break;
            // Opens the customer list screen, but only when no run is active.
            case R.id.tv_right://我的客源
                if (!isStart) {
                    stopTipsDialog();
                    return;
                }
                // The target activity is started with the int extra "id" set to 5.
                startActivity(new Intent(this,TheTourismManagementActivityV114.class).putExtra("id",5));
                break;
            // Validation goes in this order: data source, range, keyword. Only the first missing
            // one is reported.
            case R.id.tv_start:
                if (TextUtils.isEmpty(type)) {
                    MyDialog.popupToast2(this, "数据来源不能为空", 3000);
                    return;
                }
                if (TextUtils.isEmpty(range)) {
                    MyDialog.popupToast2(this, "搜索范畴不能为空", 3000);
                    return;
                }
                if (TextUtils.isEmpty(keyWord)) {
                    MyDialog.popupToast2(this, "关键不能为空", 3000);
                    return;
                }
                // A tap while idle starts a run. A tap while running only opens the stop dialog
                // and leaves the run going until it is confirmed.
                if (isStart) {
                    tv_start.setBackgroundResource(R.drawable.bg_orange_button);
                    tv_start.setText("停止掘客");
                } else {
                    stopTipsDialog();
                    return;
                }
                // Each run starts from the first page with an empty list, so results from the last
                // run are cleared before the first request.
                page = "";
                if (mList.size() != 0) {
                    mList.clear();
                    adapter.setNewInstance(mList);
                    adapter.notifyDataSetChanged();
                }
                setData();
                // isStart is set after the request is sent. The success handler reads it to decide
                // whether to chain the next page.
                isStart = false;
                break;
            default:
                break;
        }
    }

    /**
     * Wheel indices of the last city choice. They are restored in initListener and written again
     * on each confirm.
     */
    private int op1;
    private int op2;
    private int op3;
    /**
     * Built by initProvinceData: options2Items and options3Items get one entry per province in the
     * same order as options1Items, so one index reaches all three.
     */
    private List<RegionInfo> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * True only after a successful region load; ll_city checks it before opening the picker.
     */
    private boolean isLoaded = false;
    String province;
    String city;
    String area;
    /**
     * Builds a new three-level picker on each tap, preselected at op1, op2, op3. Confirming stores
     * the names, indices and area_id and writes them to preferences.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = "";
                String provinceString = "";
                String cityString = "";
                String areaString = "";
                // Each name is read only when its level has data; otherwise it stays an empty
                // string.
                if (options1Items.size() > 0) {
                    provinceString = options1Items.get(options1).getPickerViewText();
                }

                if (options2Items.size() > 0 && options2Items.get(options1).size() > 0) {
                    cityString = options2Items.get(options1).get(options2);
                }

                // Area text is taken only when the chosen city has area entries. A city without
                // areas holds a single "", which also gives an empty string.
                if (options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0) {
                    areaString = options3Items.get(options1).get(options2).get(options3);
                }
                // The indices are saved so the next picker opens on the same choice.
                op1 = options1;
                op2 = options2;
                op3 = options3;
                // area_id is taken from the original RegionInfo tree at the same three indices,
                // not from the string lists. A city with no areas gives its own id.
                RegionInfo.CityBean cityInfo = options1Items.get(options1).getChild().get(options2);
                area_id  = cityInfo.getChild().isEmpty() ? cityInfo.getId() : cityInfo.getChild().get(options3).getId();
                Log.e("xbm", "onOptionsSelect1: "+options1Items.get(options1).getId());
                Log.e("xbm", "onOptionsSelect2: "+options1Items.get(options1).getChild().get(options2).getId());
                Log.e("xbm", "onOptionsSelect3: "+area_id);
                // The indices and area_id are saved together, so initListener restores a matching
                // set.
                PreferenceUtils.putPreference(SoCustomersActivity.this, "SoCustomersActivity_options1", op1);
                PreferenceUtils.putPreference(SoCustomersActivity.this, "SoCustomersActivity_options2", op2);
                PreferenceUtils.putPreference(SoCustomersActivity.this, "SoCustomersActivity_options3", op3);
                PreferenceUtils.putPreference(SoCustomersActivity.this, "SoCustomersActivity_area_id", area_id);
                province = provinceString;
                city = cityString;
                area = areaString;

                // tx joins all three names, while tx2 leaves out the province. For example, P, C
                // and A give tx "PCA" and tx2 "CA", and tx2 is what tv_city shows.
                tx = provinceString + cityString + areaString;
                String tx2 = cityString + areaString;
                tv_city.setText(tx2);
                PreferenceUtils.putPreference(SoCustomersActivity.this, "SoCustomersActivity_tx", tx);
                PreferenceUtils.putPreference(SoCustomersActivity.this, "SoCustomersActivity_opt1tx", provinceString);
                PreferenceUtils.putPreference(SoCustomersActivity.this, "SoCustomersActivity_opt2tx", cityString);
                PreferenceUtils.putPreference(SoCustomersActivity.this, "SoCustomersActivity_opt3tx", areaString);
                PreferenceUtils.putPreference(SoCustomersActivity.this, "SoCustomersActivity_tx2", tx2);
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(16)
                .setSelectOptions(op1,op2,op3)
                .setLineSpacingMultiplier(2.0f)//设置行距
                .build();

        // If setPicker throws, the message is logged and the picker is still shown.
        try {

            pvOptions.setPicker(options1Items, options2Items,options3Items);//三级选择器
        } catch (Exception e) {
            Log.e("xbm", "showPickerView: "+e.getMessage());
        }
        // The picker is shown on each tap, since the choice is confirmed through its listener.
        pvOptions.show();
    }
    /**
     * The loading popup is hidden first so it does not sit over the confirmation dialog. The first
     * listener re-enables the loading popup for later requests. The second listener ends
     * collection by setting isStart, so the next response stops chaining, and re-enables the
     * loading popup for the next run. It leaves page as it is.
     */
    private void stopTipsDialog() {
        // isTipsLoaded is set only when a popup was really showing. With no request waiting, the
        // flag stays false and the next setData shows a popup as usual.
        if (loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
            loadingPopupWindow.dismiss();
            isTipsLoaded = true;
        }
        // The run keeps going while this dialog is open. Responses still chain pages, but without
        // a popup, until one of the listeners runs.
        MyDialog.popStartOrStopDialog2(SoCustomersActivity.this, "停止采集确认", "采集未完成,确认要停止采集吗?", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isTipsLoaded = false;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isTipsLoaded = false;
                tv_start.setBackgroundResource(R.drawable.bg_blue_button);
                isStart = true;
                tv_start.setText("开始掘客");
            }
        });
    }

    /**
     * On each ACTION_DOWN, hides the keyboard when an EditText has focus and the touch falls
     * outside it, then dispatches normally. Other actions go to the window and then to
     * onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();

            // The check runs before the event is dispatched, so a touch on another view both hides
            // the keyboard and reaches that view.
            if (isShouldHideInput(currentFocus, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
            // Down events always go through the activity's own dispatch, whether or not the
            // keyboard was hidden.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * on-screen bounds. It compares window coordinates from getLocationInWindow with the event's x
     * and y.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // For example, a field at left 40, top 100, width 200 and height 50 spans x from 40 to
            // 240 and y from 100 to 150. A touch at (300, 120) returns true; one at (100, 120)
            // returns false.
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // hides the keyboard.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditView上，和用户用轨迹球选择其他的焦点
        return false;
    }
    @Override
    public boolean enableToolbar(){
        return false;
    }
}
