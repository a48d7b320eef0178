/*
 * Static helpers for the SMS marketing endpoints. Every method builds a new HttpParams, puts the
 * current account token first, then adds its own fields, lets ParamsUtils.setCommonParams add the
 * shared parameters, and POSTs to a path under ApiUtils.BASE_URL. List endpoints wrap the caller's
 * callback in NMJsonArrayCallBack with the element class, so the reply reaches the caller as a
 * List of that type. Single-object endpoints pass the class and callback straight to
 * HttpUtils.post. Add, draft, revoke, delete and send calls hand back the raw string reply through
 * NMStringCallBack. No state is kept between calls; results arrive only through the callback.
 */
package com.jallara.jueke.market.api;

import android.content.Context;

import com.jallara.jueke.market.bean.MarketListInfo;
import com.jallara.jueke.market.bean.MarketingFragmentInfo;
import com.jallara.jueke.market.bean.MassTaskListInfo;
import com.jallara.jueke.market.bean.MsgDetailsInfo;
import com.jallara.jueke.market.bean.MsgListInfo;
import com.jallara.jueke.market.bean.MsgTemplateInfo;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.http.HttpUtils;
import com.xm.shop.common.http.ParamsUtils;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.http.back.NMJsonArrayCallBack;
import com.xm.shop.common.http.back.NMStringCallBack;
import com.xm.shop.common.user.Account;
import com.xm.shop.network.base.HttpParams;

import java.util.List;

/**
 * All members are static and the class holds no fields, so calls do not depend on each other or on
 * call order.
 */
public class MarketHttpApi {

    /**
     * 获取短信列表
     * @param context
     * @param cls
     * @param callBack
     */
    public static void getMsgList(Context context, Class<MsgListInfo> cls , NMCommonCallBack<List<MsgListInfo>> callBack){
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", Account.getToken());
        ParamsUtils.setCommonParams(context, httpParams);
        // The element class goes into NMJsonArrayCallBack, so the reply is delivered as
        // List<MsgListInfo>; the data comes from the sms getTemplateList path.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/sms/getTemplateList", httpParams, new NMJsonArrayCallBack(cls,callBack));
    }

    /**
     * 获取短信模版列表
     * @param context
     * @param cls
     * @param callBack
     */
    public static void getMsgTemplateList(Context context, Class<MsgTemplateInfo> cls , NMCommonCallBack<List<MsgTemplateInfo>> callBack){
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", Account.getToken());
        ParamsUtils.setCommonParams(context, httpParams);
        // Same list pattern as getMsgList, but it reads the getSmsTemplateCase path and yields
        // MsgTemplateInfo items.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/sms/getSmsTemplateCase", httpParams, new NMJsonArrayCallBack(cls,callBack));
    }

    /**
     * 添加短信模版
     */
    public static void commitMsgTemp(Context context,String content,String sign,int id, NMStringCallBack callBack){
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", Account.getToken());
        httpParams.put("content", content);
        httpParams.put("sign", sign);
        // The numeric id is sent as decimal text, so 12 goes out as "12".
        httpParams.put("id", String.valueOf(id));
        ParamsUtils.setCommonParams(context, httpParams);
        // No parsing wrapper is used here: callBack receives the server's reply as a string.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/sms/addTemplate", httpParams, callBack);
    }

    /**
     * 保存草稿短信模版
     */
    public static void smsDraftTemplate(Context context,String content,String sign,int id,  NMStringCallBack callBack){
        HttpParams httpParams = new HttpParams();
        httpParams.put("token",Account.getToken());
        httpParams.put("content", content);
        httpParams.put("sign", sign);
        httpParams.put("id", String.valueOf(id));
        ParamsUtils.setCommonParams(context, httpParams);
        // Same fields and order as commitMsgTemp; only the target path differs (draftTemplate
        // instead of addTemplate).
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/sms/draftTemplate", httpParams, callBack);
    }

    /**
     * 撤回短信模版
     * @param context
     * @param id
     * @param callBack
     */
    public static void smsRevokeTemplate(Context context,int id,  NMStringCallBack callBack){
        HttpParams httpParams = new HttpParams();
        httpParams.put("token",Account.getToken());
        // Only the token and the template id are sent; the id is converted to text the same way as
        // in the add call.
        httpParams.put("id", String.valueOf(id));
        ParamsUtils.setCommonParams(context, httpParams);
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/sms/revokeTemplate", httpParams, callBack);
    }

