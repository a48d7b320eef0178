/*
 * Requests one page of the shop goods list by posting the token, the page number and the shared
 * common parameters to the goods list endpoint.
 */
package com.jallara.jueke.shop.api;

import android.content.Context;

import com.jallara.jueke.shop.bean.GoodsList;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.http.HttpUtils;
import com.xm.shop.common.http.ParamsUtils;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.http.back.NMJsonArrayCallBack;
import com.xm.shop.common.user.Account;
import com.xm.shop.network.base.HttpParams;

import java.util.List;

public class ShopHttpApi {
    public static void ShopGoodsData(Context context, int page, Class<GoodsList> infoClass, NMCommonCallBack<List<GoodsList>> callBack) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("page", page + "");
        ParamsUtils.setCommonParams(context, params);
        String url = ApiUtils.BASE_URL + "/api/v1/goods/list";
        // NMJsonArrayCallBack is given the item class, so the caller's callback gets the response
        // as a List of GoodsList.
        HttpUtils.post(url, params, new NMJsonArrayCallBack(infoClass, callBack));
    }

}
