/*
 * Runs a customer-search screen: the user picks a region (province, city, district) and a
 * category, then a run pages through a server search, appends each page to the list and shows
 * total and de-duplicated counts. initView restores the last saved region and category from
 * preferences, and initData loads membership status, the region tree and the category list that
 * feed the two pickers. The start button begins a run in which getData requests one page using the
 * page and map_type cursor, and each success schedules the next round 300 ms later. isStart,
 * lastRun and isTipsLoaded are the shared flags that decide whether a round continues, is ignored
 * or shows a loader. Stopping always goes through a confirmation dialog.
 */
package com.jallara.jueke.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.jallara.jueke.R;
import com.jallara.jueke.home.adapter.ClassificationListAdapter;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.home.bean.ClassificationInfo;
import com.jallara.jueke.home.bean.JsonBean;
import com.jallara.jueke.home.bean.PoiInfo;
import com.jallara.jueke.home.bean.RegionInfo;
import com.jallara.jueke.me.api.MeHttpApi;
import com.jallara.jueke.me.bean.VipInfo;
import com.jallara.jueke.utils.GetJsonDataUtil;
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

import org.json.JSONArray;

/**
 * 分类客源
 */
public class ClassificationOfCustomersActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout linearlayout_root_title;

    /**
     * Category name sent with every request; set from preferences or the category picker, and a
     * run cannot start while it is empty.
     */
    String poiText;
    /**
     * Region parts sent with every request; city must be non-empty before a run can start.
     */
    String province;
    String city;
    String area;
    /**
     * Wheel position the category picker opens at.
     */
    int poiOp;
    /**
     * Wheel positions of the last region choice in this screen; showPickerView reopens the picker
     * at them, and they are 0 until a choice is made.
     */
    int op1;
    int op2;
    int op3;

    RelativeLayout back;
    TextView title, tv_right, tv_sum, tv_unique_num;
    RelativeLayout rl_vip;
    RelativeLayout ll_city, rl_radius;
    TextView tv_start, tv_city, tv_radio;
    ClassificationListAdapter adapter;
    FamiliarRecyclerView recyclerView;
    List<ClassificationInfo.InfoBean> list = new ArrayList<>();

    /**
     * Message codes handled by mHandler for the region-parsing thread.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;


    private OptionsPickerView pvOptions;
    /**
     * Three levels kept in step by position: options2Items.get(i) holds the cities of province i,
     * and options3Items.get(i).get(c) holds the districts of city c in that province.
     */
    private List<RegionInfo> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Parsing thread, created at most once no matter how many MSG_LOAD_DATA messages arrive.
     */
    private Thread thread;
    private boolean isLoaded = false;//城市数据加载完成
    /**
     * Category names from the server; the index picked in the category picker indexes this list.
     */
    List<String> poiList = new ArrayList<>();
    /**
     * True while no run is going and the button shows the start text; false while rounds keep
     * being scheduled.
     */
    boolean isStart = true;
    /**
     * Paging cursor taken from the last response; "" together with map_type 0 means the run starts
     * from the beginning.
     */
    String page = "";
    int map_type = 0;
    /**
     * Every item of the current run, appended page by page and handed to the adapter.
     */
    List<ClassificationInfo.InfoBean> mList = new ArrayList<>();


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        // initJsonData runs on the new thread and reports back through
                        // MSG_LOAD_SUCCESS or MSG_LOAD_FAILED, so isLoaded is only changed here on
                        // the main thread.
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();

                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    // Unlocks the region picker in onClick.
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    MyDialog.popupToast2(ClassificationOfCustomersActivity.this,"解析数据失败",500);
                    break;
            }
        }
    };

    @Override
    public int onBindLayout() {
        return R.layout.activity_classsification;
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public void initView() {
        linearlayout_root_title = findViewById(R.id.toolbar_root);

        title = findViewById(R.id.toolbar_title);
        back = findViewById(R.id.back);
        tv_right = findViewById(R.id.tv_right);


        tv_sum = findViewById(R.id.tv_sum);
        tv_unique_num = findViewById(R.id.tv_unique_num);
        rl_vip = findViewById(R.id.rl_vip);
        ll_city = findViewById(R.id.ll_city);
        rl_radius = findViewById(R.id.rl_radius);
        tv_start = findViewById(R.id.tv_start);
        tv_city = findViewById(R.id.tv_city);
        tv_radio = findViewById(R.id.tv_radio);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new ClassificationListAdapter(this);
        recyclerView.setAdapter(adapter);
        // Counts start at zero before any run has returned.
        setNum("0", "0");


        // Must run after the views are found, because it writes the restored choices into tv_city
        // and tv_radio.
        getCityAndClasskey();
    }

    /**
     * Reads back the values the two pickers save. The "_tx2" text (city plus district) decides:
     * when it is present it is shown and the three part texts become province, city and area, so a
     * saved region lets a run start without picking again.
     */
    private void getCityAndClasskey() {

        String province = PreferenceUtils.getPreference(this, "ClassificationOfCustomersActivity_tx", null);
        String city = PreferenceUtils.getPreference(this, "ClassificationOfCustomersActivity_tx2", null);
        String opt1tx = PreferenceUtils.getPreference(this, "ClassificationOfCustomersActivity_opt1tx", null);
        String opt2tx = PreferenceUtils.getPreference(this, "ClassificationOfCustomersActivity_opt2tx", null);
        String opt3tx = PreferenceUtils.getPreference(this, "ClassificationOfCustomersActivity_opt3tx", null);
        if (!TextUtils.isEmpty(city)) {
            tv_city.setText(city);
            this.province = opt1tx;
            this.city = opt2tx;
            this.area = opt3tx;
        }


        // The category is restored the same way, from the key the category picker writes.
        String poiText = PreferenceUtils.getPreference(this, "ClassificationOfCustomersActivity_key", null);
        if (!TextUtils.isEmpty(poiText)) {
            tv_radio.setText(poiText);
            this.poiText = poiText;
        }


    }

    /**
     * Builds the two count lines from HTML. For example, setNum("120", "85") shows the total 120
     * and the de-duplicated 85, each number in orange inside its own sentence.
     */
    private void setNum(String total_num, String unique_num) {
        StringBuffer sbSource = new StringBuffer();
        StringBuffer sbSource2 = new StringBuffer();
        String htmlSource = "本次掘客共\"<span style=\"color:#FE6D19\">" + total_num + "</span>\"条";
        String htmlSource2 = ",去重后\"<span style=\"color:#FE6D19\">" + unique_num + "</span>\"条";
        sbSource.append("<html><body>").append(htmlSource).append("</body></html>");
        sbSource2.append("<html><body>").append(htmlSource2).append("</body></html>");
        // Each string is parsed into a Spanned with SpanTagHandler, so the span's style color is
        // applied to the number.
        Spanned sp = HtmlTagHandler.fromHtml(sbSource.toString(), null, new SpanTagHandler());
        Spanned sp2 = HtmlTagHandler.fromHtml(sbSource2.toString(), null, new SpanTagHandler());
        tv_sum.setText(sp);
        tv_unique_num.setText(sp2);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        ll_city.setOnClickListener(this);
        rl_radius.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        tv_right.setOnClickListener(this);

    }

    @Override
    public void initData() {
        title.setText("分类客源");

        tv_right.setText("我的客源");
        getVipData();
        getProvinceData();
        HomeHttpApi.getPoiData(this, PoiInfo.class, new NMCommonCallBack<PoiInfo>() {
            @Override
            public void onSuccess(int statusCode, PoiInfo info, String localCacheTime, String responseString) {
                // Replies that arrive after the activity is gone are dropped before any view is
                // touched.
                if (OtherStatic.isDestroy(ClassificationOfCustomersActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared first so a repeated reply does not duplicate names.
                        // The picker is built right after it is filled, in the same main-thread
                        // step, which the rl_radius guard relies on.
                        poiList.clear();
                        poiList.addAll(info.getInfo());
                        initOptionPicker();
                    }
                });


            }

            @Override
            public void onFailure(int errCode, int errType, String errorMsg, String responseString) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onIntercept(int statusCode, int errCode, String errorMsg, String localCacheTime) {

            }
        });
    }

    /**
     * Loads the region tree from the server; on success the picker lists are built and isLoaded
     * unlocks the region picker.
     */
    private void getProvinceData() {
        HomeHttpApi.getProvinceAndCity(this, RegionInfo.class, new NMCommonCallBack<List<RegionInfo>>() {
            @Override
            public void onSuccess(int statusCode, List<RegionInfo> info, String localCacheTime, String responseString) {
                if (OtherStatic.isDestroy(ClassificationOfCustomersActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //解析数据
                        initProvinceData(info);
                        // Set only after the lists are complete, so the picker never opens on
                        // half-built data.
                        isLoaded = true;
                    }
                });

            }

            @Override
            public void onFailure(int errCode, int errType, String errorMsg, String responseString) {
                if (OtherStatic.isDestroy(ClassificationOfCustomersActivity.this)) {
                    return;
                }
                // Keeps the region picker locked when the region request fails.
                isLoaded = false;
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onIntercept(int statusCode, int errCode, String errorMsg, String localCacheTime) {

            }
        });

    }

    /**
     * Flattens the region tree into the picker lists. For example, a province with cities A
     * (districts d1, d2, d3) and B (no districts) adds [A, B] to options2Items and [[d1, d2, d3],
     * []] to options3Items.
     */
    private void initProvinceData(List<RegionInfo> info) {
        ArrayList<RegionInfo> regionInfos = new ArrayList<>();
        regionInfos.addAll(info);
        // Level one is replaced by a copy of the server list, while levels two and three get one
        // entry per province, in the same order, which is how the picker pairs them.
        options1Items = regionInfos;


        for (int i = 0; i < regionInfos.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < regionInfos.get(i).getChild().size(); c++) {//遍历该省份的所有城市
                CityList.add(regionInfos.get(i).getChild().get(c).getName());//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                ArrayList<String> City_AreaList2 = new ArrayList<>();//该城市的所有地区列表
                for (int m = 0; m < regionInfos.get(i).getChild().get(c).getChild().size(); m++) {

                    City_AreaList2.add(regionInfos.get(i).getChild().get(c).getChild().get(m).getName());
                }
                City_AreaList.addAll(City_AreaList2);
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据

            }


            /**
             * 添加省份所有城市数据
             * **/
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
    }

    private void getVipData() {
        MeHttpApi.getVipData(this, VipInfo.class, new NMCommonCallBack<VipInfo>() {
            @Override
            public void onSuccess(int statusCode, VipInfo vipInfo, String localCacheTime, String responseString) {
                if (OtherStatic.isDestroy(ClassificationOfCustomersActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null reply leaves the banner as the layout set it.
                        if (vipInfo == null) return;
                        //改变数据
                        if (vipInfo.getIs_member() == 0 || vipInfo.getIs_member() == -1) {
                            rl_vip.setVisibility(View.VISIBLE);
                        } else {
                            rl_vip.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errCode, int errType, String errorMsg, String responseString) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onIntercept(int statusCode, int errCode, String errorMsg, String localCacheTime) {

            }
        });
    }


    private PopupWindow loadingPopupWindow = null;
    private MyDialog loadingDialog = null;

    /**
     * Starts the asset-based region parsing through the handler rather than calling initJsonData
     * directly.
     */
    private void getCityData() {

        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }


    private void getData() {
        // Each round takes a new number. For example, a run is started (lastRun 1), stopped and
        // started again before that reply comes (lastRun 2); the reply of round 1 sees 1 != 2 and
        // is dropped.
        final int thisRun = ++lastRun;

        // No loader is shown while the stop confirmation is open; instead any loader still showing
        // is closed, so it never sits over the dialog.
        if (!isTipsLoaded) {
            loadingDialog = new MyDialog();
            loadingPopupWindow = loadingDialog.popupProgressDialog3(ClassificationOfCustomersActivity.this);
        } else {
            if (loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
                loadingPopupWindow.dismiss();
                loadingPopupWindow = null;
                loadingDialog = null;
            }
        }


        HomeHttpApi.getPoiClassificationData(this, poiText, province, city, area, page, map_type, 20, ClassificationInfo.class, new NMCommonCallBack<ClassificationInfo>() {
            @Override
            public void onSuccess(int statusCode, ClassificationInfo info, String localCacheTime, String responseString) {
                // Besides dropping replies after destroy, this drops replies of rounds replaced by
                // a newer getData call.
                if (OtherStatic.isDestroy(ClassificationOfCustomersActivity.this) || thisRun != lastRun) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Each reply closes the loader of its own round before anything else, so a
                        // failure or stop never leaves it on screen.
                        if (loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
                            loadingPopupWindow.dismiss();
                            loadingPopupWindow = null;
                            loadingDialog = null;
                        }
                        // A null reply ends the run and returns the button to its idle state.
                        if (info == null) {
                            buttonDefault();
                            return;
                        }

                        // The cursor is stored before the stop check, so the next round continues
                        // from where the server says.
                        page = info.getNext_page();
                        map_type = info.getNext_map_type();

                        // A stop reply returns before its items are appended, so the counts keep
                        // the values of the previous page.
                        if (info.getIs_stop() == 1) {
                            buttonDefault();
                            ToastUtil.showToast("没有更多数据,停止采集");
                            return;
                        }

                        // An empty page adds nothing and leaves the counts alone, but the run
                        // still goes on to the next round.
                        if (!info.getInfo().isEmpty()) {
                            // 追加到mList, 然后刷新列表
                            for (int i = 0; i < info.getInfo().size(); i++) {
                                mList.add(info.getInfo().get(i));
                            }
                            // The counts come from the server's totals, not from the size of
                            // mList.
                            setNum(info.getTotal_num() + "", info.getUnique_num() + "");
                            adapter.setNewInstance(mList);
                            adapter.notifyDataSetChanged();
                            // Scrolls toward the end so the newly appended rows come into view.
                            recyclerView.smoothScrollToPosition(mList.size());
                        }

                        // isStart is true here when the user stopped the run while this request
                        // was in flight, so no further round is scheduled.
                        if (isStart) {
                            return;
                        }


                        // Each successful round schedules the next one 300 ms later, using the
                        // page and map_type just taken from the response. The run keeps paging
                        // until is_stop is 1, the response is null, a request fails or the user
                        // stops it, also during the wait. onDestroy drops a round still waiting.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isStart || thisRun != lastRun) {
                                    return;
                                }
                                // While the stop confirmation is open, any loader still showing is
                                // closed before the next round is sent.
                                if (isTipsLoaded && loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
                                    loadingPopupWindow.dismiss();
                                    loadingPopupWindow = null;
                                    loadingDialog = null;
                                }
                                getData();
                            }
                        }, 300);


                    }
                });
            }

            @Override
            public void onFailure(int errCode, int errType, String errorMsg, String responseString) {
                // Only the newest round may report a failure; an older one ends silently.
                if (OtherStatic.isDestroy(ClassificationOfCustomersActivity.this) || thisRun != lastRun) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
                            loadingPopupWindow.dismiss();
                            loadingPopupWindow = null;
                            loadingDialog = null;
                        }
                        ToastUtil.showToast(errorMsg);
                        // A failure ends the run: the message is shown and the button returns to
                        // its idle look and text.
                        tv_start.setBackgroundResource(R.drawable.bg_blue_button);
                        isStart = true;
                        tv_start.setText("开始掘客");


                    }
                });
            }

            @Override
            public void onComplete() {
                if (OtherStatic.isDestroy(ClassificationOfCustomersActivity.this)) {
                    return;
                }
            }

            @Override
            public void onIntercept(int statusCode, int errCode, String errorMsg, String localCacheTime) {

            }
        });
    }

    /**
     * Puts the button back in its idle state; because isStart becomes true, no further round is
     * scheduled.
     */
    private void buttonDefault() {
        tv_start.setBackgroundColor(Color.parseColor("#ff3988ff"));
        isStart = true;
        tv_start.setText("开始掘客");
    }

    /**
     * Builds the one-column category picker from poiList; it is only built once the category list
     * has arrived.
     */
    private void initOptionPicker() {//条件选择器初始化

        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String poiText = poiList.get(options1);

                // The local poiText shadows the field, so the field is set through the outer
                // instance.
                ClassificationOfCustomersActivity.this.poiText = poiText;
                // A new category starts from a blank cursor, an empty list and zero counts, so the
                // next run does not continue the old results.
                page = "";
                map_type = 0;
                mList.clear();
                setNum("0", "0");
                adapter.setList(mList);
                adapter.notifyDataSetChanged();

                ClassificationOfCustomersActivity.this.tv_radio.setText(poiText);
                // Saves the name that getCityAndClasskey restores on the next visit, and the
                // chosen index.
                PreferenceUtils.putPreference(ClassificationOfCustomersActivity.this, "ClassificationOfCustomersActivity_key", poiText);
                PreferenceUtils.putPreference(ClassificationOfCustomersActivity.this, "ClassificationOfCustomersActivity_poiOp", options1);
            }
        })

                .setTitleText("")//标题
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(poiOp)//第一次显示选中items位置
                .setSubmitColor(Color.parseColor("#0B93F2"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#333333"))//取消按钮文字颜色
                .setBackgroundId(Color.parseColor("#EAEAEA"))//滚轮背景颜色
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")//设置选择的三级单位
                .setOutSideColor(0x00000000) //设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();

        // Single level: only the category names are shown.
        pvOptions.setPicker(poiList);
    }

    /**
     * True only while the stop confirmation opened by stopTipsDialog() is waiting for an
     * answer.
     */
    boolean isTipsLoaded = false;

    /**
     * Counts the rounds getData sends. The answer to a round that a newer one has replaced is
     * ignored, so a run stopped and started again does not go on beside the new one.
     */
    private int lastRun = 0;

    /**
     * Asks whether to stop the run. A showing loader is hidden and isTipsLoaded set, so rounds
     * that finish meanwhile do not open a new one over the dialog.
     */
    private void stopTipsDialog() {
        if (loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
            loadingPopupWindow.dismiss();
            isTipsLoaded = true;
        }

        MyDialog.popStartOrStopDialog2(ClassificationOfCustomersActivity.this, "停止采集确认", "采集未完成,确认要停止采集吗?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener only clears the flag, so the run goes on and its next round shows
                // the loader again.
                isTipsLoaded = false;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isStart to true makes the round that is in flight the last one, because
                // its success handler returns before scheduling another. The next run shows its
                // loading popup again.
                isTipsLoaded = false;
                tv_start.setBackgroundResource(R.drawable.bg_blue_button);
                isStart = true;
                tv_start.setText("开始掘客");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // While a run is going, every action that would leave the screen or change the search goes
        // through the stop confirmation first.
        switch (view.getId()) {

            case R.id.back:
                // Back during a run asks for confirmation instead of closing the screen.
                if (!isStart) {
                    stopTipsDialog();

                } else {
                    finish();
                }
                break;
            case R.id.ll_city://城市选择
                // The region picker stays locked until isLoaded is set by the region request or
                // the parsing thread.
                if (!isLoaded) {//城市数据还没加载完

                    MyDialog.popupToast2(this, "数据解析未完成,请稍后再试", 3000);

                } else {


                    // A new region resets the cursor and list, so it is only allowed once the run
                    // has stopped.
                    if (!isStart) {
                        stopTipsDialog();
                        break;
                    }

                    //条件选择器
                    showPickerView();
                }
                break;
            case R.id.rl_radius:
                // An empty poiList means the category picker was never built, so there is nothing
                // to show.
                if (poiList.size() == 0) return;
                //分类选择

                if (!isStart) {
                    stopTipsDialog();
                    break;
                }
                pvOptions.show();

                break;
            case R.id.tv_right:
                if (!isStart) {
                    stopTipsDialog();
                    break;
                }
                //我的客源
                startActivity(new Intent(this, TheTourismManagementActivityV114.class).putExtra("id", 2));
                break;
            case R.id.tv_start://开始掘客

                // Region is checked before category, so with neither chosen only the region prompt
                // appears.
                if (TextUtils.isEmpty(city)) {
                    MyDialog.popupToast2(this, "请选择城市", 2000);
                    return;
                }

                if (TextUtils.isEmpty(poiText)) {
                    MyDialog.popupToast2(this, "请选择分类", 2000);
                    return;
                }


                // Starting clears the old results and cursor, then sends the first round; pressing
                // again while running asks to stop.
                if (isStart) {
                    tv_start.setBackgroundResource(R.drawable.bg_orange_button);
                    tv_start.setText("停止掘客");
                    isStart = false;
                    if (mList.size() != 0) {
                        mList.clear();
                        adapter.setNewInstance(mList);
                        adapter.notifyDataSetChanged();
                    }
                    setNum("0", "0");
                    page = "";
                    map_type = 0;
                    getData();
                } else {
                    stopTipsDialog();

                }
                break;
        }
    }

    //条件选择器
    private void showPickerView() {// 弹出选择器
        // A new picker is built on each call, so it shows the current lists and opens at the last
        // picked positions.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx, tx2, opt1tx, opt2tx, opt3tx;

                String provinceText = "";
                // The empty-list checks keep an empty level from throwing; that part of the text
                // then stays "".
                if (options1Items.size() > 0) {
                    provinceText = options1Items.get(options1).getPickerViewText();
                }

                String cityText = "";
                if (options2Items.size() > 0 && options2Items.get(options1).size() > 0) {
                    cityText = options2Items.get(options1).get(option2);
                }


                String districtText = "";
                //这里再取地址的下一级依次类推
                if (options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(option2).size() > 0) {
                    districtText = options3Items.get(options1).get(option2).get(options3);
                }
                // For example, province P, city C and district D give tx "PCD" and tx2 "CD"; tx2
                // is what the button shows and what getCityAndClasskey checks on return.
                tx = provinceText + cityText + districtText;
                tx2 = cityText + districtText;
                opt1tx = provinceText;
                opt2tx = cityText;
                opt3tx = districtText;


                // These are the values sent with the next request.
                province = provinceText;
                city = cityText;
                area = districtText;

                tv_city.setText(tx2);
                // A new region starts from a blank cursor, an empty list and zero counts.
                page = "";
                map_type = 0;
                mList.clear();
                adapter.setList(mList);
                adapter.notifyDataSetChanged();
                setNum("0", "0");
                op1 = options1;
                op2 = option2;
                op3 = options3;
                // The positions and texts are saved so the next visit can restore the choice.
                PreferenceUtils.putPreference(ClassificationOfCustomersActivity.this, "ClassificationOfCustomersActivity_options1", op1);
                PreferenceUtils.putPreference(ClassificationOfCustomersActivity.this, "ClassificationOfCustomersActivity_options2", op2);
                PreferenceUtils.putPreference(ClassificationOfCustomersActivity.this, "ClassificationOfCustomersActivity_options3", op3);
                PreferenceUtils.putPreference(ClassificationOfCustomersActivity.this, "ClassificationOfCustomersActivity_tx", tx);
                PreferenceUtils.putPreference(ClassificationOfCustomersActivity.this, "ClassificationOfCustomersActivity_tx2", tx2);
                PreferenceUtils.putPreference(ClassificationOfCustomersActivity.this, "ClassificationOfCustomersActivity_opt1tx", opt1tx);
                PreferenceUtils.putPreference(ClassificationOfCustomersActivity.this, "ClassificationOfCustomersActivity_opt2tx", opt2tx);
                PreferenceUtils.putPreference(ClassificationOfCustomersActivity.this, "ClassificationOfCustomersActivity_opt3tx", opt3tx);

            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setSelectOptions(op1, op2, op3)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // The picker reads all three levels by position, so they must stay aligned.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Runs on the parsing thread; builds the second and third picker levels from the bundled asset
     * file and then reports success through the handler.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市
                ArrayList<String> cityAreaList = new ArrayList<>();//该城市的所有地区列表

                // A city's districts are copied in full into its own list.
                cityAreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());

                provinceAreaList.add(cityAreaList);//添加该省所有地区数据

            }


            /**
             * 添加省份所有城市数据
             * **/
            options2Items.add(cityList);
            options3Items.add(provinceAreaList);
        }
        // isLoaded is set by the handler on the main thread, not here.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);


    }

    /**
     * Converts each element of a JSON array into a JsonBean with Gson. Any exception posts
     * MSG_LOAD_FAILED and returns the entries parsed before the error, possibly none.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and the toString
                // call then throws, which lands in the catch below.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);

        }
        return detail;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending parse-result messages and a waiting round are discarded so they do not reach a
        // finished activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

    }
}
