/*
 * Builds and sends POST requests for the home screen, customer resource lists, region and number
 * pickers, filter options, resource deletion, call status, SMS group sending and app version
 * checks. Every method follows the same steps: it creates a fresh HttpParams, puts the current
 * token from Account, adds its own request fields as strings or ints, runs
 * ParamsUtils.setCommonParams with the caller's Context, then posts to ApiUtils.BASE_URL plus a
 * fixed path. Results come back only through the callback passed in, since every method returns
 * void. Single-object responses pass a result class with an NMCommonCallBack, list responses wrap
 * the element class and callback in an NMJsonArrayCallBack, and actions without a typed result
 * take an NMStringCallBack.
 */
package com.jallara.jueke.home.api;

import android.content.Context;

import com.jallara.jueke.home.bean.ClassificationInfo;
import com.jallara.jueke.home.bean.HomeInfo;
import com.jallara.jueke.home.bean.HomePermissionInfo;
import com.jallara.jueke.home.bean.HotVideoInfo;
import com.jallara.jueke.home.bean.LocalCustomInfo;
import com.jallara.jueke.home.bean.LocalOptionInfo;
import com.jallara.jueke.home.bean.ManagerKeyWordInfo;
import com.jallara.jueke.home.bean.MaterialSquareInfo;
import com.jallara.jueke.home.bean.MiddleNumInfo;
import com.jallara.jueke.home.bean.NationCustomerInfo;
import com.jallara.jueke.home.bean.PoiInfo;
import com.jallara.jueke.home.bean.PosterListInfo;
import com.jallara.jueke.home.bean.PosterListInfo2;
import com.jallara.jueke.home.bean.ProvinceAndCityInfo;
import com.jallara.jueke.home.bean.RangeAreaInfo;
import com.jallara.jueke.home.bean.RecommendInfo;
import com.jallara.jueke.home.bean.RegionInfo;
import com.jallara.jueke.home.bean.SearchNetworkInfo;
import com.jallara.jueke.home.bean.SoCustomersOptionInfo;
import com.jallara.jueke.home.bean.SoCustomersOptionInfo2;
import com.jallara.jueke.home.bean.StartNumInfo;
import com.jallara.jueke.home.bean.TheTourisFirstOderInfo;
import com.jallara.jueke.home.bean.TheTourismInfo;
import com.jallara.jueke.home.bean.TourismOptionsInfo;
import com.jallara.jueke.home.bean.VersionInfo;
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
 * Holds no fields and only static methods, so callers never build an instance and no state is
 * shared between requests; each call owns its own parameter map until it is handed to
 * HttpUtils.post.
 */
public class HomeHttpApi {
    /**
     * 首页
     *
     * @param c
     * @param callback
     */
    public static void HomeData(Context c, Class<HomeInfo> homeInfoClass, NMCommonCallBack<HomeInfo> callback) {
        // A new HttpParams is made on every call, so fields from one request never appear in
        // another, even when two requests run at once.
        HttpParams params = new HttpParams();
        // The token is read from Account when the method runs, not cached here, so a request built
        // after the account changes carries the token current at that moment.
        params.put("token", Account.getToken());
        // Common parameters are added after the request's own fields and before posting; the post
        // must come last or the common fields would not be in the map that is sent.
        ParamsUtils.setCommonParams(c, params);
        // The result class fixes the type the callback gets, here HomeInfo, so the class argument
        // and the callback's type parameter have to match.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/getHome", params, homeInfoClass, callback);
    }


    /**
     * 首页推荐
     *
     * @param c
     * @param callback
     */
    public static void homeRecommendData(Context c, String page,Class<RecommendInfo> recommendInfoClass, NMCommonCallBack<RecommendInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        // The page goes through as the caller's String unchanged, while getVideoList and
        // getPosterList2 take an int and convert it.
        params.put("page", page);
        ParamsUtils.setCommonParams(c, params);
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/source/recommend", params, recommendInfoClass, callback);
    }


    /**
     * 首页权限模块
     *
     * @param c
     * @param callback
     */
    public static void getPermissionList(Context c, Class<HomePermissionInfo> permissionInfoClass, NMCommonCallBack<HomePermissionInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        ParamsUtils.setCommonParams(c, params);
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/getPermissionList", params, permissionInfoClass, callback);
    }


