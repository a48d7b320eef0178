/*
 * Shows the signed-in user's profile and lets each field be changed. On every onResume, setData
 * fetches the profile, fills the rows and keeps it in mInfo. The nickname, WeChat id, career,
 * phone and profile rows open editor screens seeded with the current value. Gender and region are
 * chosen in wheel pickers on this screen and sent straight to the server through upUserData. The
 * region lists come from an assets JSON file parsed on a worker thread started through mHandler,
 * and the region row works only after the handler has set isLoaded. The logout row opens the
 * confirmation popup built by BaseToActivityDialog.
 */
package com.jallara.jueke.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.jallara.jueke.R;
import com.jallara.jueke.home.bean.JsonBean;
import com.jallara.jueke.me.api.MeHttpApi;
import com.jallara.jueke.me.bean.MeInfo;
import com.jallara.jueke.utils.GetJsonDataUtil;
import com.jallara.jueke.webview.WebActivity;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.http.back.NMStringCallBack;
import com.xm.shop.common.user.Account;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ToastUtil;
import com.xm.shop.common.util.XmImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout toolbar_root;
    RelativeLayout back;
    TextView toolbar_title;
    RelativeLayout rl_icon;
    ImageView iv_icon;
    TextView view_finish;
    RelativeLayout rl_nickname;
    RelativeLayout rl_gender;
    RelativeLayout rl_wx_id;
    RelativeLayout rl_profession;
    RelativeLayout rl_area;
    RelativeLayout rl_phone;
    RelativeLayout rl_synopsis;
    TextView tv_nickname;
    TextView tv_gender;
    TextView tv_wx_id;
    TextView tv_profession;
    TextView tv_phone;
    TextView tv_synopsis;
    TextView tv_area;
    /**
     * The last profile loaded by setData; it is null until the first successful load, and the
     * editor rows ignore taps while it is null.
     */
    private MeInfo mInfo;
    /**
     * Index 0 is "男" and index 1 is "女". The index plus one is the sex code sent to the server,
     * and it matches the codes that setData reads back.
     */
    List<String> sexList = new ArrayList<>();
    /**
     * The gender picker, built once in initOptionPicker and reused on every tap of the gender row.
     */
    private OptionsPickerView pvOptions;
    /**
     * The worker thread that parses the region data; the null check in mHandler ensures it is
     * created at most once.
     */
    private Thread thread;
    /**
     * These are the message codes handled by mHandler: start parsing, parsing done, parsing
     * failed.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * Set once this instance has parsed the region lists below.
     */
    private boolean isLoaded = false;
    /**
     * These are three parallel lists: options2Items.get(i) holds the city names of province i, and
     * options3Items.get(i).get(c) holds the area names of city c in province i.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    public void initView() {
        toolbar_root = findViewById(R.id.toolbar_root);
        back = findViewById(R.id.back);
        toolbar_title = findViewById(R.id.toolbar_title);
        rl_icon = findViewById(R.id.rl_icon);
        iv_icon = findViewById(R.id.iv_icon);
        view_finish = findViewById(R.id.view_finish);
        rl_nickname = findViewById(R.id.rl_nickname);
        rl_gender = findViewById(R.id.rl_gender);
        rl_wx_id = findViewById(R.id.rl_wx_id);
        rl_profession = findViewById(R.id.rl_profession);
        rl_area = findViewById(R.id.rl_area);
        rl_phone = findViewById(R.id.rl_phone);
        rl_synopsis = findViewById(R.id.rl_synopsis);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_gender = findViewById(R.id.tv_gender);
        tv_wx_id = findViewById(R.id.tv_wx_id);
        tv_profession = findViewById(R.id.tv_profession);
        tv_phone = findViewById(R.id.tv_phone);
        tv_synopsis = findViewById(R.id.tv_synopsis);
        tv_area = findViewById(R.id.tv_area);

        OtherStatic.setNavigationBarLucency(this, toolbar_root);
        toolbar_root.setBackgroundColor(Color.WHITE);
        OtherStatic.changStatusIconCollor(this, true);

    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        rl_icon.setOnClickListener(this);
        view_finish.setOnClickListener(this);
        rl_nickname.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_wx_id.setOnClickListener(this);
        rl_profession.setOnClickListener(this);
        rl_area.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_synopsis.setOnClickListener(this);
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public void initData() {
        toolbar_title.setText("设置");
        String imageUrl = getIntent().getStringExtra("image_url");
        // The avatar passed in by the caller is shown at once; setData later replaces it with the
        // circular profile image.
        XmImageLoader.loadImage(this, iv_icon, imageUrl);
        // sexList must be filled before initOptionPicker, because that method hands the list to
        // the picker.
        sexList.add("男");
        sexList.add("女");
        initOptionPicker();
        // Starts the region parsing now, so the data is likely ready by the time the region row is
        // tapped.
        getCityData();
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_setting;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This reloads each time the screen comes back to the front, so values saved by the editor
        // screens and the avatar web page show up here.
        setData();
    }

    private void setData() {
        MeHttpApi.MeLoadData(getActivity(), MeInfo.class, new NMCommonCallBack<MeInfo>() {
            @Override
            public void onSuccess(int request_code, final MeInfo t, String message, String result_code) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                // A null profile leaves every row and mInfo unchanged.
                if (t == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        XmImageLoader.loadCircleImage(getActivity(), iv_icon, t.getFace(),
                                R.mipmap.icon_user_defult, R.mipmap.icon_user_defult);

                        if (!TextUtils.isEmpty(t.getNickname())) {
                            tv_nickname.setText(t.getNickname());
                        }
                        // The sex codes are 1 for "男" and 2 for "女"; any other value shows "未知".
                        if (t.getSex() == 1) {
                            tv_gender.setText("男");
                        } else if (t.getSex() == 2) {
                            tv_gender.setText("女");
                        } else {
                            tv_gender.setText("未知");
                        }
                        // mInfo is set only here, so the editor rows start working after the first
                        // successful load.
                        mInfo = t;
                        // Empty fields show the "请填写" placeholder instead of blank text.
                        tv_wx_id.setText(TextUtils.isEmpty(t.getWechat_number()) ? "请填写" : t.getWechat_number());
                        tv_profession.setText(TextUtils.isEmpty(t.getCareer()) ? "请填写" : t.getCareer());
                        tv_phone.setText(TextUtils.isEmpty(t.getOpen_mobile()) ? "请填写" : t.getOpen_mobile());
                        tv_synopsis.setText(TextUtils.isEmpty(t.getProfile()) ? "请填写" : t.getProfile());
                        // The area text is replaced only when a province is present; otherwise the
                        // current text stays, including a value just chosen in the picker.
                        if (!TextUtils.isEmpty(t.getProvince())) {
                            tv_area.setText(t.getProvince() + t.getCity() + t.getArea());
                        }
                    }
                });
            }

            @Override
            public void onFailure(int request_code, int error_code, final String error_message, String error_msg) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(getActivity(), error_message, 3000);
                    }
                });
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onIntercept(int request_code, int error_code, String error_message, String error_msg) {

            }
        });
    }

    /**
     * The starting selection of the region picker, read each time showPickerView builds it; fields
     * default to 0, the first entry in each column.
     */
    int op1,op2,op3;
    /**
     * Unlike SetPhoneActivity, both outcomes only show a toast; the row text was already set
     * locally by the picker that made the change.
     */
    private void upUserData(String key, String value,String province, String city, String area) {
        MeHttpApi.upUserData(this, key, value,province, city, area, new NMStringCallBack() {
            @Override
            public void onSuccess(int request_code, String t, String message, String result_code) {
                if (OtherStatic.isDestroy(SettingActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(message);
                    }
                });
            }

            @Override
            public void onFailure(int request_code, int error_code, String error_message, String error_msg) {
                if (OtherStatic.isDestroy(SettingActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(error_message);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_icon:
                // The avatar is changed in a web page whose URL ends with the account token; the
                // next onResume reloads the new face.
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url",ApiUtils.BASE_H5_URL+ApiUtils.H5_SELECT_AVATAR+ Account.getToken()).putExtra("title","选择头像"));
                break;
            case R.id.view_finish:
                //退出登录
                BaseToActivityDialog(this, "提示", "确定退出吗?", "取消", "确定",
                        LoginActivity.class, null);
                break;
            case R.id.rl_nickname:
                //设置昵称
                if (mInfo == null) {
                    // Returning here has the same effect as break: the tap is ignored until the
                    // profile has loaded.
                    return;
                }
                startActivity(new Intent(SettingActivity.this, NickNameActivity.class)
                        .putExtra("nickname", mInfo.getNickname()));
                break;
            case R.id.rl_gender:
                //设置性别
                pvOptions.show();
                break;
            case R.id.rl_wx_id:
                //设置wxid
                if (mInfo == null) {
                    return;
                }
                startActivity(new Intent(SettingActivity.this, WXIdActivity.class)
                        .putExtra("wechat_number", mInfo.getWechat_number()));
                break;
            case R.id.rl_profession:
                //职业
                if (mInfo == null) {
                    return;
                }
                startActivity(new Intent(SettingActivity.this, ProfessionActivity.class)
                        .putExtra("career", mInfo.getCareer()));
                break;
            case R.id.rl_area:
                //地区
                if(isLoaded){
                    // isLoaded is set only when mHandler handles MSG_LOAD_SUCCESS, so a tap made
                    // before parsing finishes just shows a wait message.
                    showPickerView();
                }else{
                    MyDialog.popupToast2(SettingActivity.this, "数据解析未完成,请稍后再试", 3000);
                }
                break;
            case R.id.rl_phone:
                //电话
                if (mInfo == null) {
                    return;
                }
                startActivity(new Intent(SettingActivity.this, SetPhoneActivity.class)
                        .putExtra("phone", mInfo.getOpen_mobile()));
                break;
            case R.id.rl_synopsis:
                //简介
                if (mInfo == null) {
                    return;
                }
                startActivity(new Intent(SettingActivity.this, SynopsisActivity.class)
                        .putExtra("profile", mInfo.getProfile()));
                break;
        }
    }

    /**
     * 弹出选择器
     */
    private void showPickerView() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String province = options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";
                String city = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2) : "";
                String area = options2Items.size() > 0 && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0 ? options3Items.get(options1).get(options2).get(options3) : "";
                String tx = province + city + area;
                tv_area.setText(tx);
                // The region is sent with an empty value and the three names in their own
                // parameters.
                upUserData("region","",province,city,area);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setSelectOptions(op1,op2,op3)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(16)
                .setLineSpacingMultiplier(2.0f)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // A repeated MSG_LOAD_DATA does nothing once the thread exists.
                    if (thread == null) {//如果已创建就不再重新创建子线程了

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
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    // This uses a shorter toast (500 ms) than the other messages on this screen.
                    MyDialog.popupToast2(SettingActivity.this, "解析数据失败", 500);
                    break;
            }
        }
    };

    private void getCityData() {
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    /**
     * This runs on the worker thread: it reads province.json from assets, converts it to beans,
     * and fills the three parallel lists.
     */
    private void initJsonData(){//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this,"province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // For a province with cities A and B, this adds [A, B] to options2Items and [areas of A,
        // areas of B] to options3Items, keeping the indices aligned with options1Items.
        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                // The areas are copied into a new list, so each city gets its own list in
                // options3Items.
                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());

                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        // Posts the success message back to mHandler, which then sets isLoaded.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }


    /**
     * Each array element is converted to a JsonBean through Gson. If an exception occurs, the
     * beans parsed so far are returned and MSG_LOAD_FAILED is posted.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }



    private void initOptionPicker() {

        // This builds a single-column picker over sexList; choosing an entry updates the row and
        // sends the new code at once.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                String tx = sexList.get(options1);

                tv_gender.setText(tx);
                // options1 0 ("男") sends "1" and options1 1 ("女") sends "2", the same codes
                // setData reads back.
                upUserData("sex",String.valueOf(options1+1),"","","");
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0)
                .setSubmitColor(Color.parseColor("#0B93F2"))
                .setCancelColor(Color.parseColor("#333333"))
                .setBackgroundId(Color.parseColor("#EAEAEA"))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("","","")
                .setOutSideColor(Color.TRANSPARENT)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();
        pvOptions.setPicker(sexList);
    }


    /**
     * Shows a confirmation popup over the local activity and returns it. The left button only
     * dismisses it. The right button signs out of WeChat, then either navigates by the route
     * string when mClass is null, or opens mClass, clears the account and finishes local.
     */
    public static PopupWindow BaseToActivityDialog(final Activity local, String title, String content, String left, String right,
                                                   final Class<?> mClass, final String string) {
        View view = LayoutInflater.from(local).inflate(R.layout.pop_base_to_activity_dialog, null); //加载弹出框的布局
        // The popup fills the whole window, and its translucent black background dims the screen
        // behind it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));


        try {
            // The popup is fitted over the status bar before it is shown at the top-left of the
            // window.
            MyDialog.fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);

            TextView tv_title = (TextView) view.findViewById(R.id.title);
            TextView tv_content = (TextView) view.findViewById(R.id.content);
            LinearLayout ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
            LinearLayout ll_right = (LinearLayout) view.findViewById(R.id.ll_right);
            TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
            TextView tv_right = (TextView) view.findViewById(R.id.tv_right);

            tv_title.setText(title);
            tv_content.setText(content);
            tv_left.setText(left);
            tv_right.setText(right);
            ll_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            ll_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // ShareSDK needs the current activity, and the WeChat authorization is removed
                    // only when it is still valid.
                    Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                    ShareSDK.setActivity(local); // 设置分享的activity
                    if (plat.isAuthValid()) {
                        plat.removeAccount(true);
                    }
                    // The only call on this screen passes LoginActivity with a null route, so it
                    // takes the second branch.
                    if (mClass == null) {
                        ARouter.getInstance().build(string).navigation();
                    } else {
                        local.startActivity(new Intent(local, mClass));
                        Account.clear(local);//清除用户信息
                        local.finish();
                    }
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
     * Lets the anonymous callbacks and runnables reach this activity without qualifying this.
     */
    private Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
