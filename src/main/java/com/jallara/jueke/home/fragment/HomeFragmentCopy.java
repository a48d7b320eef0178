/*
 * Drives the home screen: it binds the views, fills a fixed eight-entry category grid that opens
 * other screens, and loads four kinds of server data (home notices, banners and activities, VIP
 * flags, a paged list of recommended customers, and the app version). The fields list, page and
 * footer hold the paging state. onResume, onRefresh, onLoadMore and the success callback of
 * getRecommendData all read or write them, and every resume starts again from page 1. Each network
 * callback first checks whether the host activity is destroyed, then posts its view and field
 * updates to the main thread with runOnUiThread. The version check runs once, from initData, and
 * it can open an update dialog whose cancel button closes the app when the update is forced.
 */
package com.jallara.jueke.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.xm.shop.common.view.RoundRectLayout;
import com.jallara.jueke.R;
import com.jallara.jueke.home.activity.ClassificationOfCustomersActivity;
import com.jallara.jueke.home.activity.LocalCustomersActivity;
import com.jallara.jueke.home.activity.MainActivity;
import com.jallara.jueke.home.activity.RangeOfAreaActivity;
import com.jallara.jueke.home.activity.SoCustomersActivity;
import com.jallara.jueke.home.activity.TestViewActivity;
import com.jallara.jueke.home.activity.TheTourismManagementActivityV114;
import com.jallara.jueke.home.adapter.HomeFragmentAcAdapter;
import com.jallara.jueke.home.adapter.HomeFragmentCategoryAdapter;
import com.jallara.jueke.home.adapter.HomeFragmentRecommendCustomersAdapter;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.home.bean.HomeInfo;
import com.jallara.jueke.home.bean.RecommendInfo;
import com.jallara.jueke.home.bean.VersionInfo;
import com.jallara.jueke.market.activity.GroupSendingShortMessageActivity;
import com.jallara.jueke.me.api.MeHttpApi;
import com.jallara.jueke.me.bean.VipInfo;
import com.jallara.jueke.utils.PreferenceUtils;
import com.jallara.jueke.webview.WebActivity2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.sunfusheng.marqueeview.MarqueeView;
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

public class HomeFragmentCopy extends BaseFragment {

    /**
     * Set by upApkDialog from the package info before both version requests are sent; if the
     * package lookup fails it keeps its earlier value, which is 0 at first.
     */
    int versionCode;
    LinearLayout linearLayout_root_title;
    MarqueeView marqueeView;
    FamiliarRecyclerView recyclerView;
    FamiliarRecyclerView recyclerView_ac;
    FamiliarRecyclerView recyclerView_ac_cus;
    Banner banner;
    RoundRectLayout rrl_banner;
    HomeFragmentAcAdapter homeFragmentAcAdapter;
    HomeFragmentRecommendCustomersAdapter recommendCustomersAdapter;
    HomeFragmentCategoryAdapter categoryAdapter;
    LinearLayout toolbar_root;
    RelativeLayout back;
    TextView tv_recommend;
    SmartRefreshLayout refreshView;
    private int is_member;//是否是会员
    /**
     * This flag and is_member start at 0 and change only when getVipData succeeds, so until then
     * the SMS category entry always opens the VIP dialog.
     */
    int is_batch_send_sms; //是否是开启批量发送短信功能
    /**
     * Paging cursor kept as a string; it is reset to "1" on refresh and resume, and after each
     * successful page it takes the server's next_page value.
     */
    String page = "1";
    /**
     * Holds the recommended customers from all pages loaded so far; the same instance is given to
     * the adapter again after each page.
     */
    List<RecommendInfo.DataBean> list = new ArrayList<>();
    /**
     * Non-null only while the "all loaded" footer is attached to the recommend adapter, which
     * keeps the footer from being added twice.
     */
    private View footer;

