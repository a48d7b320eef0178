/*
 * Static helpers that post supply-and-demand and promotion requests to ApiUtils.BASE_URL through
 * HttpUtils. Each method builds a new HttpParams with the login token from Account.getToken() plus
 * its own fields. It then passes the params to ParamsUtils.setCommonParams and posts them to a
 * fixed path, so the shared fields are added after the endpoint fields and before sending. The v1
 * list calls wrap the callback in NMJsonArrayCallBack, so the caller receives a List. The v124,
 * detail and promotion calls pass targetClass and callBack straight to HttpUtils.post and receive
 * a single object. No method returns a value; results arrive only through the callback.
 */
package com.jallara.jueke.supply.api;

import android.content.Context;

import com.jallara.jueke.supply.bean.MyPromotionListInfo;
import com.jallara.jueke.supply.bean.SupplyDetailsInfo;
import com.jallara.jueke.supply.bean.SupplyListInfo;
import com.jallara.jueke.supply.bean.SupplyListInfoV124;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.http.HttpUtils;
import com.xm.shop.common.http.ParamsUtils;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.http.back.NMJsonArrayCallBack;
import com.xm.shop.common.user.Account;
import com.xm.shop.network.base.HttpParams;

import java.util.List;

public class SupplyHttpApi {

    /**
     * 获取供需列表
     */
    public static void getSupplyListData(Context context, int categoryId, int page, Class<SupplyListInfo> targetClass, final NMCommonCallBack<List<SupplyListInfo>> callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", Account.getToken());
        httpParams.put("category_id", categoryId);
        // category_id goes in as an int while page is converted to a String first.
        httpParams.put("page", String.valueOf(page));

        // Runs after the endpoint fields are put and before post, so whatever it adds travels in
        // the same parameter set.
        ParamsUtils.setCommonParams(context, httpParams);
        // The NMJsonArrayCallBack wrapper is what lets callBack be typed as List<SupplyListInfo>.
        // The v124 variant below passes targetClass directly and gets one SupplyListInfoV124.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/supplyDemand/getList", httpParams, new NMJsonArrayCallBack(targetClass, callBack));
    }

    /**
     * 获取供需列表 V124
     */
    public static void getSupplyListDataV124(Context context, int categoryId, int page, Class<SupplyListInfoV124> targetClass, final NMCommonCallBack<SupplyListInfoV124> callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", Account.getToken());
        httpParams.put("category_id", categoryId);
        httpParams.put("page", String.valueOf(page));

        ParamsUtils.setCommonParams(context, httpParams);
        // Same fields as the v1 list, but posted to the v124 path, with the response delivered as
        // one SupplyListInfoV124 instead of a list.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v124/supplyDemand/getList", httpParams, targetClass, callBack);
    }

    /**
     * 获取供需列表(搜索)
     */
    public static void getSupplyListSearchData(Context context, int categoryId, String content, Class<SupplyListInfo> targetClass, final NMCommonCallBack<List<SupplyListInfo>> callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", Account.getToken());
        httpParams.put("category_id", categoryId);
        // Search sends content in place of page and posts to the same getList path, so a search
        // request carries no page field.
        httpParams.put("content", content);


        ParamsUtils.setCommonParams(context, httpParams);
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/supplyDemand/getList", httpParams, new NMJsonArrayCallBack(targetClass, callBack));
    }

    /**
     * 获取供需列表 V124(搜索)
     */
    public static void getSupplyListSearchDataV124(Context context, int categoryId, String content, Class<SupplyListInfoV124> targetClass, final NMCommonCallBack<SupplyListInfoV124> callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", Account.getToken());
        httpParams.put("category_id", categoryId);
        httpParams.put("content", content);


        ParamsUtils.setCommonParams(context, httpParams);
        // The v124 search also has no page field and, like the v124 list, returns one
        // SupplyListInfoV124 object.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v124/supplyDemand/getList", httpParams, targetClass, callBack);
    }

    /**
     * 获取供需详情
     */
    public static void getSupplyListDetails(Context context, int id, Class<SupplyDetailsInfo> targetClass, final NMCommonCallBack<SupplyDetailsInfo> callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", Account.getToken());
        // id selects the record. Apart from the token, it is the only endpoint field sent.
        httpParams.put("id", id);

        ParamsUtils.setCommonParams(context, httpParams);
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/supplyDemand/getDetail", httpParams, targetClass, callBack);
    }

    /**
     * 推广列表
     */
    public static void getMyPromotionList(Context context, int status, int page, Class<MyPromotionListInfo> targetClass, final NMCommonCallBack<MyPromotionListInfo> callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", Account.getToken());
        // status is sent as a string. The promotion fragments pass -1, 1, 0 or 2 here.
        httpParams.put("status", String.valueOf(status));
        httpParams.put("page", String.valueOf(page));

        ParamsUtils.setCommonParams(context, httpParams);
        // callBack receives one MyPromotionListInfo. The fragments read its list, page and is_stop
        // values.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/supplyDemand/getMyList", httpParams, targetClass, callBack);
    }
}