    /**
     * 首页海报
     *
     * @param c
     * @param callback
     */
    public static void getPosterList(Context c,Class<PosterListInfo> posterInfoClass, NMCommonCallBack<List<PosterListInfo>> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        ParamsUtils.setCommonParams(c, params);
        // The endpoint answers with a list, so the element class and the list-typed callback are
        // wrapped together in an NMJsonArrayCallBack instead of being passed to post separately.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/poster/getList", params, new NMJsonArrayCallBack(posterInfoClass,callback));
    }

    /**
     * 首页海报
     *
     * @param c
     * @param callback
     */
    public static void getPosterList2(Context c, int page, Class<PosterListInfo2> posterInfoClass, NMCommonCallBack<PosterListInfo2> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        // String.valueOf turns the int into its decimal text, so page 3 is sent as "3".
        params.put("page", String.valueOf(page));
        ParamsUtils.setCommonParams(c, params);
        // Posts to a different path from getPosterList and takes a page number, and it delivers
        // one PosterListInfo2 object rather than a list, so no array wrapper is used here.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v126/poster/getList", params, posterInfoClass,callback);
    }


    /**
     * 首页热门视频
     *
     * @param c
     * @param callback
     */
    public static void getVideoList(Context c, int page, Class<HotVideoInfo> hotVideoInfoClass, NMCommonCallBack<HotVideoInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        // The page is converted the same way as in getPosterList2, for example 1 becomes "1".
        params.put("page", String.valueOf(page));
        ParamsUtils.setCommonParams(c, params);
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/video/getList", params, hotVideoInfoClass, callback);
    }


    /**
     * 首页素材
     *
     * @param c
     * @param callback
     */
    public static void getMaterialSquareList(Context c, int page, Class<MaterialSquareInfo> materialSquareInfoClass, NMCommonCallBack<MaterialSquareInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("page", String.valueOf(page));
        ParamsUtils.setCommonParams(c, params);
        // Posts to the material list path with the same token, page and common fields as the video
        // list, and only the path and result class differ.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/source_material/getList", params, materialSquareInfoClass,callback);
    }


    /**
     * 我的客资主页面 -全国客资
     *
     * @param c
     * @param callback
     */
    public static void getNationData(Context c, String keyword, String province, String city, String area, String page, String map_type, int limit,Class<NationCustomerInfo> nationCustomerInfoClass, NMCommonCallBack<NationCustomerInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("keyword", keyword);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("page", page);
        params.put("map_type", map_type);
        // Appending an empty string gives the same text as String.valueOf, so a limit of 20 is
        // sent as "20".
        params.put("limit", limit + "");
        ParamsUtils.setCommonParams(c, params);
        // Province, city and area are passed as given, and the page and map type are already
        // Strings, so only limit needs converting before this post.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1.0.5/map/searchAll", params,nationCustomerInfoClass, callback);
    }

    /**
     * 我的客资主页面--全国客资搜索
     *
     * @param c
     * @param keyword
     * @param lat
     * @param lng
     * @param page
     * @param map_type
     * @param limit
     * @param radius
     * @param province
     * @param city
     * @param area
     * @param address_name
     * @param callback
     */
    public static void getRangeAreaData(Context c, String keyword, double lat, double lng, String page, String map_type, int limit, String radius, String province, String city, String area, String address_name,Class<RangeAreaInfo> rangeAreaInfoClass, NMCommonCallBack<RangeAreaInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("keyword", keyword);
        // Coordinates are sent as Java's double text, so 31.25 becomes "31.25" and a whole value
        // such as 30 becomes "30.0".
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        // The page is already a String, so appending an empty string leaves it unchanged, except
        // that a null page is sent as the text "null".
        params.put("page", page + "");
        params.put("map_type", map_type);
        params.put("limit", limit + "");
        // The radius is forwarded as the caller's String with no parsing or range check in this
        // method.
        params.put("radius", radius);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("address_name", address_name);
        ParamsUtils.setCommonParams(c, params);
        // The response for this radius search is typed as RangeAreaInfo, while the province-wide
        // search in getNationData uses NationCustomerInfo.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1.1/map/searchRadius", params,rangeAreaInfoClass, callback);
    }

