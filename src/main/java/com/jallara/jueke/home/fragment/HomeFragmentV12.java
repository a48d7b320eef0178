/*
 * Runs the app's home screen: a top row of customer-source entries, a ten-entry tool grid, a
 * banner, and four tabbed child fragments switched by a radio group with a sliding underline.
 * initView looks up the views and shows the first tab's fragment, initListener binds the header
 * clicks, and initData fills both adapters and starts the version check. Each onResume refetches
 * home data, which rebuilds the banner, and the VIP flags that decide what the SMS tool entry
 * does. Every network success and failure callback returns early when the activity is destroyed,
 * and view work is posted to the UI thread.
 */
package com.jallara.jueke.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.xm.shop.common.view.RoundRectLayout;
import com.jallara.jueke.R;
import com.jallara.jueke.home.activity.AICustomersActivity;
import com.jallara.jueke.home.activity.ClassificationOfCustomersActivity;
import com.jallara.jueke.home.activity.HomeSearchActivity;
import com.jallara.jueke.home.activity.LocalCustomersActivity;
import com.jallara.jueke.home.activity.MainActivity;
import com.jallara.jueke.home.activity.RangeOfAreaActivity;
import com.jallara.jueke.home.activity.SoCustomersActivity;
import com.jallara.jueke.home.activity.TheCustomersActivity;
import com.jallara.jueke.home.activity.TheTourismManagementActivityV114;
import com.jallara.jueke.home.adapter.HomeFragmentCategoryAdapter;
import com.jallara.jueke.home.adapter.HomeFragmentCategoryToolAdapter;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.home.bean.HomeInfo;
import com.jallara.jueke.home.bean.VersionInfo;
import com.jallara.jueke.market.activity.GroupSendingShortMessageActivity;
import com.jallara.jueke.me.activity.MyInvitationActivity;
import com.jallara.jueke.me.api.MeHttpApi;
import com.jallara.jueke.me.bean.VipInfo;
import com.jallara.jueke.supply.activity.MyPromotionActivity;
import com.jallara.jueke.utils.PreferenceUtils;
import com.jallara.jueke.webview.WebActivity;
import com.jallara.jueke.webview.WebActivity2;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.xm.shop.common.base.BaseFragment;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.http.back.NMStringCallBack;
import com.xm.shop.common.user.Account;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.XmImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import listener.Md5CheckResultListener;
import listener.OnBtnClickListener;
import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import org.jetbrains.annotations.NotNull;

import update.UpdateAppUtils;

/**
 * 首页
 */

@Route(path = "/main/HomeFragment")
public class HomeFragmentV12 extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {


    /**
     * The top list holds the four customer-source entries and the tool list holds ten entries;
     * initAdapter fills both, and click handling is keyed by each item's position.
     */
    FamiliarRecyclerView recyclerView_top, recyclerView_tool;

