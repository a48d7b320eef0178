/*
 * Stateless static helpers, each building and sending one request. Methods that take a result
 * Class hand it to HttpUtils with a typed NMCommonCallBack so the reply arrives as that bean.
 * getAuthcode and upUserData take an NMStringCallBack instead. None of them returns a value, so
 * results come only through the callback.
 */
package com.jallara.jueke.me.api;

import android.content.Context;

import com.jallara.jueke.me.bean.AgentHomeInfo;
import com.jallara.jueke.me.bean.AppVersionInfo;
import com.jallara.jueke.me.bean.LoginInfo;
import com.jallara.jueke.me.bean.MeInfo;
import com.jallara.jueke.me.bean.MyInvitationInfo;
import com.jallara.jueke.me.bean.UserOauth2Info;
import com.jallara.jueke.me.bean.VipInfo;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.http.HttpUtils;
import com.xm.shop.common.http.ParamsUtils;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.http.back.NMStringCallBack;
import com.xm.shop.common.user.Account;
import com.xm.shop.network.base.HttpParams;

/**
 * 我的: login, profile, version, invitation and agent requests. Each one puts the token, its own
 * fields and the common params, then posts to a path under ApiUtils.BASE_URL.
 */
public class MeHttpApi {

    /**
     * 获取验证码
     */
    public static void getAuthcode(Context c, String mobile, String type, NMStringCallBack callback) {
        // A fresh params object for each call, so nothing carries over between requests.
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("mobile", mobile);
        params.put("type", type);
        // Common params are added after the method's own fields. The Context is used only for this
        // step.
        ParamsUtils.setCommonParams(c, params);
        // The reply goes to the string callback without being parsed into a bean.
        HttpUtils.post(ApiUtils.BASE_URL + ApiUtils.API_SEND_SMS, params, callback);
    }

    /**
     * 验证码登录 (openid 非空时同时绑定微信)
     */
    public static void authcodeLogin(Context c, String mobile, int versionCode, String code, String openid, Class<LoginInfo> loginInfoClass, NMCommonCallBack<LoginInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("mobile", mobile);
        // versionCode is put as an int here, while getAppVersion sends it as text under the key
        // vc.
        params.put("versionCode", versionCode);
        params.put("code", code);
        // openid is put on every call, whether or not it is empty.
        params.put("openid", openid);
        ParamsUtils.setCommonParams(c, params);
        // The reply is parsed into LoginInfo, whose only field is the token.
        HttpUtils.post(ApiUtils.BASE_URL + ApiUtils.LOGIN, params, loginInfoClass, callback);
    }

    /**
     * 第三方登录 (type 1 = 微信)
     */
    public static void getUserOauth2(Context c, int type, int versionCode, String openid, String pictureurl, String nickname, Class<UserOauth2Info> userOauth2InfoClass, NMCommonCallBack<UserOauth2Info> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        // type and versionCode are put as ints. openid, pictureurl and nickname go as given.
        params.put("type", type);
        params.put("versionCode", versionCode);
        params.put("openid", openid);
        params.put("pictureurl", pictureurl);
        params.put("nickname", nickname);
        ParamsUtils.setCommonParams(c, params);
        // Parsed into UserOauth2Info, whose is_bind_mobile tells the caller whether a mobile
        // number is bound.
        HttpUtils.post(ApiUtils.BASE_URL + ApiUtils.API_GET_USER_OAUTH2, params, userOauth2InfoClass, callback);
    }

    /**
     * 我的信息
     */
    public static void MeLoadData(Context c, Class<MeInfo> meInfoClass, NMCommonCallBack<MeInfo> callback) {
        HttpParams params = new HttpParams();
        // Only the token tells the server whose data to load. No user id is sent.
        params.put("token", Account.getToken());
        ParamsUtils.setCommonParams(c, params);
        HttpUtils.post(ApiUtils.BASE_URL + ApiUtils.ME_INFO, params, meInfoClass, callback);
    }

    /**
     * 修改个人资料; province, city, area 只在 type 为 region 时有值
     */
    public static void upUserData(Context c, String type, String value, String province, String city, String area, NMStringCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("type", type);
        params.put("value", value);
        // All three region fields are sent on every call. For other types they carry whatever the
        // caller passes.
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        ParamsUtils.setCommonParams(c, params);
        HttpUtils.post(ApiUtils.BASE_URL + ApiUtils.API_MYINFO_UPDATE, params, callback);
    }

    /**
     * App 版本更新
     */
    public static void getAppVersion(Context c, int versionCode, Class<AppVersionInfo> appVersionInfoClass, NMCommonCallBack<AppVersionInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        // Converted to text first, so versionCode 27 is sent as "27".
        params.put("vc", String.valueOf(versionCode));
        ParamsUtils.setCommonParams(c, params);
        // Parsed into AppVersionInfo, which has no force-update flag, unlike VersionInfo in the
        // home package.
        HttpUtils.post(ApiUtils.BASE_URL + ApiUtils.API_GETAPPVERSION, params, appVersionInfoClass, callback);
    }

    /**
     * 我的邀请
     */
    public static void getMyInvitation(Context c, Class<MyInvitationInfo> myInvitationInfoClass, NMCommonCallBack<MyInvitationInfo> callback) {
        HttpParams params = new HttpParams();
        // Token only. Everything else comes from the common params.
        params.put("token", Account.getToken());
        ParamsUtils.setCommonParams(c, params);
        HttpUtils.post(ApiUtils.BASE_URL + ApiUtils.API_MYINVITATION, params, myInvitationInfoClass, callback);
    }

    /**
     * 代理推广
     */
    public static void getAgentHome(Context c, Class<AgentHomeInfo> agentHomeInfoClass, NMCommonCallBack<AgentHomeInfo> callback) {
        HttpParams params = new HttpParams();
        // Same pattern as getMyInvitation, with the result parsed into AgentHomeInfo.
        params.put("token", Account.getToken());
        ParamsUtils.setCommonParams(c, params);
        HttpUtils.post(ApiUtils.BASE_URL + ApiUtils.API_AGENT_HOME, params, agentHomeInfoClass, callback);
    }

    /**
     * 个人身份常用信息 (会员状态)
     */
    public static void getVipData(Context c, Class<VipInfo> vipInfoClass, NMCommonCallBack<VipInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        ParamsUtils.setCommonParams(c, params);
        // The reply's is_member and is_batch_send_sms fill VipInfo.
        HttpUtils.post(ApiUtils.BASE_URL + ApiUtils.API_MYCOMMONINFO, params, vipInfoClass, callback);
    }
}