    /**
     * 哪吒选号首字列表
     *
     * @param c
     * @param collection_from
     * @param callback
     */
    public static void getTourisManagerData(Context c, int collection_from, int limit_mobile, String keyword,Class<TheTourismInfo> theTourismInfoClass, NMCommonCallBack<TheTourismInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        // The collection_from code is sent as decimal text, so 2 becomes "2".
        params.put("collection_from", String.valueOf(collection_from));
        params.put("limit_mobile", String.valueOf(limit_mobile));
        params.put("keyword", keyword);
        ParamsUtils.setCommonParams(c, params);
        // This is the same v1 source list path that getTourisManagerList uses, and the two differ
        // only in whether limit_mobile comes from the caller.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/source/list", params,theTourismInfoClass, callback);
    }

    /**
     * 哪吒选号首字列表
     *
     * @param c
     * @param callback
     */
    public static void getTourismManagerDataV114(Context c, int condition_id, int is_limit_mobile, int is_limit_sms, int is_limit_addresslist, int is_limit_tel,Class<TheTourismInfo> theTourismInfoClass,
                                            NMCommonCallBack<TheTourismInfo> callback) {
        // The flags go in as raw ints, unlike the other methods here, which turn numbers into
        // strings with String.valueOf or + "".
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("condition_id", condition_id);
        params.put("is_limit_mobile", is_limit_mobile);
        params.put("is_limit_sms", is_limit_sms);
        params.put("is_limit_addresslist", is_limit_addresslist);
        params.put("is_limit_tel", is_limit_tel);
        ParamsUtils.setCommonParams(c, params);
        // Sends the v1.1 source list request with a condition id and four limit flags in place of
        // collection_from and keyword, and the response type is still TheTourismInfo.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1.1/source/list", params,theTourismInfoClass, callback);
    }

    /**
     * 我的客资--我的号码一级页面列表
     *
     * @param c
     * @param collection_from
     * @param callback
     */
    public static void getTourisManagerDataV114(Context c, int collection_from,Class<TheTourisFirstOderInfo> theTourisFirstOderInfoClass, NMCommonCallBack<List<TheTourisFirstOderInfo>> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        // This overload takes only collection_from, so it differs from getTourismManagerDataV114
        // by its parameter list as well as by the spelling of its name.
        params.put("collection_from", String.valueOf(collection_from));
        ParamsUtils.setCommonParams(c, params);
        // The resourceCondition endpoint returns an array, so each element is built as
        // TheTourisFirstOderInfo and the whole list goes to the callback.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1.1/source/resourceCondition", params,new NMJsonArrayCallBack(theTourisFirstOderInfoClass,callback));
    }


    /**
     * 我的客资 -- 哪吒选号 条件筛选接口
     *
     * @param c
     * @param callback
     */
    public static void getTourismManagerOptions(Context c, Class<TourismOptionsInfo> tourismOptionsInfoClass,
                                                   NMCommonCallBack<TourismOptionsInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        ParamsUtils.setCommonParams(c, params);
        // No fields are sent beyond the token and common parameters, so the options returned
        // depend only on who is logged in and on what the common parameters carry.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1.1/source/options", params, tourismOptionsInfoClass,callback);
    }


    /**
     * 我的客资 关键词列表
     *
     * @param c
     * @param callback
     */
    public static void getKeyWordData(Context c, Class<ManagerKeyWordInfo> keyWordInfoClass, NMCommonCallBack<List<ManagerKeyWordInfo>> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        ParamsUtils.setCommonParams(c, params);
        // The keyword list comes back as an array of ManagerKeyWordInfo and is delivered as a List
        // through the array wrapper.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/map/myKeywords", params, new NMJsonArrayCallBack(keyWordInfoClass,callback));
    }

    /**
     * 我的客资-自定义号码下级数据
     *
     * @param c
     * @param collection_from
     * @param keyword
     * @param callback
     */
    public static void getTourisManagerList(Context c, int collection_from, String keyword,Class<TheTourismInfo> theTourismInfoClass,
                                       NMCommonCallBack<TheTourismInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("collection_from", String.valueOf(collection_from));
        // limit_mobile is fixed at "1", so getTourisManagerList(c, 5, k, ...) sends the same
        // fields as getTourisManagerData(c, 5, 1, k, ...).
        params.put("limit_mobile", String.valueOf(1));
        params.put("keyword", keyword);
        ParamsUtils.setCommonParams(c, params);
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/source/list", params,theTourismInfoClass, callback);
    }


