package com.xm.shop.common;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$main;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.network.HttpRequest;
import com.xm.shop.network.base.RequestConfig;

/**
 * The app's Application base: holds the instance the common code reads, and starts what every
 * screen rests on (ARouter and its route table, the HTTP client).
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The backend's address is a setting: jueke.api.url, when given, replaces the placeholder host.
        String api = System.getProperty("jueke.api.url");
        if (api != null && !api.isEmpty()) {
            ApiUtils.BASE_URL = api;
            ApiUtils.BASE_H5_URL = api + "/h5/index.html#";
        }
        // ARouter finds its route groups by scanning dex files; a host without them gets them here
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            LogisticsCenter.addRouteGroupDynamic("main", new ARouter$$Group$$main());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
        // SmartRefreshLayout 1.x, which the code was written for, brought a header and a footer of its own
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
        HttpRequest.getInstance().init(this, new RequestConfig.Builder().build());
    }
}