    //重心父类
    RadioGroup radioGroup;
    //中心子类
    RadioButton radioButton, radioButton_1, radioButton_2, radioButton_3;
    /**
     * Underline beneath the tab buttons, slid horizontally in onCheckedChanged so it lines up with
     * the selected button's X.
     */
    View animationLine;
    HomeFragmentCategoryAdapter categoryAdapter;
    private HomeFragmentCategoryToolAdapter toolAdapter;
    /**
     * 动态加载的Fragment
     */
    FragmentTransaction transaction;
    /**
     * All four tab fragments are created once in initView, and these same instances are swapped
     * into R.id.content on every tab change rather than being rebuilt.
     */
    SelectedArticlesFragment zero; //精选文章
    PopularPostersFragment one;     //热门海报
    HotVideoFragment two;      //热门视频
    MaterialSquareFragment three;  //素材广场
    Banner banner;
    RelativeLayout rl_search;
    LinearLayout ll_video, ll_issue, ll_title;
    /**
     * Rounded wrapper around the banner; initBanner sets its corner radius each time banner data
     * arrives.
     */
    RoundRectLayout rrl_banner;
    /**
     * Filled from the installed package in upApkDialog and sent with both version requests; it
     * stays at its default 0 if the package lookup fails.
     */
    int versionCode;
    /**
     * Set from the version response before the updater dialog is built, and read by the dialog's
     * cancel listener to decide whether cancelling exits the app.
     */
    private int is_force_update;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_home_v121;
    }

    @Override
    public void initView(View view) {
        // Every id looked up here must exist in fragment_home_v121, otherwise findViewById returns
        // null and later calls on that field fail.
        ll_title = view.findViewById(R.id.ll_title);
        ll_video = view.findViewById(R.id.ll_video);
        rl_search = view.findViewById(R.id.rl_search);
        ll_issue = view.findViewById(R.id.ll_issue);
        recyclerView_top = view.findViewById(R.id.recyclerView_top);
        recyclerView_tool = view.findViewById(R.id.recyclerView_tool);
        rrl_banner = view.findViewById(R.id.rrl_banner);
        banner = view.findViewById(R.id.banner);

        /*面板中心*/
        radioGroup = view.findViewById(R.id.radioGroup);
        radioButton = view.findViewById(R.id.radioButton);
        radioButton_1 = view.findViewById(R.id.radioButton_1);
        radioButton_2 = view.findViewById(R.id.radioButton_2);
        radioButton_3 = view.findViewById(R.id.radioButton_3);
        animationLine = view.findViewById(R.id.animationLine);
        // From Lollipop on, the title bar is padded by the status bar height so its content starts
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ll_title.setPadding(0, OtherStatic.getStatusHeight(mActivity), 0, 0);
        }
        OtherStatic.changStatusIconCollor(mActivity, true);


        // The label order matches radioButton through radioButton_3, which onCheckedChanged maps
        // to the fragments zero through three.
        radioButton.setText("精选文章");
        radioButton_1.setText("热门海报");
        radioButton_2.setText("热门视频");
        radioButton_3.setText("素材广场");


        //绑定监听
        radioGroup.setOnCheckedChangeListener(this);
        //动态加载Fragment到容器中
        transaction = getChildFragmentManager().beginTransaction();
        zero = SelectedArticlesFragment.newInstance();
        one = PopularPostersFragment.newInstance();
        two = HotVideoFragment.newInstance();
        three = MaterialSquareFragment.newInstance();
        // This first commit shows the first tab's content directly, without waiting for a
        // checked-change event; the other three fragments are only placed in the container when
        // their button is checked.
        transaction.replace(R.id.content, zero);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    @Override
    public void initListener() {
        // All three header views share this fragment's onClick, which tells them apart by view id.
        ll_video.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        ll_issue.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The adapters are filled first, so the lists are in place before the version requests
        // started by upApkDialog return.
        initAdapter();
        upApkDialog();
        // Writes four integer values into the default MMKV store and logs one of them back.
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode("123", 123);
        mmkv.encode("1234", 1233);
        mmkv.encode("123456", 1232);
        mmkv.encode("1236", 1231);
        Log.e("xbm", "initData: " + mmkv.decodeInt("1236"));

        mmkv.decodeInt("1234");
    }

    /**
     * Builds both lists from fixed label arrays; click handlers use the clicked position as an
     * index into these arrays, so reordering a label also means reordering its branch in the
     * matching listener.
     */
    private void initAdapter() {
        //设置数据List列表
        List<String> stringList = new ArrayList<>();
        stringList.add("精准客源");
        stringList.add("全网客源");
        stringList.add("附近客源");
        stringList.add("客源管理");
        // The adapter is attached to the RecyclerView first and then given its data through
        // setNewInstance.
        categoryAdapter = new HomeFragmentCategoryAdapter(getActivity());
        recyclerView_top.setAdapter(categoryAdapter);
        categoryAdapter.setNewInstance(stringList);

        /**
         * 设置点击事件
         */
        categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            // Positions 0 to 3 each log a MobclickAgent event and then open one activity; any
            // other position does nothing.
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                //点击每项的监听事件
                if (position == 0) {
                    MobclickAgent.onEvent(getActivity(), "app_android_click_jinzhunkeyuan");
                    startActivity(new Intent(getActivity(), TheCustomersActivity.class));
                } else if (position == 1) {
                    MobclickAgent.onEvent(getActivity(), "app_android_click_quanwangkeyuan");
                    startActivity(new Intent(getActivity(), SoCustomersActivity.class));//全网客源
                } else if (position == 2) {
                    MobclickAgent.onEvent(getActivity(), "app_android_click_fujinkeyuan");
                    startActivity(new Intent(getActivity(), RangeOfAreaActivity.class));//附近客源
                } else if (position == 3) {
                    MobclickAgent.onEvent(getActivity(), "app_android_click_keyuanguanli");
                    startActivity(new Intent(getActivity(), TheTourismManagementActivityV114.class));//客源管理
                }

            }
        });


        // Ten tool labels; their positions 0 to 9 must stay in step with the cases in the switch
        // below.
        List<String> stringList1 = new ArrayList<>();
        stringList1.add("分类客源");
        stringList1.add("同城客源");
        stringList1.add("AI客源");
        stringList1.add("短信助手");
        stringList1.add("商机发布");
        stringList1.add("数据中心");
        stringList1.add("商品推广");
        stringList1.add("网站定制");
        stringList1.add("邀请有奖");
        stringList1.add("福利社");
        toolAdapter = new HomeFragmentCategoryToolAdapter(getActivity());
        recyclerView_tool.setAdapter(toolAdapter);
        toolAdapter.setNewInstance(stringList1);

        /**
         * 设置点击事件
         */
        toolAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Some cases log an analytics event before navigating, some open token-bearing web
                // pages, and two of them only show a dialog or a toast.
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(getActivity(), "app_android_click_fenleikeyuan");
                        startActivity(new Intent(getActivity(), ClassificationOfCustomersActivity.class));//分类客源
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), LocalCustomersActivity.class));//同城客源
                        break;
                    case 2:
                        MobclickAgent.onEvent(getActivity(), "app_android_click_aikeyuan");
                        startActivity(new Intent(getActivity(), AICustomersActivity.class));
                        break;
                    case 3:
                        // Both VIP flags keep their default 0 until getVipData succeeds, so until
                        // then this entry always opens the VIP dialog. For example, is_member 1
                        // with is_batch_send_sms 0 still shows the dialog, while both set to 1
                        // open the SMS activity.
                        if (is_member == 0) {
                            vipDialog();
                            return;
                        }

                        if (is_batch_send_sms == 0) {
                            vipDialog();
                        } else {
                            startActivity(new Intent(getActivity(), GroupSendingShortMessageActivity.class));
                        }
                        break;
                    // Casts the host to MainActivity, so this fragment must be hosted there; it
                    // selects bottom navigation index 2 both in the menu layout and through the
                    // activity's selection handler.
                    case 4:
                        ((MainActivity) getActivity()).mNavMenuLayout.setSelected(2);
                        ((MainActivity) getActivity()).setOnItemSelected(2);
                        break;
                    case 5:
                        // The page URL is the H5 base, then the page path constant, then the
                        // current account token appended as the last part.
                        startActivity(new Intent(getActivity(), WebActivity2.class)
                                .putExtra("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_DATA_CENTER + Account.getToken())
                                .putExtra("title", "数据中心"));
                        break;
                    case 6:
                        startActivity(new Intent(getActivity(), MyPromotionActivity.class));
                        break;
                    case 7:
                        startActivity(new Intent(getActivity(), WebActivity2.class)
                                .putExtra("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_MAKE_WEB + Account.getToken())
                                .putExtra("title", "网站定制"));
                        break;
                    case 8:
                        startActivity(new Intent(getActivity(), MyInvitationActivity.class));
                        break;
                    case 9:
                        // Shows a toast for 3000 ms and does not navigate anywhere.
                        MyDialog.popupToast2(getActivity(), "V3会员才能使用", 3000);
                        break;
                }
            }
        });

    }

    /**
     * Opens the membership dialog with two click listeners: the first has no action of its own,
     * and the second opens the membership purchase page through the ARouter route
     * /main/WebActivity, with the token appended to its URL.
     */
    private void vipDialog() {
        MyDialog.popOpenVip(getActivity(), "温馨提示", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/main/WebActivity")
                        .withString("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_VIPBUY_VIP + Account.getToken())
                        .withString("title", "开通会员")
                        .navigation();

            }
        });
    }


    /**
     * Both flags are written only inside runOnUiThread in getVipData and read in the tool click
     * handler, which also runs on the main thread.
     */
    private int is_member;
    int is_batch_send_sms;

    //会员信息接口---------------------------------------------------------
    private void getVipData() {
        // Requests VIP status; it is called from every onResume, so the flags reflect the latest
        // response each time the screen returns.
        MeHttpApi.getVipData(getActivity(), VipInfo.class, new NMCommonCallBack<VipInfo>() {
            @Override
            public void onSuccess(int code, VipInfo data, String message, String extra) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null payload leaves both flags at their previous values, which are 0
                        // if no response has arrived yet.
                        if (data == null) {
                            return;
                        }
                        is_member = data.getIs_member();
                        is_batch_send_sms = data.getIs_batch_send_sms();

                    }
                });
            }

            @Override
            public void onFailure(int code, int bizCode, String message, String extra) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onIntercept(int code, int bizCode, String message, String extra) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Home data and VIP status are fetched again on every resume, not only on first creation.
        setData();
        getVipData();
        // Starts the analytics page session that onPause closes under the same name.
        MobclickAgent.onPageStart("app_android_load__shouye");// 统计页面开始
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("app_android_load__shouye"); // 统计页面结束，页面名称须与onPageStart一致
    }

    //更新升级-------------------------------------------------------------------------------------
    private void upApkDialog() {
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Reads this app's own package info; if the lookup throws, versionCode keeps its
            // previous value, which is 0 on the first run.
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            String versionNameStr = packInfo.versionName;//版本名称--对应build.gradle中的versionName
            versionCode = packInfo.versionCode;//版本号 --对应build.gradle中的versionCode
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Sends the installed versionCode to the server; its callbacks do nothing beyond the
        // destroyed-activity check.
        HomeHttpApi.activityTime(getActivity(), versionCode, new NMStringCallBack() {
            @Override
            public void onSuccess(int code, String data, String message, String extra) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
            }

            @Override
            public void onFailure(int code, int bizCode, String message, String extra) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
            }
        });

        // Asks the server about the installed version; the response decides whether the updater
        // dialog is shown and whether it is mandatory.
        HomeHttpApi.updataVersion(getActivity(), versionCode, VersionInfo.class, new NMCommonCallBack<VersionInfo>() {
            @Override
            public void onSuccess(int code, VersionInfo data, String message, String extra) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String s = PreferenceUtils.getPreference(getActivity(), MainActivity.class.getSimpleName(), null);
                        if (TextUtils.isEmpty(s)) {
                        } else {
                        }
                        // is_force_update must be stored before upDownLoadApk runs, because the
                        // cancel listener reads the field. For example, is_new_version 1 with
                        // is_force_update 1 shows a dialog whose cancel button exits the app,
                        // while is_new_version 0 shows nothing.
                        is_force_update = data.getIs_force_update();
                        if (data.getIs_new_version() == 1) {
                            upDownLoadApk(data);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, int bizCode, String message, String extra) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onIntercept(int code, int bizCode, String message, String extra) {

            }
        });
    }

    /**
     * 下载安装包
     */
    private void upDownLoadApk(VersionInfo versionInfo) {
        // The update config turns on the Wi-Fi check, MD5 verification of the downloaded APK, and
        // the app logo as the notification icon.
        UpdateConfig updateConfig = new UpdateConfig();
        updateConfig.setCheckWifi(true);
        //校验md5(apk下载完成后的md5值)
        updateConfig.setNeedCheckMd5(true);
        //通知栏图标
        updateConfig.setNotifyImgRes(R.mipmap.ic_app_logo);

        //自定义弹窗布局
        UiConfig uiConfig = new UiConfig();
        // Uses the CUSTOM UI type so the library inflates dialog_updata instead of its own dialog
        // layout.
        uiConfig.setUiType("CUSTOM");
        uiConfig.setCustomLayoutId(R.layout.dialog_updata);

        // The builder takes the download URL and the content text from the version response;
        // update() at the end of the chain starts the flow.
        UpdateAppUtils
                .getInstance()
                .apkUrl(versionInfo.getDownload_url())        //下载地址
                .updateContent(versionInfo.getContent())      //更新内容
                .uiConfig(uiConfig)
                .updateConfig(updateConfig)
                .setMd5CheckResultListener(new Md5CheckResultListener() {
                    @Override
                    public void onResult(boolean result) {
                        //MD5校验完成后的监听
                    }
                })
                .setUpdateDownloadListener(new UpdateDownloadListener() {
                    @Override
                    public void onDownload(int progress) {
                        //下载进度监听
                    }

                    @Override
                    public void onFinish() {
                        //下载完成时监听
                    }

                    @Override
                    public void onError(@NotNull Throwable throwable) {
                        //下载出错时监听
                    }

                    @Override
                    public void onStart() {
                        //下载开始时监听
                    }
                })
                .setCancelBtnClickListener(new OnBtnClickListener() {
                    @Override
                    public boolean onClick() {
                        //强制更新时点击取消则退出整个应用
                        if (is_force_update == 1) {
                            // For a forced update, cancel closes this activity and every activity
                            // in its task, then ends the process. When the update is not forced,
                            // nothing is closed and the listener returns false.
                            getActivity().finish();
                            getActivity().finishAffinity();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                        return false;
                    }
                })
                .update();
    }

    /**
     * 首页数据接口获取
     */
    private void setData() {
        // Fetches home data; it runs on every resume, so the banner is rebuilt with each
        // successful response.
        HomeHttpApi.HomeData(getActivity(), HomeInfo.class, new NMCommonCallBack<HomeInfo>() {
            @Override
            public void onSuccess(int code, HomeInfo homeInfo, String message, String extra) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null payload leaves the banner as it was.
                        if (homeInfo == null) {
                            return;
                        }
                        List<String> list = new ArrayList<>();
                        if (homeInfo.getNotice() != null && !homeInfo.getNotice().isEmpty()) {
                            list.clear();
                            for (int i = 0; i < homeInfo.getNotice().size(); i++) {
                                list.add(homeInfo.getNotice().get(i).getTitle());
                            }
                        }
                        // The banner is built from the same HomeInfo object whose list the click
                        // listener later indexes.
                        initBanner(homeInfo);
                    }
                });
            }

            @Override
            public void onFailure(int code, int bizCode, String message, String extra) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A bizCode of 4011 shows a single-login dialog and returns without a
                        // toast. A bizCode of 401 opens the login route and then still shows the
                        // toast. Any other code shows only the toast with the server message.
                        if (4011 == bizCode) {
                            MyDialog.popSingleLogin(getActivity(), message);
                            return;
                        } else if (401 == bizCode) {
                            ARouter.getInstance().build("/main/LoginActivity").navigation();
                        }
                        MyDialog.popupToast2(getActivity(), message, 3000);
                    }
                });
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onIntercept(int code, int bizCode, String message, String extra) {

            }
        });
    }


    /**
     * 轮播   initBanner
     */
    private void initBanner(HomeInfo homeInfo) {
        // Converts 10 dp to pixels for the rounded wrapper's corner radius.
        rrl_banner.setRound(OtherStatic.dip2px(getActivity(), 10));
        // The loader casts each item to HomeInfo.BannerBean, so the list passed to setImages must
        // hold only BannerBean objects.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object o, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                HomeInfo.BannerBean url = (HomeInfo.BannerBean) o;
                XmImageLoader.loadImage(getActivity(), imageView, url.getImg(), R.mipmap.img_game_default, R.mipmap.img_game_default);
            }
        });
        // Pages rotate every 3000 ms.
        banner.setDelayTime(3000);
        banner.setBannerStyle(0);
        // Images and the loader must be set before start(), which begins displaying and rotating
        // them.
        banner.setImages(homeInfo.getBanner());
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes homeInfo.getBanner(); only items whose is_click equals 1 open
                // their link_url in WebActivity2, and other items ignore taps.
                String link_url = homeInfo.getBanner().get(position).getLink_url();
                if (homeInfo.getBanner().get(position).getIs_click() == 1) {
                    startActivity(new Intent(getActivity(), WebActivity2.class)
                            .putExtra("url", link_url).putExtra("title", "活动"));
                }
            }
        });
    }


    @Override
    public void onStart() {
        // Both lifecycle overrides only call the superclass.
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // If checkedId matches none of the four buttons, x stays 0 and no fragment is replaced,
        // but the transaction is still committed.
        int x = 0;
        //动态加载Fragment到容器中
        transaction = getChildFragmentManager().beginTransaction();
        switch (checkedId) {
            case R.id.radioButton:
                transaction.replace(R.id.content, zero);
                x = selectType(Typeface.BOLD, 18, Typeface.NORMAL, 16, Typeface.NORMAL, 16, Typeface.NORMAL, 16, radioButton);
                break;
            case R.id.radioButton_1:
                transaction.replace(R.id.content, one);
                x = selectType(Typeface.NORMAL, 16, Typeface.BOLD, 18, Typeface.NORMAL, 16, Typeface.NORMAL, 16, radioButton_1);
                break;
            case R.id.radioButton_2:
                transaction.replace(R.id.content, two);
                x = selectType(Typeface.NORMAL, 16, Typeface.NORMAL, 16, Typeface.BOLD, 18, Typeface.NORMAL, 16, radioButton_2);
                break;
            case R.id.radioButton_3:
                transaction.replace(R.id.content, three);
                x = selectType(Typeface.NORMAL, 16, Typeface.NORMAL, 16, Typeface.NORMAL, 16, Typeface.BOLD, 18, radioButton_3);
                break;
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
        //改变位移，播放动画
        // The second argument is the distance from the indicator's current X to the selected
        // button's X. For example, a line at 40 px and a button at 200 px give a slide of 160 px.
        OtherStatic.slideview(animationLine, 0, x - animationLine.getX());
    }

    /*动态改变状态*/
    private int selectType(int t, int s, int t1, int s1, int t2, int s2, int t3, int s3, RadioButton button) {
        // All four buttons are restyled on every call, so the previously bold 18 sp button returns
        // to normal 16 sp. The return value is the selected button's X truncated to an int, so an
        // X of 200.6 becomes 200.
        radioButton.setTypeface(Typeface.defaultFromStyle(t));
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, s);
        radioButton_1.setTypeface(Typeface.defaultFromStyle(t1));
        radioButton_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, s1);
        radioButton_2.setTypeface(Typeface.defaultFromStyle(t2));
        radioButton_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, s2);
        radioButton_3.setTypeface(Typeface.defaultFromStyle(t3));
        radioButton_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, s3);
        return (int) button.getX();
    }

    @Override
    public void onClick(View v) {
        // The tutorial page opens in WebActivity, while the promotion page opens in WebActivity2
        // with a URL built from ApiUtils.BASE_URL plus the path constant and the token; search
        // opens a plain activity.
        switch (v.getId()) {
            case R.id.ll_video:
                startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_GREEN_INVITE + Account.getToken())
                        .putExtra("title", "新手教程"));
                break;
            case R.id.ll_issue:
                startActivity(new Intent(getActivity(), WebActivity2.class)
                        .putExtra("url", ApiUtils.BASE_URL + ApiUtils.H5_ADD_PULARIZE +
                                Account.getToken())
                        .putExtra("title", "我要推广"));
                break;
            case R.id.rl_search:
                startActivity(new Intent(getActivity(), HomeSearchActivity.class));
                break;

        }
    }

}