    /**
     * 我的客资 --- 本地客资主页面第一页
     *
     * @param c
     * @param callback
     */
    public static void getLocalCustomData(Context c, String keyword, String province_or_city, String limit, String operator,Class<LocalCustomInfo> localCustomInfoClass, NMCommonCallBack<LocalCustomInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("keyword", keyword);
        // The caller's province_or_city value is sent under the single key region, not split into
        // separate province and city fields.
        params.put("region", province_or_city);
        // The limit is taken as a String here and passed through unchanged, while getNationData
        // takes an int and converts it.
        params.put("limit", limit);
        params.put("operator", operator);
        ParamsUtils.setCommonParams(c, params);
        // The v1 city search sends keyword, region, limit and operator; the v2 search in
        // getLocalCustomData2 replaces keyword and region with number parts and separate province
        // and city.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/map/searchCity", params,localCustomInfoClass, callback);
    }


    /**
     * 本地客资主页面
     *
     * @param c
     * @param callback
     */
    public static void getLocalCustomData2(Context c, String tail_number, String province, String city, String start_number, String middle_number, String limit, String operator,Class<LocalCustomInfo> localCustomInfoClass, NMCommonCallBack<LocalCustomInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        // The tail, start and middle number strings are each sent under their own key, so the
        // server receives the three parts of a number filter separately.
        params.put("tail_number", tail_number);
        params.put("province", province);
        params.put("city", city);
        params.put("start_number", start_number);
        params.put("middle_number", middle_number);
        params.put("operator", operator);
        params.put("limit", limit);
        ParamsUtils.setCommonParams(c, params);
        // Same result class as getLocalCustomData, but a v2 path and a different set of fields.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v2/map/searchCity", params,localCustomInfoClass, callback);
    }


    /**
     * 获取要查询 的市和间
     *
     * @param c
     * @param callback
     */
    public static void getProvinceAndCity(Context c, Class<RegionInfo> regionInfoClass, NMCommonCallBack<List<RegionInfo>> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        ParamsUtils.setCommonParams(c, params);
        // Posts to the same getRegion path as getProvinceAndCity2, and the two methods differ only
        // in the element class each list item is built as.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/options/getRegion", params,new NMJsonArrayCallBack(regionInfoClass,callback));
    }




    /**
     * 本地客资主页面--获取起始号列表
     *
     * @param c
     * @param operator
     * @param province
     * @param city
     * @param callback
     */
    public static void getStartNumberListData(Context c, String operator, String province, String city,Class<StartNumInfo> startNumInfoClass, NMCommonCallBack<List<StartNumInfo>> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("operator", operator);
        params.put("province", province);
        params.put("city", city);
        ParamsUtils.setCommonParams(c, params);
        // The operator, province and city fields match the ones getMiddleNumberListData sends, and
        // the start numbers come back as a list of StartNumInfo.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v2/map/searchCity/startNumber", params,new NMJsonArrayCallBack(startNumInfoClass,callback));
    }

    /**
     * 本地客资主页面--获取中间号列表
     *
     * @param c
     * @param operator
     * @param province
     * @param city
     * @param start
     * @param callback
     */
    public static void getMiddleNumberListData(Context c, String operator, String province, String city, String start,Class<MiddleNumInfo> middleNumInfoClass, NMCommonCallBack<List<MiddleNumInfo>> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("operator", operator);
        params.put("province", province);
        // The start argument is sent under start_number, the same key that getLocalCustomData2
        // uses for its start number filter.
        params.put("start_number", start);
        params.put("city", city);
        ParamsUtils.setCommonParams(c, params);
        // The middle number list is returned as a List of MiddleNumInfo through the array wrapper.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v2/map/searchCity/middleNumber", params,new NMJsonArrayCallBack(middleNumInfoClass,callback));
    }


