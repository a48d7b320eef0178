/*
 * Builds the parameters for an app version check: the current account token plus the shared
 * platform and version-code fields from ParamsUtils.
 */
package com.xm.shop.common.http;

import android.content.Context;

import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.node.UpGradeBean;
import com.xm.shop.common.user.Account;
import com.xm.shop.network.base.HttpParams;

/***
 * 应用componentApi调用
 */
public class AppApi {

    /***
     * 组装app版本更新请求参数
     * @param context
     * @param cls 返回实体
     * @param mCallBack 返回Callback
     */
    public static void getAppUpdate(Context context, Class<UpGradeBean> cls, NMCommonCallBack<UpGradeBean> mCallBack) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        ParamsUtils.setCommonParams(context, params);
    }


}
