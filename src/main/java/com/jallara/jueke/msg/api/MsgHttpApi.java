/*
 * Builds the form parameters for the two message endpoints and posts them through HttpUtils. Each
 * request carries the account token and the shared parameters added by ParamsUtils.
 */
package com.jallara.jueke.msg.api;

import android.content.Context;

import com.jallara.jueke.msg.bean.MsgSysListInfo;
import com.jallara.jueke.msg.bean.MsgTypeInfo;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.http.HttpUtils;
import com.xm.shop.common.http.ParamsUtils;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.http.back.NMJsonArrayCallBack;
import com.xm.shop.common.user.Account;
import com.xm.shop.network.base.HttpParams;

import java.util.List;

public class MsgHttpApi {
    /**
     * Page and type are sent as decimal strings. The reply is parsed into mClass and passed to
     * callBack.
     */
    public static void getMsgList(Context context, int page, int type, Class<MsgSysListInfo> mClass, NMCommonCallBack<MsgSysListInfo> callBack) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("page", String.valueOf(page));
        params.put("type", String.valueOf(type));
        ParamsUtils.setCommonParams(context, params);
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/news/getSystemList", params, mClass, callBack);
    }

    /**
     * The callback is wrapped in NMJsonArrayCallBack, which is given mClass so the reply reaches
     * callBack as a List of MsgTypeInfo.
     */
    public static void getTypeMsgList(Context context, Class<MsgTypeInfo> mClass, NMCommonCallBack<List<MsgTypeInfo>> callBack) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        ParamsUtils.setCommonParams(context, params);
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/news/getTypeList", params, new NMJsonArrayCallBack<>(mClass, callBack));
    }
}