    /**
     * 获取要查询 的市和间
     *
     * @param c
     * @param callback
     */
    public static void getProvinceAndCity2(Context c, Class<ProvinceAndCityInfo> provinceAndCityInfoClass, NMCommonCallBack<List<ProvinceAndCityInfo>> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        ParamsUtils.setCommonParams(c, params);
        // Same request as getProvinceAndCity, with each list element built as ProvinceAndCityInfo
        // instead of RegionInfo.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/options/getRegion", params,new NMJsonArrayCallBack(provinceAndCityInfoClass,callback));
    }


    /**
     * 获取精准定位的poi
     *
     * @param c
     * @param callback
     */
    public static void getPoiData(Context c,Class<PoiInfo> poiInfoClass, NMCommonCallBack<PoiInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        ParamsUtils.setCommonParams(c, params);
        // Only the token and common fields are sent, and a single PoiInfo object comes back rather
        // than a list.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/options/getMapTag", params, poiInfoClass,callback);
    }

    /**
     * 搜索框-poi分类
     *
     * @param c
     * @param keyword
     * @param province
     * @param city
     * @param area
     * @param page
     * @param map_type
     * @param limit
     * @param callback
     */
    public static void getPoiClassificationData(Context c, String keyword, String province, String city, String area, String page, int map_type, int limit,Class<ClassificationInfo> classificationInfoClass, NMCommonCallBack<ClassificationInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("keyword", keyword);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("page", page);
        // map_type is an int here and is converted, while getNationData takes map_type as a String
        // and sends it as is.
        params.put("map_type", String.valueOf(map_type));
        params.put("limit", String.valueOf(limit));
        ParamsUtils.setCommonParams(c, params);
        // The category search sends the same keyword, region, page, map type and limit fields as
        // the province-wide search, but posts to searchCategory and is typed as
        // ClassificationInfo.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1.0.5/map/searchCategory", params,classificationInfoClass, callback);
    }


    /**
     * 我的客资-哪吒选号 清空资源 一级界面
     *
     * @param c
     * @param collection_from
     * @param resource
     * @param callback
     */
    public static void clearData(Context c, int collection_from, String resource, NMStringCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("collection_from", String.valueOf(collection_from));
        // The resource argument is sent under the key ids without being split or checked, so the
        // caller must format it the way the server reads it.
        params.put("ids", resource);
        ParamsUtils.setCommonParams(c, params);
        // A string callback is used because this delete has no typed result class, and the raw
        // response text goes straight to the caller.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/source/del", params, callback);
    }


    /**
     * @param c
     * @param callback
     */
    public static void clearDataV114(Context c, int collection_from, String time, NMStringCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("collection_from", String.valueOf(collection_from));
        // The time argument is sent under the key date, and this v1.1 delete targets resource
        // conditions, not single source ids.
        params.put("date", time);
        ParamsUtils.setCommonParams(c, params);
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1.1/source/resourceCondition/del", params, callback);
    }


    /**
     * 我的客资-哪吒选号 清空资源 二级界面
     *
     * @param c
     * @param collection_from
     * @param ids
     * @param callback
     */
    public static void clearChildData(Context c, int collection_from, int ids, NMStringCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("collection_from", String.valueOf(collection_from));
        // The int argument named ids is sent under the singular key id, so one id is removed per
        // call.
        params.put("id", String.valueOf(ids));
        ParamsUtils.setCommonParams(c, params);
        // This second-level delete posts to a different path from clearData, which takes an id
        // string for the first-level list.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/resourceCondition/OneDel", params, callback);
    }

    /**
     * 我的客资-哪吒选号 拨打状态更改
     *
     * @param c
     * @param type
     * @param ids
     * @param callback
     */
    public static void getCallState(Context c, int type, String ids, NMStringCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        // The type code is sent as decimal text next to the ids string, and the pair selects which
        // call status change is applied.
        params.put("type", String.valueOf(type));
        params.put("ids", ids);
        ParamsUtils.setCommonParams(c, params);
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/source/operation", params, callback);
    }


    /**
     * 更新app
     *
     * @param c
     * @param callback
     */
    public static void updataVersion(Context c, int vc ,Class<VersionInfo> versionInfoClass, NMCommonCallBack<VersionInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        // The platform field p is fixed to "android", and vc carries the caller's version code as
        // decimal text.
        params.put("p", "android");
        params.put("vc", String.valueOf(vc));
        ParamsUtils.setCommonParams(c, params);
        // The version response is parsed into a VersionInfo object for the callback.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/getAppVersion", params, versionInfoClass,callback);
    }

