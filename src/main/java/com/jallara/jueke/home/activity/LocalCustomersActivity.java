/*
 * Runs a search screen where the user picks a carrier, a province and city, a result count,
 * optional start and middle number segments and an optional keyword, then starts one remote
 * request with those choices. At startup initData starts two async loads: one for the carrier and
 * count options, one for the province and city tree. Boolean flags stay false until each load
 * succeeds, and taps on the matching pickers are refused until then. The number-segment lists are
 * fetched on demand, and each picker is rebuilt from the fresh list. The start button toggles a
 * run through setData; a run counter makes callbacks from replaced runs return early, and
 * onComplete resets the button and may show a completion dialog.
 */
package com.jallara.jueke.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jallara.jueke.R;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.home.bean.LocalCustomInfo;
import com.jallara.jueke.home.bean.LocalOptionInfo;
import com.jallara.jueke.home.bean.MiddleNumInfo;
import com.jallara.jueke.home.bean.ProvinceAndCityInfo;
import com.jallara.jueke.home.bean.StartNumInfo;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles every clickable view, switching on the view id, so any new clickable view
 * needs a case there and a registration in initListener.
 */
public class LocalCustomersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View fields are filled by initView, and initListener and initData read them, so initView has
     * to run before either.
     */
    LinearLayout linearlayout_root_title;
    TextView title;
    TextView tv_right;
    RelativeLayout back;
    TextView tv_select_operator;
    TextView tv_select_city;
    TextView tv_num;
    TextView tv_call;
    TextView tv_start;
    EditText ed_key_word;
    TextView tv_start_number;
    TextView tv_middle_number;

    /**
     * Display names for the count picker. The selected name itself is stored in num and sent to
     * the server.
     */
    List<String> numList = new ArrayList<>();
    List<LocalOptionInfo.NumberArrBean> numBeanList = new ArrayList<>();
    /**
     * Stays false until the options load returns a non-null number array; onClick refuses the
     * count picker until then.
     */
    boolean isNumber = false;
    /**
     * Carrier display names, kept in the same order as OperationBeanList. The picker returns one
     * index, which reads the name from this list and the id from the bean list, so both lists must
     * be filled in one pass.
     */
    List<String> OperationList = new ArrayList<>();
    List<LocalOptionInfo.OperatorArrBean> OperationBeanList = new ArrayList<>();
    boolean isOperation = false;

    /**
     * Rebuilt by getStartNumber and getMiddleNumber on each fetch; a picker is built over the
     * current list straight after.
     */
    List<String> start_numberList = new ArrayList<>();
    List<String> middle_numberList = new ArrayList<>();

    OptionsPickerView pvOptionsNum;
    OptionsPickerView pvOptionsOperation;
    OptionsPickerView pvOptionsStartNum;
    OptionsPickerView pvOptionsMidNum;
    /**
     * Null until a city is chosen. TextUtils.isEmpty treats null and "" alike, so the checks in
     * onClick refuse to go on in both cases.
     */
    String city;
    /**
     * Province beans for the city picker's first column; options2Items holds, at the same index,
     * that province's city names for the second column.
     */
    private List<ProvinceAndCityInfo> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Current selections passed to the requests. An empty string means not chosen: operation, city
     * and num must be set before a run, while keyWord, start_number and middle_number may stay
     * empty.
     */
    String operation = "";
    String num = "";
    String keyWord = "";
    String province = "";
    String start_number = "";
    String middle_number = "";

    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Set only after the province list has been turned into picker columns; onClick refuses the
     * city picker until then.
     */
    private boolean isLoaded = false;

    /**
     * Static, so these fields are shared by every instance of the class. setData replaces both on
     * each run, and the dismiss calls always act on the most recent popup.
     */
    private static MyDialog loadingDialog;
    private static PopupWindow loadingPopupWindow;

    private Thread thread;
    /**
     * Set by onSuccess of the current run and cleared by onFailure or by a stop. onComplete reads
     * it to decide on the completion dialog.
     */
    boolean isSuccess = false;
    /**
     * Set true when a run starts and false when the user stops it. onComplete shows the completion
     * dialog only while it is still true.
     */
    boolean isCancel = false;
    /**
     * Counts the runs started by setData. The answer of a run that a newer run has replaced is
     * ignored.
     */
    private int lastRun = 0;

    /**
     * Display name of the chosen carrier. Only the emptiness checks before fetching number
     * segments read it; requests use operation, the id.
     */
    private String select_operator = "";
    @Override
    public int onBindLayout() {
        // Layout that holds every view id looked up in initView.
        return R.layout.activity_local_customers2;
    }

    @Override
    public boolean enableToolbar() {
        // Returns false; the title and the right-hand link are set on views this class binds
        // itself in initView.
        return false;
    }

    @Override
    public void initView() {
        linearlayout_root_title = findViewById(R.id.toolbar_root);
        title = findViewById(R.id.toolbar_title);
        tv_right = findViewById(R.id.tv_right);
        back = findViewById(R.id.back);
        tv_select_operator = findViewById(R.id.tv_select_operator);
        tv_select_city = findViewById(R.id.tv_select_city);
        tv_num = findViewById(R.id.tv_num);
        tv_call = findViewById(R.id.tv_call);
        tv_start = findViewById(R.id.tv_start);
        ed_key_word = findViewById(R.id.ed_key_word);
        tv_start_number = findViewById(R.id.tv_start_number);
        tv_middle_number = findViewById(R.id.tv_middle_number);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_select_operator.setOnClickListener(this);
        tv_select_city.setOnClickListener(this);
        tv_num.setOnClickListener(this);
        tv_call.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        ed_key_word.setOnClickListener(this);
        tv_start_number.setOnClickListener(this);
        tv_middle_number.setOnClickListener(this);
        // Copies the text into keyWord after each edit, so setData reads the latest text from the
        // field instead of from the view. A null Editable leaves the previous value.
        ed_key_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    keyWord = s.toString();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Both loads below are async and return at once. The count and carrier pickers are built
        // right after, over lists that are still empty. Taps stay refused until isNumber and
        // isOperation turn true.
        title.setText("同城客源");
        tv_right.setText("我的客源");
        getOptionsData();
        getCityData();

        initOptionPickerNum();
        initOptionPickerOperator();
    }

    private void getOptionsData() {
        // Fills the carrier and count lists and sets their flags. A null body shows a toast, and a
        // failure clears both flags.
        HomeHttpApi.getLocalOptionsData(this, LocalOptionInfo.class, new NMCommonCallBack<LocalOptionInfo>() {
            @Override
            public void onSuccess(int code, final LocalOptionInfo info, String msg, String xjson) {
                // Returns early when the activity is already destroyed, so late answers never
                // touch views or lists of a closed screen.
                if (OtherStatic.isDestroy(LocalCustomersActivity.this)) return;
                // Switches to the UI thread because the lists and flags are read by pickers and
                // click handling there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (info != null) {
                            numBeanList.clear();
                            OperationBeanList.clear();
                            if (info.getNumber_arr() != null) {
                                // Names are appended in bean order, so each index the count picker
                                // returns matches numBeanList.
                                numBeanList.addAll(info.getNumber_arr());
                                for (int i = 0; i < numBeanList.size(); i++) {
                                    numList.add(numBeanList.get(i).getName());
                                }
                                // Only a non-null array turns the flag on; a missing array keeps
                                // the count picker refused.
                                isNumber = true;
                            }
                            if (info.getOperator_arr() != null) {
                                OperationBeanList.addAll(info.getOperator_arr());
                                for (int i = 0; i < OperationBeanList.size(); i++) {
                                    OperationList.add(OperationBeanList.get(i).getName());
                                }
                                isOperation = true;
                            }
                        } else {
                            ToastUtil.showToast("获取数据失败,请稍后再试");
                        }
                    }
                });
            }

            @Override
            public void onIntercept(int code, int originCode, String msg, String xjson) {
            }

            @Override
            public void onFailure(int code, int apiCode, final String msg, String xjson) {
                // On failure both pickers become unavailable again, even if an earlier load had
                // enabled them.
                if (OtherStatic.isDestroy(LocalCustomersActivity.this)) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(msg);
                        isNumber = false;
                        isOperation = false;
                    }
                });
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Starts one run. The counter taken here is checked in each callback, so only the newest run
     * can change flags or reset the button.
     */
    private void setData() {
        // Example: the first start gives thisRun 1. Stop and start again, and lastRun becomes 2;
        // any later callback of run 1 compares 1 with 2 and returns, leaving run 2's state alone.
        final int thisRun = ++lastRun;
        // A new dialog and popup are made on each run and replace the static references, so the
        // dismiss in onComplete or on stop closes this run's popup.
        loadingDialog = new MyDialog();
        loadingPopupWindow = loadingDialog.popupProgressDialog3(LocalCustomersActivity.this);
        // Sends every current selection; start and middle segments and keyword go as empty strings
        // when not chosen.
        HomeHttpApi.getLocalCustomData2(LocalCustomersActivity.this, keyWord, province, city, start_number, middle_number, num, operation,
                LocalCustomInfo.class, new NMCommonCallBack<LocalCustomInfo>() {
                    @Override
                    public void onSuccess(int code, LocalCustomInfo info, String msg, String xjson) {
                        // Only records success here; hiding the popup, resetting the button and
                        // showing the dialog all happen in onComplete.
                        if (OtherStatic.isDestroy(LocalCustomersActivity.this) || thisRun != lastRun) return;
                        isSuccess = true;
                        if (!isCancel) {
                            Log.e("xbm","onSuccess: 取消了");
                        }
                    }

                    @Override
                    public void onIntercept(int code, int originCode, String msg, String xjson) {

                    }

                    @Override
                    public void onFailure(int code, int apiCode, final String msg, String xjson) {
                        // A failure clears isSuccess on the UI thread, so the later onComplete
                        // shows no completion dialog.
                        if (OtherStatic.isDestroy(LocalCustomersActivity.this) || thisRun != lastRun) return;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isSuccess = false;
                                ToastUtil.showToast(msg);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        // Runs for the current run only. It hides the popup, puts the button back
                        // to its start state and sets isStart so the next tap starts a new run.
                        if (OtherStatic.isDestroy(LocalCustomersActivity.this) || thisRun != lastRun) return;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingPopupWindow != null) {
                                    if (loadingPopupWindow.isShowing()) {
                                        loadingPopupWindow.dismiss();
                                    }
                                }
                                tv_start.setBackgroundResource(R.drawable.bg_blue_button);
                                isStart = true;
                                tv_start.setText("开始挖客");
                                // The dialog needs both flags. Example: start, the request
                                // succeeds and the user never stops, so isCancel and isSuccess are
                                // both true and the dialog shows. A stop before the answer sets
                                // isCancel false, so nothing shows.
                                if (isCancel) {
                                    if(isSuccess){
                                        // First listener does nothing; second opens the same list
                                        // screen with id 4 as the tv_right link.
                                        MyDialog.popStartOrStopDialog(LocalCustomersActivity.this, "采集完成", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(LocalCustomersActivity.this, TheTourismManagementActivityV114.class)
                                                        .putExtra("id", 4));
                                            }
                                        });
                                    }

                                }
                            }
                        });
                    }
                });
    }


    /**
     * Loads the province and city tree. On success it builds the picker columns, then marks the
     * data as loaded.
     */
    private void getCityData() {
        HomeHttpApi.getProvinceAndCity2(this, ProvinceAndCityInfo.class, new NMCommonCallBack<List<ProvinceAndCityInfo>>() {
            @Override
            public void onSuccess(int code, final List<ProvinceAndCityInfo> infos, String msg, String xjson) {
                if (OtherStatic.isDestroy(LocalCustomersActivity.this)) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Columns are built before isLoaded is set, so the city picker cannot open
                        // on half-built lists.
                        initProvinceData(infos);
                        isLoaded = true;
                    }
                });
            }

            @Override
            public void onIntercept(int code, int originCode, String msg, String xjson) {

            }

            @Override
            public void onFailure(int code, int apiCode, final String msg, String xjson) {
                if (OtherStatic.isDestroy(LocalCustomersActivity.this)) return;
                // No message is shown on failure; the city picker just stays refused.
                isLoaded = false;
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void getStartNumber() {
        // Needs operation, province and city, which onClick checks (except province) before
        // calling this.
        HomeHttpApi.getStartNumberListData(this, operation, province, city, StartNumInfo.class, new NMCommonCallBack<List<StartNumInfo>>() {
            @Override
            public void onSuccess(int code, final List<StartNumInfo> info, String msg, String xjson) {
                if (OtherStatic.isDestroy(LocalCustomersActivity.this)) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (info != null) {
                            // Replaces the old entries, then rebuilds the picker so its column
                            // matches the new list.
                            start_numberList.clear();
                            for (int i = 0; i < info.size(); i++) {
                                start_numberList.add(info.get(i).getNumber());
                            }
                            initOptionPickerStartNumber();
                            // An empty answer rebuilds the picker but does not show it, so the tap
                            // seems to do nothing.
                            if (info != null && !info.isEmpty()) {
                                pvOptionsStartNum.show();
                            }
                        }
                    }
                });
            }

            @Override
            public void onIntercept(int code, int originCode, String msg, String xjson) {
            }

            @Override
            public void onFailure(int code, int apiCode, final String msg, String xjson) {
                if (OtherStatic.isDestroy(LocalCustomersActivity.this)) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(msg);
                    }
                });
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void getMiddleNumber() {
        // Same as getStartNumber, but also sends the chosen start segment, which onClick requires
        // first.
        HomeHttpApi.getMiddleNumberListData(this, operation, province, city, start_number,
                MiddleNumInfo.class, new NMCommonCallBack<List<MiddleNumInfo>>() {
                    @Override
                    public void onSuccess(int code, final List<MiddleNumInfo> info, String msg, String xjson) {
                        if (OtherStatic.isDestroy(LocalCustomersActivity.this)) return;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (info != null) {
                                    middle_numberList.clear();
                                    for (int i = 0; i < info.size(); i++) {
                                        middle_numberList.add(info.get(i).getNumber());
                                    }
                                    // Rebuilt on each answer so the picker holds only the segments
                                    // for the current start segment.
                                    initOptionPickerMidNumber();
                                    if (info != null && !info.isEmpty()) {
                                        pvOptionsMidNum.show();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onIntercept(int code, int originCode, String msg, String xjson) {
                    }

                    @Override
                    public void onFailure(int code, int apiCode, final String msg, String xjson) {
                        if (OtherStatic.isDestroy(LocalCustomersActivity.this)) return;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Turns the province tree into picker columns: options1Items gets a copy of the provinces, and
     * options2Items gets one list of city names per province, in province order.
     */
    private void initProvinceData(List<ProvinceAndCityInfo> list) {
        List<ProvinceAndCityInfo> provinceList = new ArrayList<>();
        provinceList.addAll(list);
        options1Items = provinceList;
        for (int i = 0; i < provinceList.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            // Each province's child list must be non-null, or this loop throws.
            for (int j = 0; j < provinceList.get(i).getChild().size(); j++) {//遍历该省份的所有城市
                String cityName = provinceList.get(i).getChild().get(j).getName();
                cityList.add(cityName);//添加城市
                ArrayList<String> cityAreaList = new ArrayList<>();//该城市的所有地区列表
                ArrayList<String> area = new ArrayList<>();//该城市对应地区所有数据
                for (int k = 0; k < provinceList.get(i).getChild().get(j).getChild().size(); k++) {//该城市对应地区所有数据
                    area.add(provinceList.get(i).getChild().get(j).getName());
                }
                cityAreaList.addAll(area);
            }

            // One entry is added per province, so the city list for province i sits at index i, as
            // showPickerView expects.
            options2Items.add(cityList);
        }
    }

    private void initOptionPickerOperator() {
        // Carrier picker over a single column; the selected index reads both parallel carrier
        // lists.
        pvOptionsOperation = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String name = String.valueOf(OperationList.get(options1));
                // operation takes the bean id at the picked index, while the text view shows the
                // name.
                operation = OperationBeanList.get(options1).getId();
                tv_select_operator.setText(name);
                select_operator = name;
                // Segments depend on the carrier, so a new carrier clears both chosen segments and
                // their text.
                start_number = "";
                middle_number = "";
                tv_start_number.setText("");
                tv_middle_number.setText("");
            }
        }).setTitleText("")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setSubmitColor(Color.parseColor("#0B93F2"))
                .setCancelColor(Color.parseColor("#333333"))
                .setBackgroundId(Color.parseColor("#EAEAEA"))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .setOutSideColor(0x00000000) //设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                }).build();

        // Binds the picker to the carrier list built in getOptionsData.
        pvOptionsOperation.setPicker(OperationList);
    }

    /**
     * 条数选择
     */
    private void initOptionPickerNum() {
        // Count picker; the picked name is both shown and sent as num.
        pvOptionsNum = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String name = String.valueOf(numList.get(options1));
                // num holds the display name itself, unlike operation, which holds an id.
                num = name;
                tv_num.setText(name);
            }
        }).setTitleText("")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setSubmitColor(Color.parseColor("#0B93F2"))
                .setCancelColor(Color.parseColor("#333333"))
                .setBackgroundId(Color.parseColor("#EAEAEA"))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .setOutSideColor(0x00000000) //设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                }).build();
        pvOptionsNum.setPicker(numList);
    }

    private void initOptionPickerStartNumber() {
        // Start-segment picker, built again after each fetch over the refreshed list.
        pvOptionsStartNum = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String name = String.valueOf(start_numberList.get(options1));
                // Setting a new start segment leaves middle_number as it was; only carrier or city
                // changes clear it.
                start_number = name;
                tv_start_number.setText(name);
            }
        }).setTitleText("")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setSubmitColor(Color.parseColor("#0B93F2"))
                .setCancelColor(Color.parseColor("#333333"))
                .setBackgroundId(Color.parseColor("#EAEAEA"))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .setOutSideColor(0x00000000) //设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                }).build();

        pvOptionsStartNum.setPicker(start_numberList);
    }

    private void initOptionPickerMidNumber() {
        // Middle-segment picker, built again after each fetch over the refreshed list.
        pvOptionsMidNum = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String name = String.valueOf(middle_numberList.get(options1));
                middle_number = name;
                tv_middle_number.setText(name);
            }
        }).setTitleText("")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setSubmitColor(Color.parseColor("#0B93F2"))
                .setCancelColor(Color.parseColor("#333333"))
                .setBackgroundId(Color.parseColor("#EAEAEA"))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .setOutSideColor(0x00000000) //设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                }).build();
        pvOptionsMidNum.setPicker(middle_numberList);
    }

    /**
     * True while the button offers to start; each accepted tap on tv_start flips it.
     */
    boolean isStart = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, TheTourismManagementActivityV114.class)
                        .putExtra("id", 4)
                );
                break;
            case R.id.tv_select_operator:
                // Shows the carrier picker only once the options load has filled its list.
                if (isOperation) {
                    pvOptionsOperation.show();
                } else {
                    MyDialog.popupToast2(this, "数据解析未完成,请稍后再试", 3000);
                }
                break;
            case R.id.tv_middle_number:
                // Middle segments need carrier, city and start segment; each missing one shows a
                // toast and returns.
                if (TextUtils.isEmpty(select_operator)){
                    ToastUtil.showToast("请选择运营商");
                    return;
                }
                if (TextUtils.isEmpty(city)){
                    ToastUtil.showToast("请选择城市");
                    return;
                }
                if (TextUtils.isEmpty(start_number)){
                    ToastUtil.showToast("请选择开始号段");
                    return;
                }
                getMiddleNumber();
                break;
            case R.id.tv_start_number:
                // Start segments need carrier and city; province is set together with city by the
                // city picker.
                if (TextUtils.isEmpty(select_operator)){
                    ToastUtil.showToast("请选择运营商");
                    return;
                }
                if (TextUtils.isEmpty(city)){
                    ToastUtil.showToast("请选择城市");
                    return;
                }
                getStartNumber();
                break;
            case R.id.tv_select_city:
                // Opens a fresh city picker only after the province tree has been turned into
                // columns.
                if (isLoaded) {
                    showPickerView();
                } else {
                    MyDialog.popupToast2(this, "数据解析未完成,请稍后再试", 3000);
                }
                break;
            case R.id.tv_num:
                if (isNumber) {
                    pvOptionsNum.show();
                } else {
                    MyDialog.popupToast2(this, "数据解析未完成,请稍后再试", 3000);
                }
                break;
            case R.id.tv_start: {
                // Carrier, city and count are required before starting; each missing one shows a
                // message and returns before the button changes.
                if (TextUtils.isEmpty(operation)) {
                    MyDialog.popupToast2(this, "运营商不能为空", 3000);
                    return;
                }
                if (TextUtils.isEmpty(city)) {
                    MyDialog.popupToast2(this, "城市地区不能为空", 3000);
                    return;
                }

                if (TextUtils.isEmpty(num)) {
                    MyDialog.popupToast2(this, "数量不能为空", 3000);
                    return;
                }
                // Button state changes first, then setData starts the request, so a second tap
                // during the run goes to the stop branch.
                if (isStart) {
                    tv_start.setBackgroundResource(R.drawable.bg_orange_button);
                    tv_start.setText("停止挖客");
                    isStart = false;
                    // Marks the run as not stopped, so onComplete may show the completion dialog.
                    isCancel = true;
                    setData();
                } else {
                    // Stopping only closes the popup and clears the flags. The request keeps
                    // running, and its onComplete then resets the button again without a dialog,
                    // unless a newer run has started by then.
                    if (loadingPopupWindow != null) {
                        if (loadingPopupWindow.isShowing()) {
                            loadingPopupWindow.dismiss();
                        }
                    }
                    isSuccess = false;
                    isCancel = false;
                    tv_start.setBackgroundResource(R.drawable.bg_blue_button);
                    isStart = true;
                    tv_start.setText("开始挖客");
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Builds a new two-column picker on each tap over the loaded province and city lists.
     */
    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String provinceText = "";
                // Guards empty lists so a picker with no data yields empty strings instead of an
                // index error.
                if (options1Items.size() > 0) {
                    provinceText = options1Items.get(options1).getPickerViewText();
                }
                String cityText = "";
                // A province with no cities leaves cityText empty, so city becomes "" and the
                // start button is refused.
                if (options2Items.size() > 0 && options2Items.get(options1).size() > 0) {
                    cityText = options2Items.get(options1).get(option2);
                }
                // Province and city are set together, and the dependent segments are cleared,
                // because segment lists are fetched per city.
                province = provinceText;
                city = cityText;
                start_number = "";
                middle_number = "";
                tv_start_number.setText("");
                tv_middle_number.setText("");
                // Shows the province and city names joined with no separator.
                tv_select_city.setText(provinceText + cityText);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns false for null.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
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
     * Returns true only when the focused view is an EditText and the touch lies strictly inside
     * none of its edges. Example: a field at left 40, top 300, width 600, height 120 covers x 40
     * to 640 and y 300 to 420; a touch at (100, 350) returns false and keeps the keyboard, a touch
     * at (100, 500) returns true.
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
            // Window coordinates from getLocationInWindow are compared with the event's x and y; a
            // touch exactly on an edge counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null focus or a focused view that is not a text field never hides the keyboard.
        return false;
    }
}