    /**
     * 删除短信模版
     * @param context
     * @param id
     * @param callBack
     */
    public static void smsDelTemplate(Context context,int id,  NMStringCallBack callBack){
        HttpParams httpParams = new HttpParams();
        httpParams.put("token",Account.getToken());
        // Takes the same parameters as smsRevokeTemplate but posts to delTemplate.
        httpParams.put("id", String.valueOf(id));
        ParamsUtils.setCommonParams(context, httpParams);
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/sms/delTemplate", httpParams, callBack);
    }

    /**
     * 群发短信
     * @param context
     * @param title
     * @param ids
     * @param template_id
     * @param id
     * @param send_time
     * @param send_type
     * @param callBack
     */
    public static void sendMsg(Context context, String title, String ids, int template_id, int id, String send_time, int send_type, NMStringCallBack callBack){
        HttpParams httpParams = new HttpParams();
        httpParams.put("token",Account.getToken());
        httpParams.put("title", title);
        httpParams.put("ids", ids);
        // template_id and id are passed to HttpParams as ints, while send_type is converted with
        // String.valueOf first.
        httpParams.put("template_id", template_id);
        httpParams.put("send_type", String.valueOf(send_type));//发送方式，0定时发送
        httpParams.put("id", id);
        // 定时发送的时间
        if (send_type==0){
            // send_time is added only when send_type is 0. For any other send_type the argument is
            // ignored, so a caller may pass null there.
            httpParams.put("send_time",send_time);
        }
        ParamsUtils.setCommonParams(context, httpParams);
        // This call uses the v2 editTask path, not the v1 sms paths used by most other methods
        // here.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v2/sms/editTask", httpParams, callBack);
    }

    /**
     * 获取群发短信任务列表
     * @param context
     * @param cls
     * @param callBack
     */
    public static void getMassTaskList(Context context,Class<MassTaskListInfo> cls, NMCommonCallBack<List<MassTaskListInfo>> callBack){
        HttpParams httpParams = new HttpParams();
        httpParams.put("token",Account.getToken());
        ParamsUtils.setCommonParams(context, httpParams);
        // Returns the task list as List<MassTaskListInfo> through the array wrapper.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/sms/getTaskList", httpParams, new NMJsonArrayCallBack(cls,callBack));
    }

    /**
     * 撤回短信任务
     * @param context
     * @param id
     * @param callBack
     */
    public static void recallMassTask(Context context,int id,  NMStringCallBack callBack){
        HttpParams httpParams = new HttpParams();
        httpParams.put("token",Account.getToken());
        httpParams.put("id", String.valueOf(id));
        ParamsUtils.setCommonParams(context, httpParams);
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v2/sms/revokeTask", httpParams, callBack);
    }

    /**
     * 营销界面
     * @param context
     * @param cls
     * @param callBack
     */
    public static void getMartingHome(Context context,int month, Class<MarketingFragmentInfo> cls, NMCommonCallBack<MarketingFragmentInfo> callBack){
        HttpParams httpParams = new HttpParams();
        httpParams.put("token",Account.getToken());
        // The month argument goes out under the key "type"; MarketingFragment passes 0 for the
        // current month and -1 for the previous one.
        httpParams.put("type", String.valueOf(month));
        ParamsUtils.setCommonParams(context, httpParams);
        // This overload takes the class and callback directly, so callBack receives one
        // MarketingFragmentInfo rather than a list.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/sms/home", httpParams, cls, callBack);
    }

    /**
     * 获取精品文章列表
     * @param context
     * @param page
     * @param cls
     * @param callBack
     */
    public static void getArticleList(Context context, String page, Class<MarketListInfo> cls,NMCommonCallBack<List<MarketListInfo>> callBack){
        HttpParams httpParams = new HttpParams();
        httpParams.put("token",Account.getToken());
        httpParams.put("page",page);
        ParamsUtils.setCommonParams(context,httpParams);
        // page is sent exactly as given, and the reply is parsed into a List<MarketListInfo>.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/exquisite_article/getList", httpParams, new NMJsonArrayCallBack(cls,callBack));
    }

    /**
     * 群发记录短信详情
     * @param context
     * @param id
     * @param cls
     * @param callBack
     */
    public static void getMsgDetails(Context context,int id, Class<MsgDetailsInfo> cls, NMCommonCallBack<MsgDetailsInfo> callBack){
        HttpParams httpParams = new HttpParams();
        httpParams.put("token",Account.getToken());
        httpParams.put("id",String.valueOf(id));
        ParamsUtils.setCommonParams(context,httpParams);
        // Single-object form: one MsgDetailsInfo for the given task id, read from the v2
        // getTaskDetail path.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v2/sms/getTaskDetail", httpParams, cls, callBack);
    }

}