    /**
     * Sends the same token, platform and version code fields as updataVersion but posts to the
     * updateActiveTime path and hands back the raw response text through a string callback.
     */
    public static void activityTime(Context c, int vc, NMStringCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("p", "android");
        params.put("vc", String.valueOf(vc));
        ParamsUtils.setCommonParams(c, params);
        ParamsUtils.setCommonParams(c, params);
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1.1/updateActiveTime", params, callback);
    }

    /**
     * Sends the selected resource ids with a message template id and a type, all as caller Strings
     * with no conversion, along with the fixed android platform field.
     */
    public static void addGroupSendId(Context c, String ids, String msg_template_id, String type, NMStringCallBack callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("p", "android");
        params.put("ids", ids);
        params.put("msg_template_id", msg_template_id);
        params.put("type", type);
        ParamsUtils.setCommonParams(c, params);
        // The SMS resource request uses a string callback, so the caller parses any result itself.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1/sms/addResourceIds", params, callback);

    }

    /**
     * 我的客资 -- 全网客资 条件筛选接口
     *
     * @param c
     * @param callback
     */
    public static void wholeNetworkOptions(Context c,Class<SoCustomersOptionInfo> soCustomersOptionInfoClass, NMCommonCallBack<SoCustomersOptionInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        ParamsUtils.setCommonParams(c, params);
        // The v1.0.5 options request is typed as SoCustomersOptionInfo, and wholeNetworkOptions2
        // reaches the v1.2.6 path with its own result class.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1.0.5/map/searchNetwork/options", params,soCustomersOptionInfoClass, callback);
    }

    /**
     * 我的客资 -- 全网客资 条件筛选接口
     *
     * @param c
     * @param callback
     */
    public static void wholeNetworkOptions2(Context c,Class<SoCustomersOptionInfo2> soCustomersOptionInfoClass, NMCommonCallBack<SoCustomersOptionInfo2> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        ParamsUtils.setCommonParams(c, params);
        // Same request fields as wholeNetworkOptions, but a different path and the
        // SoCustomersOptionInfo2 result class, so the two results are not interchangeable.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1.2.6/map/searchNetwork/options", params,soCustomersOptionInfoClass, callback);
    }


    /**
     * 我的客资 -- 全网客资 搜索列表
     *
     * @param c
     * @param keyword
     * @param range
     * @param type
     * @param page
     * @param status_id
     * @param industry_id
     * @param area_id
     * @param callback
     */
    public static void searchNetwork(Context c, String keyword, String range, String type, String page, int status_id, int industry_id, int area_id,Class<SearchNetworkInfo> searchNetworkInfoClass, NMCommonCallBack<SearchNetworkInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        params.put("keyword", keyword);
        params.put("range", range);
        params.put("type", type);
        params.put("page", page);
        // The status, industry and area ids are ints converted to decimal text, so an id of 0 is
        // sent as "0" rather than left out.
        params.put("status_id", String.valueOf(status_id));
        params.put("industry_id", String.valueOf(industry_id));
        params.put("area_id", String.valueOf(area_id));
        ParamsUtils.setCommonParams(c, params);
        // Keyword, range, type and page go through as caller Strings, and only the three ids
        // needed conversion before this post.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v1.0.5/map/searchNetwork", params,searchNetworkInfoClass, callback);
    }


    /**
     * 本地客资筛选
     *
     * @param c
     * @param callback
     */
    public static void getLocalOptionsData(Context c, Class<LocalOptionInfo> localOptionInfoClass, NMCommonCallBack<LocalOptionInfo> callback) {
        HttpParams params = new HttpParams();
        params.put("token", Account.getToken());
        ParamsUtils.setCommonParams(c, params);
        // The local filter options use the v2 searchCity options path, next to the v2 city search
        // that getLocalCustomData2 posts to.
        HttpUtils.post(ApiUtils.BASE_URL + "/api/v2/map/searchCity/options", params, localOptionInfoClass, callback);
    }
}
