/*
 * Runs a paged collection loop for one province, city, area and keyword. initData loads the region
 * tree and restores the last chosen place, the city picker reports its choice back through
 * onEvent, and the start button resets the list and calls getRangeAreaData. Each successful page
 * stores the server's cursor (page, map_type), appends its rows to mList, refreshes the two
 * counters and schedules the next page 300 ms later. isStart and isStop hold the idle or
 * collecting state, which the click handler, the loop and the stop dialog all share, while lastRun
 * lets a newer run silence callbacks from an older one.
 */
package com.jallara.jueke.home.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.jallara.jueke.R;
import com.jallara.jueke.home.adapter.RangeOfAreaAdapter;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.home.bean.RangeAreaInfo;
import com.jallara.jueke.home.bean.RegionInfo;
import com.jallara.jueke.home.event.PCARangeInfoEvent;
import com.jallara.jueke.home.fragment.MultistageSelectorRangeFragment;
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

import org.greenrobot.eventbus.Subscribe;

/**
 * 附近客源: 选择城市和关键字后逐页采集该范围内的客源, 列出名称和电话.
 * 范围即所选省市区(不带定位坐标和半径).
 */
public class RangeOfAreaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views bound in initView; initListener and initData dereference them, so initView has to run
     * first.
     */
    TextView title;
    RelativeLayout back;
    TextView tv_right;
    RelativeLayout ll_city;
    TextView tv_city;
    EditText ed_key_word;
    TextView tv_start;
    TextView tv_sum;
    TextView tv_unique_num;
    FamiliarRecyclerView recyclerView;

    /**
     * mList is the one list handed to the adapter each time; pages append to it and a new start
     * clears it.
     */
    RangeOfAreaAdapter adapter;
    List<RangeAreaInfo.InfoBean> mList = new ArrayList<>();

    /**
     * Both are replaced on every page request, so dismissLoading only ever closes the most recent
     * popup.
     */
    private MyDialog loadingDialog;
    private PopupWindow loadingPopupWindow;

    //选中城市的集合
    private List<RegionInfo> options1Items = new ArrayList<>();
    /**
     * options2Items[i] holds the city names of options1Items[i], and options3Items[i][j] holds the
     * area names of that city; initProvinceData builds all three.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Becomes true only after the region tree is parsed on the UI thread; while it is false the
     * city row refuses to open the picker.
     */
    private boolean isLoaded = false;

    /**
     * Cursor for the next request: an empty page with map_type 0 starts a run, and each reply then
     * overwrites both with its next_page and next_map_type.
     */
    String page = "";
    int map_type = 0;
    /**
     * keyWord is captured from the input when a run starts, so edits made during collection don't
     * change later pages; province, city and area come from restored preferences or the picker
     * event.
     */
    String keyWord;
    String province;
    String city;
    String area;

    /**
     * true: 空闲; false: 采集中
     */
    boolean isStart = true;
    /**
     * Set when a run must end; it is checked both before and after the 300 ms delay, so no next
     * page is requested once it is true.
     */
    boolean isStop = false;
    /**
     * 已发出的页数; 旧一轮 (已被新一轮取代) 的应答不再处理
     */
    private int lastRun = 0;

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_range_of_area;
    }

    @Override
    public void initView() {
        title = findViewById(R.id.toolbar_title);
        back = findViewById(R.id.back);
        tv_right = findViewById(R.id.tv_right);
        ll_city = findViewById(R.id.ll_city);
        tv_city = findViewById(R.id.tv_city);
        ed_key_word = findViewById(R.id.ed_key_word);
        tv_start = findViewById(R.id.tv_start);
        tv_sum = findViewById(R.id.tv_sum);
        tv_unique_num = findViewById(R.id.tv_unique_num);
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter starts empty; rows arrive only through setNewInstance during a run.
        adapter = new RangeOfAreaAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        ll_city.setOnClickListener(this);
        tv_start.setOnClickListener(this);
    }

    @Override
    public void initData() {
        title.setText("附近客源");
        tv_right.setText("我的客源");
        // The counters read zero before any run.
        setNum("0", "0");
        // The region fetch starts here, and isLoaded stays false until it answers.
        getCityData();
        //上次选择的城市
        String content = PreferenceUtils.getPreference(this, "RangeOfAreaActivity_tx2", null);
        if (!TextUtils.isEmpty(content)) {
            tv_city.setText(content);
            province = PreferenceUtils.getPreference(this, "RangeOfAreaActivity_opt1tx", null);
            city = PreferenceUtils.getPreference(this, "RangeOfAreaActivity_opt2tx", null);
            area = PreferenceUtils.getPreference(this, "RangeOfAreaActivity_opt3tx", null);
        }
    }

    /**
     * Renders both counters as HTML with the number inside a colored span; for example
     * setNum("12", "9") shows 12 in the total line and 9 in the deduplicated line. It takes
     * strings, so callers convert counts with + "".
     */
    private void setNum(String total_num, String unique_num) {
        String s = "<html><body>本次掘客共\"<span style=\"color:#FE6D19\">" + total_num + "</span>\"条</body></html>";
        String s1 = "<html><body>,去重后\"<span style=\"color:#FE6D19\">" + unique_num + "</span>\"条</body></html>";
        Spanned spanned = HtmlTagHandler.fromHtml(s, null, new SpanTagHandler());
        Spanned spanned1 = HtmlTagHandler.fromHtml(s1, null, new SpanTagHandler());
        tv_sum.setText(spanned);
        tv_unique_num.setText(spanned1);
    }

    /**
     * 获取省市区数据
     */
    private void getCityData() {
        // On success the lists are built and isLoaded is set on the UI thread; on failure the
        // error is toasted and isLoaded is cleared, so the next tap on the city row retries.
        HomeHttpApi.getProvinceAndCity(this, RegionInfo.class, new NMCommonCallBack<List<RegionInfo>>() {
            @Override
            public void onSuccess(int code, List<RegionInfo> o, String message, String funcName) {
                // A reply arriving after the activity is gone is dropped before any field or view
                // is touched.
                if (OtherStatic.isDestroy(RangeOfAreaActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initProvinceData(o);
                        isLoaded = true;
                    }
                });
            }

            @Override
            public void onFailure(int code, int errorCode, String errorMsg, String funcName) {
                if (OtherStatic.isDestroy(RangeOfAreaActivity.this)) {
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

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 省、各省的市、各市的区三个列表, 下标一一对应; 没有区的市放一个空字符串
     */
    private void initProvinceData(List<RegionInfo> regionInfos) {
        // options1Items is replaced with a copy while the other two lists are cleared and
        // refilled, so a repeated fetch does not append duplicates.
        options1Items = new ArrayList<>(regionInfos);
        options2Items.clear();
        options3Items.clear();
        for (RegionInfo province : regionInfos) {
            ArrayList<String> cityList = new ArrayList<>();
            ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<>();
            // province.getChild() is iterated without a null check, so each province must come
            // with a city list.
            for (RegionInfo.CityBean city : province.getChild()) {
                cityList.add(city.getName());
                ArrayList<String> cityAreaList = new ArrayList<>();
                // Example: a province with city A (areas x, y) and city B (no areas) adds [A, B]
                // to options2Items and [[x, y], [""]] to options3Items, which keeps every index
                // aligned.
                if (city.getChild() == null || city.getChild().isEmpty()) {
                    cityAreaList.add("");
                } else {
                    for (RegionInfo.AreaBean area : city.getChild()) {
                        cityAreaList.add(area.getName());
                    }
                }
                provinceAreaList.add(cityAreaList);
            }
            options2Items.add(cityList);
            options3Items.add(provinceAreaList);
        }
    }

    /**
     * 采集一页; 成功后 300ms 再采集下一页, 直到 is_stop 或停止
     */
    private void getRangeAreaData() {
        // Each call takes a new run number; callbacks compare it with lastRun, and any later call
        // makes this one stale.
        final int thisRun = ++lastRun;
        loadingDialog = new MyDialog();
        loadingPopupWindow = loadingDialog.popupProgressDialog3(this);
        // page and map_type are the cursor from the previous reply, or "" and 0 for the first page
        // of a run.
        HomeHttpApi.getRangeAreaData(this, keyWord, 0, 0, page, String.valueOf(map_type), 20, "",
                province, city, area, province + city + area, RangeAreaInfo.class, new NMCommonCallBack<RangeAreaInfo>() {
                    @Override
                    public void onSuccess(int code, RangeAreaInfo o, String message, String funcName) {
                        // Replies that are stale or arrive after destroy are ignored entirely,
                        // including their cursor.
                        if (OtherStatic.isDestroy(RangeOfAreaActivity.this) || thisRun != lastRun) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The popup closes before the null check, so it does not stay up
                                // on an empty reply.
                                dismissLoading();
                                if (o == null) {
                                    return;
                                }
                                // The cursor is stored before the stop check, so it reflects even
                                // the final reply.
                                page = o.getNext_page();
                                map_type = o.getNext_map_type();
                                // A stop reply ends the run without appending its info or updating
                                // the counts.
                                if (o.getIs_stop() == 1) {//停止采集
                                    stopped();
                                    ToastUtil.showToast("没有更多数据,停止采集");
                                    return;
                                }
                                if (o.getInfo() != null && !o.getInfo().isEmpty()) {
                                    // Rows accumulate across pages; the same list is passed again,
                                    // notifyDataSetChanged redraws it, and the view then scrolls
                                    // toward the end.
                                    mList.addAll(o.getInfo());
                                    adapter.setNewInstance(mList);
                                    adapter.notifyDataSetChanged();
                                    recyclerView.smoothScrollToPosition(mList.size());
                                }
                                // The counts are shown as the server gives them; they replace the
                                // displayed values rather than being summed here.
                                setNum(o.getTotal_num() + "", o.getUnique_num() + "");
                                tv_right.setText("我的客源(" + o.getUnique_num() + ")");
                                // If the user confirmed stop while this page was in flight, its
                                // rows are still shown but no next page is scheduled.
                                if (!isStop) {
                                    // new Handler() here binds to the UI thread's looper, since
                                    // this code already runs inside runOnUiThread.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Rechecked after the delay, because in those 300 ms
                                            // the run may have been stopped, replaced by a new
                                            // start, or the activity destroyed.
                                            if (!isStop && thisRun == lastRun && !OtherStatic.isDestroy(RangeOfAreaActivity.this)) {
                                                getRangeAreaData();
                                            }
                                        }
                                    }, 300);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, int errorCode, String errorMsg, String funcName) {
                        // A failure in the current run ends it and shows the message for 3000 ms.
                        if (OtherStatic.isDestroy(RangeOfAreaActivity.this) || thisRun != lastRun) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                stopped();
                                MyDialog.popupToast2(RangeOfAreaActivity.this, errorMsg, 3000);
                            }
                        });
                    }

                    @Override
                    public void onIntercept(int code, int errorCode, String errorMsg, String message) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void dismissLoading() {
        // The isShowing check skips the dismiss when the popup is already closed.
        if (loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
            loadingPopupWindow.dismiss();
        }
    }

    /**
     * Returns to idle: isStart true reopens navigation and the start button, and isStop true halts
     * the loop at its next check.
     */
    private void stopped() {
        tv_start.setBackgroundResource(R.drawable.bg_blue_button);
        tv_start.setText("开始掘客");
        isStart = true;
        isStop = true;
    }

    /**
     * Only the confirm listener is supplied, and it calls stopped(); a page already requested can
     * still arrive and be shown.
     */
    private void stopTipsDialog() {
        MyDialog.popStartOrStopDialog2(this, "停止采集确认", "采集未完成,确认要停止采集吗?", null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopped();
                    }
                });
    }

    @Subscribe
    public void onEvent(PCARangeInfoEvent event) {
        province = event.province;
        city = event.city;
        area = event.area;
        tv_city.setText(city + area);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // While a run is active, every control below routes to the stop confirmation
                // instead of acting.
                if (isStart) {
                    finish();
                } else {
                    stopTipsDialog();
                }
                break;
            case R.id.tv_right://我的客源
                if (isStart) {
                    startActivity(new Intent(this, TheTourismManagementActivityV114.class).putExtra("id", 3));
                } else {
                    stopTipsDialog();
                }
                break;
            case R.id.ll_city://选择城市
                // When the region tree is not ready, the tap also starts a new fetch, so a failed
                // load can recover.
                if (!isLoaded) {
                    MyDialog.popupToast2(this, "数据解析未完成,请稍后再试", 3000);
                    getCityData();
                } else if (isStart) {
                    MultistageSelectorRangeFragment selectorFragment = new MultistageSelectorRangeFragment();
                    selectorFragment.setData(this, options1Items, options2Items, options3Items);
                    selectorFragment.show(getSupportFragmentManager(), null);
                } else {
                    stopTipsDialog();
                }
                break;
            case R.id.tv_start://开始掘客
                if (!isStart) {
                    stopTipsDialog();
                } else if (TextUtils.isEmpty(city)) {
                    MyDialog.popupToast2(this, "城市不能为空", 2000);
                } else if (TextUtils.isEmpty(ed_key_word.getText())) {
                    MyDialog.popupToast2(this, "关键字不能为空", 2000);
                } else {
                    keyWord = ed_key_word.getText().toString();
                    // Cursor, list, counters and the right-hand label are reset before the first
                    // request, so the new run starts from zero.
                    page = "";
                    map_type = 0;
                    mList.clear();
                    adapter.setNewInstance(mList);
                    adapter.notifyDataSetChanged();
                    setNum("0", "0");
                    tv_right.setText("我的客源(0)");
                    tv_start.setBackgroundResource(R.drawable.bg_orange_button);
                    tv_start.setText("停止掘客");
                    // Both flags are set before getRangeAreaData so the loop sees a live run.
                    isStart = false;
                    isStop = false;
                    getRangeAreaData();
                }
                break;
            default:
                break;
        }
    }
}