    /**
     * Set from the version response before the update dialog opens, and read later by that
     * dialog's cancel handler.
     */
    private int is_force_update; //0不强制更新 1强制更新


    /**
     * Binds the views and configures pull-to-refresh; the refresh callbacks use
     * recommendCustomersAdapter, which initData creates.
     */
    @Override
    public void initView(View view) {
        linearLayout_root_title = view.findViewById(R.id.linearLayout_root_title);
        marqueeView = view.findViewById(R.id.marqueeView);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView_ac = view.findViewById(R.id.recyclerView_ac);
        recyclerView_ac_cus = view.findViewById(R.id.recyclerView_ac_cus);
        rrl_banner = view.findViewById(R.id.rrl_banner);
        banner = view.findViewById(R.id.banner);
        refreshView = view.findViewById(R.id.refresh_view);
        tv_recommend = view.findViewById(R.id.tv_recommend);
        // Pads the title bar by the status bar height so its content sits below the status bar on
        // API 21 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            linearLayout_root_title.setPadding(0, OtherStatic.getStatusHeight(getActivity()), 0, 0);
        }
        OtherStatic.changStatusIconCollor(mActivity, true);
        refreshView.setEnableLoadMore(true);//加载更多
        // Auto load-more is off, so a new page is requested only when the user pulls up at the end
        // of the list.
        refreshView.setEnableAutoLoadMore(false);
        refreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page stored in page, which the previous successful load already
                // moved forward to the next page.
                getRecommendData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears and notifies before the reload so that old rows disappear at once; page
                // must go back to "1" before getRecommendData reads it.
                list.clear();
                recommendCustomersAdapter.notifyDataSetChanged();
                page = "1";
                // setData and getRecommendData run at the same time, and both call finishRefresh,
                // so the spinner stops when the first of them answers.
                setData();
                getRecommendData();
            }
        });
    }

    /**
     * Builds the category grid. The order of the labels must match the position branches in the
     * click listener, so reordering the list means changing those branches too. This method also
     * starts the one-time version check.
     */
    @Override
    public void initData() {
        List<String> list = new ArrayList<>();
        list.add("全国客源");
        list.add("分类客源");
        list.add("范围客源");
        list.add("同城客源");
        list.add("全网客源");
        list.add("客源管理");
        list.add("短信群发");
        list.add("供需");
        categoryAdapter = new HomeFragmentCategoryAdapter(getActivity());
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setNewInstance(list);
        categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Maps each grid position to a screen. Position 6 is gated by the VIP flags.
                // Position 7 switches the host's bottom navigation to tab 2, which assumes the
                // fragment is hosted by MainActivity; the cast fails with any other host.
                if (position == 0) {
                    startActivity(new Intent(getActivity(), TestViewActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(getActivity(), ClassificationOfCustomersActivity.class));
                } else if (position == 2) {
                    startActivity(new Intent(getActivity(), RangeOfAreaActivity.class));
                } else if (position == 3) {
                    startActivity(new Intent(getActivity(), LocalCustomersActivity.class));
                } else if (position == 4) {
                    startActivity(new Intent(getActivity(), SoCustomersActivity.class));
                } else if (position == 5) {
                    startActivity(new Intent(getActivity(), TheTourismManagementActivityV114.class));
                } else if (position == 6) {
                    // Both flags must be nonzero. For example, is_member=1 with
                    // is_batch_send_sms=0 still opens the VIP dialog.
                    if (is_member == 0) {
                        vipDialog();
                    } else {
                        if (is_batch_send_sms == 0) {
                            vipDialog();
                        } else {
                            startActivity(new Intent(getActivity(), GroupSendingShortMessageActivity.class));
                        }
                    }

                } else if (position == 7) {
                    //跳转到供需
                    ((MainActivity) getActivity()).mNavMenuLayout.setSelected(2);
                    ((MainActivity) getActivity()).setOnItemSelected(2);
                }
            }
        });
        // This adapter is filled by setData; the recommend adapter below is filled by
        // getRecommendData.
        homeFragmentAcAdapter = new HomeFragmentAcAdapter(getActivity());
        recyclerView_ac.setAdapter(homeFragmentAcAdapter);

        recommendCustomersAdapter = new HomeFragmentRecommendCustomersAdapter(getActivity());
        recyclerView_ac_cus.setAdapter(recommendCustomersAdapter);

        //版本更新


        upApkDialog();

    }

    /**
     * Shows the VIP prompt. The first listener has an empty body. The second opens the web route
     * with a URL made of the H5 base, the VIP purchase path and the current token, joined with
     * nothing between them.
     */
    private void vipDialog() {
        //弹窗
        MyDialog.popOpenVip(getActivity(), "温馨提示",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/main/WebActivity").withString("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_VIPBUY_VIP + //url
                                Account.getToken()).withString("title", "开通会员").navigation();
                    }
                });

    }

    /**
     * Fetches the VIP flags used by the SMS category entry. A null response or a failure leaves
     * the current flags unchanged.
     */
    private void getVipData() {
        MeHttpApi.getVipData(getActivity(), VipInfo.class, new NMCommonCallBack<VipInfo>() {
            @Override
            public void onSuccess(int code, VipInfo vipInfo, String msg, String time) {
                // Returns early when the host activity is destroyed, because the next step calls a
                // method on getActivity().
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                // The flags are written on the main thread, which is the same thread the category
                // click listener reads them on.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (vipInfo == null) {
                            return;
                        }
                        is_member = vipInfo.getIs_member();
                        is_batch_send_sms = vipInfo.getIs_batch_send_sms();
                        Log.e("xbm", "HOme:is_member: " + is_member);
                        Log.e("xbm", "HOme:is_batch_send_sms: " + is_batch_send_sms);

                    }
                });
            }

            @Override
            public void onFailure(int code, int bizCode, String message, String time) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onIntercept(int code, int bizCode, String message, String time) {

            }
        });
    }

    /**
     * Runs on every resume, including the return from any screen opened here: it resets paging to
     * page 1 and reloads the home data, the VIP flags and the recommend list. An existing footer
     * stays attached until a response whose is_stop is not 1 removes it.
     */
    @Override
    public void onResume() {
        super.onResume();
        list.clear();
        recommendCustomersAdapter.notifyDataSetChanged();
        page = "1";
        setData();
        getVipData();
        getRecommendData();
    }

    /**
     * Requests the current page. On success it appends the items, moves the page cursor forward
     * and uses is_stop to decide between load-more and the end footer.
     */
    private void getRecommendData() {
        HomeHttpApi.homeRecommendData(getActivity(), page, RecommendInfo.class, new NMCommonCallBack<RecommendInfo>() {
            @Override
            public void onSuccess(int code, RecommendInfo info, String msg, String time) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both finish calls are made because this same method serves a pull-down
                        // refresh and a pull-up load-more.
                        refreshView.finishRefresh();
                        refreshView.finishLoadMore();
                        // The cursor moves to the server's next_page, so the next load-more asks
                        // for that page.
                        page = info.getNext_page();
                        for (int i = 0; i < info.getData().size(); i++) {
                            list.add(info.getData().get(i));
                        }
                        // The whole accumulated list is set again each time. For example, two
                        // pages of 10 items leave 20 items in the list and 20 rows in the adapter.
                        recommendCustomersAdapter.setNewInstance(list);
                        // An is_stop value of 1 marks the last page: load-more is turned off and
                        // the footer is inflated and added once. Any other value removes the
                        // footer and turns load-more back on.
                        if (info.getIs_stop() == 1) {
                            refreshView.setEnableLoadMore(false);
                            if (footer == null) {
                                footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_mytask_load_all, recyclerView, false);
                                recommendCustomersAdapter.addFooterView(footer, -1, LinearLayout.VERTICAL);
                            }
                        } else {
                            if (footer != null) {
                                recommendCustomersAdapter.removeFooterView(footer);
                                footer = null;
                            }
                            refreshView.setEnableLoadMore(true);
                        }
                        recommendCustomersAdapter.notifyDataSetChanged();

                    }
                });

            }

            // On failure only the spinners stop; list and page stay unchanged, so the next pull-up
            // asks for the same page again.
            @Override
            public void onFailure(int code, int bizCode, String message, String time) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.finishRefresh();
                        refreshView.finishLoadMore();
                    }
                });

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onIntercept(int code, int bizCode, String message, String time) {

            }
        });
    }

    /**
     * Reads the installed version code, then sends it to two endpoints. The activityTime answer is
     * not used beyond its destroy check. The updataVersion answer starts the update flow when
     * is_new_version equals 1.
     */
    private void upApkDialog() {
        PackageManager manager = getActivity().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            String versionName = info.versionName;
            versionCode = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Both callbacks only return early when the host is destroyed; the response string is not
        // read.
        HomeHttpApi.activityTime(getActivity(), versionCode, new NMStringCallBack() {
            @Override
            public void onSuccess(int code, String str, String msg, String time) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }

            }

            @Override
            public void onFailure(int code, int bizCode, String message, String time) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }

            }
        });
        HomeHttpApi.updataVersion(getActivity(), versionCode, VersionInfo.class, new NMCommonCallBack<VersionInfo>() {
            @Override
            public void onSuccess(int code, VersionInfo versionInfo, String msg, String time) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextUtils.isEmpty(PreferenceUtils.getPreference(getActivity(), "MainActivity", null));
                        // Stored before upDownLoadApk runs, so the cancel handler sees the current
                        // force flag.
                        is_force_update = versionInfo.getIs_force_update();
                        if (versionInfo.getIs_new_version() == 1) {
                            upDownLoadApk(versionInfo);
                        }
                        Log.e("xbm", "run:versionInfo.url " + versionInfo.getDownload_url());

                    }
                });

            }

            @Override
            public void onFailure(int code, int bizCode, String message, String time) {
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
            public void onIntercept(int code, int bizCode, String message, String time) {

            }
        });
    }

    /**
     * Configures the update library: Wi-Fi and MD5 checks are on, the app logo is the notification
     * icon, and the dialog uses a custom layout. The download URL and the change text come from
     * the server. Every listener is empty except the cancel button's.
     */
    private void upDownLoadApk(VersionInfo info) {
        UpdateConfig updateConfig = new UpdateConfig();
        updateConfig.setCheckWifi(true);
        updateConfig.setNeedCheckMd5(true);
        updateConfig.setNotifyImgRes(R.mipmap.ic_app_logo);
        UiConfig uiConfig = new UiConfig();
        uiConfig.setUiType("CUSTOM");
        uiConfig.setCustomLayoutId(R.layout.dialog_updata);
        UpdateAppUtils
                .getInstance()
                .apkUrl(info.getDownload_url())
                .updateContent(info.getContent())
                .uiConfig(uiConfig)

                .updateConfig(updateConfig)
                .setMd5CheckResultListener(new Md5CheckResultListener() {
                    @Override
                    public void onResult(boolean result) {
                    }
                })
                .setUpdateDownloadListener(new UpdateDownloadListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onDownload(int progress) {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                    }
                })
                .setCancelBtnClickListener(new OnBtnClickListener() {

                    // When the update is forced, cancelling finishes the activity and every
                    // activity in its affinity, then kills the process and exits, so the current
                    // version cannot go on running. Otherwise the handler only returns false.
                    @Override
                    public boolean onClick() {
                        if (is_force_update == 1) {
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
     * Loads the home data. Success fills the notice marquee, the banner and the activity list;
     * failure shows a login dialog or a toast. Both paths stop the refresh spinner.
     */
    private void setData() {
        HomeHttpApi.HomeData(getActivity(), HomeInfo.class, new NMCommonCallBack<HomeInfo>() {
            @Override
            public void onSuccess(int code, HomeInfo entity, String msg, String time) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stopped before the null check so that the spinner also ends when the
                        // response has no entity.
                        refreshView.finishRefresh();
                        if (entity == null) {
                            return;
                        }
                        if (entity.getNotice() != null) {
                            List<String> contentList = new ArrayList<>();
                            // Titles are added in the same order as the notices, so a marquee
                            // position maps to the same index in getNotice() in the click handler
                            // below.
                            if (entity.getNotice() == null || entity.getNotice().isEmpty()) {

                            } else {
                                contentList.clear();
                                for (int i = 0; i < entity.getNotice().size(); i++) {
                                    contentList.add(entity.getNotice().get(i).getTitle());
                                }
                                marqueeView.startWithList(contentList);
                                // The second call gives the same list again, this time with the
                                // enter and exit animations.
                                marqueeView.startWithList(contentList, R.anim.anim_bottom_in, R.anim.anim_top_out);
                                marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position, TextView textView) {
                                        // Reads the link from the entity captured by this
                                        // callback, so a click opens a notice from the response
                                        // that is on screen.
                                        startActivity(new Intent(getActivity(), WebActivity2.class)
                                                .putExtra("url", entity.getNotice().get(position).getLink_url())
                                                .putExtra("title", "公告"));
                                    }
                                });
                            }
                        }

                        initBanner(entity);
                        // The activity list from the response goes straight to the adapter and
                        // replaces its earlier data.
                        homeFragmentAcAdapter.setNewInstance(entity.getActivity());
                        homeFragmentAcAdapter.notifyDataSetChanged();
                    }
                });


            }

            @Override
            public void onFailure(int code, final int bizCode, final String message, String time) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.finishRefresh();
                        // Handles bizCode 4011 with the single-login dialog alone. A 401 opens the
                        // login route and also shows a toast. Any other code shows only a toast,
                        // for 3000 ms.
                        if (4011 == bizCode) {
                            MyDialog.popSingleLogin(getActivity(), message);
                        } else {
                            if (401 == bizCode) {
                                ARouter.getInstance().build("/main/LoginActivity").navigation();
                            }
                            MyDialog.popupToast2(getActivity(), message, 3000);
                        }
                    }
                });

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onIntercept(int code, int bizCode, String message, String time) {

            }
        });

    }


    /**
     * Rounds the banner corners to 10dp and starts auto-play with a 3000 ms delay. It runs after
     * every successful setData, so the image loader and the click listener are set again each
     * time.
     */
    private void initBanner(final HomeInfo info) {
        rrl_banner.setRound(OtherStatic.dip2px(getActivity(), 10));
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each element given to setImages is cast to BannerBean, so the banner must be
                // filled with bean objects and not with image URL strings.
                HomeInfo.BannerBean bean = (HomeInfo.BannerBean) path;
                XmImageLoader.loadImage(getActivity(), imageView, bean.getImg(), R.mipmap.img_game_default, R.mipmap.img_game_default);
            }
        });
        banner.setDelayTime(3000);
        banner.setBannerStyle(0);
        banner.setImages(info.getBanner());
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                String url = info.getBanner().get(position).getLink_url();
                // Only banners whose is_click equals 1 open the web page; for the others a tap
                // does nothing.
                if (info.getBanner().get(position).getIs_click() == 1) {
                    startActivity(new Intent(getActivity(), WebActivity2.class).putExtra("url", url)
                            .putExtra("title", "活动"));
                }

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Flipping follows the fragment's visibility: it starts in onStart and stops in onStop.
        marqueeView.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }

    /**
     * Provides the layout that the base fragment inflates; the ids bound in initView must exist in
     * it.
     */
    @Override
    public int onBindLayout() {
        return R.layout.fragment_home;
    }
}
