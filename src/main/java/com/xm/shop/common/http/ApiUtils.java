/*
 * Central registry of server paths plus one helper that builds request parameters. Most constants
 * are relative API paths beginning with a slash. The H5 constants are page routes meant to be
 * appended to BASE_H5_URL. getParamMap turns KeyValue pairs into an HttpParams. It skips pairs
 * whose key is empty or whose value is null. It then hands the result to
 * ParamsUtils.setCommonParams, so every map built here also carries the shared platform and
 * version fields.
 */
package com.xm.shop.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.xm.shop.network.base.HttpParams;

public class ApiUtils {

    /**
     * Not final, so it can be reassigned at run time. It has no trailing slash, so joining it to a
     * path that starts with a slash gives exactly one separator.
     */
    public static String BASE_URL = "https://api.example";
    /**
     * Computed once, when the class is initialised, by concatenating the value BASE_URL has at
     * that moment. Reassigning BASE_URL later does not change this field. It ends in '#', so the
     * H5 routes below land in the fragment part of the URL.
     */
    public static String BASE_H5_URL = BASE_URL + "/h5/index.html#";

    /**
     * Relative paths only; the host comes from BASE_URL.
     */
    public static final String LOGIN = "/api/login";// 登陆
    public static final String MAP_MY_KEY_WORDS = "/api/v1/map/myKeywords";// 地图 关键字管理
    public static final String MAP_SEARCHCITY = "/api/v1/map/searchCity";// 地图 城市选择
    /**
     * Several resources appear more than once under different version segments (v1, v1.0.5, v1.1,
     * v2). Pick the constant whose path the server expects for that call.
     */
    public static final String MAP_SEARCHCITY2 = "/api/v2/map/searchCity";// 地图 城市选择
    public static final String MAP_SEARCHCATEGORY = "/api/v1.0.5/map/searchCategory";// 地图 搜索分类（搜索时id才是传的分类）
    public static final String NEWS_GET_SYSTEM_TYPE_LIST = "/api/v1/news/getTypeList";// 消息 系统消息类型列表
    public static final String NEWS_GET_SYSTEM_LIST = "/api/v1/news/getSystemList";// 消息 系统消息消息列表
    public static final String HOME_MAP_SEARCHALL = "/api/v1.0.5/map/searchAll";// 地图搜索（带分页)（高级条件搜索）
    public static final String HOME_GETREGION_SEARCHALL = "/api/v1/map/searchAll";// 地图搜索（带分页)（高级条件搜索）
    public static final String HOME_GETREGION_SEARCHALL_V2 = "/api/v2/map/searchAll";// 地图搜索（带分页)（高级条件搜索）
    public static final String HOME_GETREGION_SEARCHRADIUS_V11 = "/api/v1.1/map/searchRadius";// 地图 更多/我的POI
    public static final String HOME_GETREGION_SEARCHRADIUS = "/api/v1/map/searchRadius";// 地图分类搜索（带分页）（高级条件搜索）
    public static final String HOME_INFO = "/api/getHome";// 首页-->上面数据
    public static final String ME_INFO = "/api/v1/myInfo";// 首页-->自己
    public static final String OPTIONS_GETREGION = "/api/v1/options/getRegion";// 全国地区接口
    public static final String OPTIONS_GETMAPTAG = "/api/v1/options/getMapTag";// 推荐标签接口
    public static final String HOME_GET_PERMISSION_LIST = "/api/v1/getPermissionList";// 获取功能权限列表接口
    public static final String EXQUISITE_ARTICLE_GET_LIST = "/api/v1/exquisite_article/getList";// 获取文章列表接口
    public static final String HOME_SOURCE_LIST = "/api/v1/source/list";// 获取我的资源接口
    public static final String HOME_SOURCE_LIST_V11 = "/api/v1.1/source/list";// 获取我的资源接口
    public static final String HOME_SOURCE_RECOMMEND = "/api/v1/source/recommend";// 获取推荐资源接口
    public static final String HOME_SOURCE_OPTIONS = "/api/v1.1/source/options";// 获取我的资源-地图-首页筛选接口
    public static final String HOME_SOURCE_RESOURCE_CONDITION_ONE_DEL = "/api/v1/resourceCondition/OneDel";// 删除地图筛选本地条件
    public static final String HOME_SOURCE_RESOURCE_CONDITION_DEL = "/api/v1.1/source/resourceCondition/del";// 删除地图筛选本地条件
    public static final String HOME_SOURCE_LIST_V114 = "/api/v1.1/source/resourceCondition";// 保存地图筛选本地条件
    public static final String SUPPLY_LIST = "/api/v1/supplyDemand/getList";// 供需列表接口
    public static final String SUPPLY_LIST_V124 = "/api/v124/supplyDemand/getList";// 供需列表接口
    public static final String SUPPLY_LIST_DETAILS = "/api/v1/supplyDemand/getDetail";// 供需详情接口
    public static final String SUPPLY_DEMAND_LIST_DETAILS = "/api/v1/supplyDemand/getMyList";// 供需详情
    public static final String SOURCE_MATERIAL_LIST = "/api/v1/source_material/getList";// 素材列表接口
    public static final String POSTER_LIST = "/api/v1/poster/getList";// 海报列表
    public static final String POSTER_LIST2 = "/api/v126/poster/getList";// 海报列表
    public static final String VIDEO_LIST = "/api/v1/video/getList";// 视频课程列表
    public static final String SOURCE_OPERATION = "/api/v1/source/operation";// 删除
    public static final String SOURCE_DEL = "/api/v1/source/del";// 编辑详情的删除
    /**
     * Same path string as API_GETAPPVERSION further down.
     */
    public static final String GET_APP_VERSION = "/api/getAppVersion";// App 版本更新
    public static final String UPDATE_ACTIVE_TIME = "/api/v1.1/updateActiveTime";// App 程序时间更新
    public static final String SEARCH_NETWORK = "/api/v1.0.5/map/searchNetwork";// 基站搜索（带分页）（高级条件搜索）
    public static final String SEARCH_NETWORK_OPTIONS = "/api/v1.0.5/map/searchNetwork/options";// 基站搜索选项设置（带分页）（高级条件搜索）
    public static final String SEARCH_NETWORK_OPTIONS2 = "/api/v1.2.6/map/searchNetwork/options";// 查询高级全选
    public static final String SEARCH_CITY_OPTIONS = "/api/v2/map/searchCity/options";// 查询高级筛选

    public static final String SEARCH_CITY_START_NUMBER = "/api/v2/map/searchCity/startNumber";// 名称-前置
    public static final String SEARCH_CITY_MIDDLE_NUMBER = "/api/v2/map/searchCity/middleNumber";// 名称-中间

    public static final String SHOP_GOODS_LIST = "/api/v1/goods/list";// 商品列表

    public static final String SMS_HOME = "/api/v1/sms/home";// 短信营销-首页
    public static final String SMS_GETTASKLIST = "/api/v1/sms/getTaskList";// 短信营销-任务列表
    public static final String SMS_GETTASKDETAIL = "/api/v2/sms/getTaskDetail";// 短信营销-任务详情
    public static final String SMS_GETTEMPLATELIST = "/api/v1/sms/getTemplateList";// 短信营销-编辑\设置-选择模板
    public static final String SMS_GET_TEMPLATE_LIST = "/api/v1/sms/getSmsTemplateCase";// 短信营销-编辑\设置-选择案例
    public static final String SMS_ADDTEMPLATE = "/api/v1/sms/addTemplate";// 短信营销-编辑\设置-保存模板
    public static final String SMS_EDIT_TASK = "/api/v2/sms/editTask";// 短信营销-编辑\设置-保存编辑任务
    public static final String SMS_DRAFTTEMPLATE = "/api/v1/sms/draftTemplate";// 短信营销-编辑\设置-暂不发送到草稿
    public static final String SMS_ADDTASK = "/api/v1/sms/addTask";// 短信营销-开始发送短息
    public static final String SMS_REVOKETEMPLATE = "/api/v1/sms/revokeTemplate";// 短信营销-已发送\草稿-撤回
    public static final String SMS_REVOKETASK_V2 = "/api/v2/sms/revokeTask";// 短信营销-已发送-撤回
    public static final String SMS_DELTEMPLATE = "/api/v1/sms/delTemplate";// 短信营销-已发送\草稿-删除
    public static final String SMS_ADDRESOURCEIDS = "/api/v1/sms/addResourceIds";// 发送短信-筛选列表

    /**
     * These routes end in "token=", so a token string appended directly becomes that query value.
     * For example, BASE_H5_URL + H5_MYORDER + "abc" ends in "#/myOrder?token=abc".
     */
    public static String H5_MYORDER = "/myOrder?token=";// 我的订单
    public static String H5_orderDetail = "/orderDetail?token=";// 订单详情
    public static String H5_VIPBUY_VIP = "/vipBuy?token=";// vip购买
    public static String H5_USEAGENTQR = "/useAgentQr?token=";// 使用个人二维码
    public static String H5_AGENTCENTER = "/agentCenter?token=";// 代理座席
    public static String H5_MSGBUY = "/msgBuy?token=";// 短信充值
    public static String H5_AGENTREG = "/agentReg?token=";// 座席开发
    public static String H5_SHOPDETAIL = "/shopDetail?token=";// 商品详情
    public static String H5_MSGSEND = "/msgSend?token=";
    /**
     * Unlike the neighbouring H5 routes, these two start with /api/ and take no token suffix.
     */
    public static String H5_USERAGREEMENT = "/api/userAgreement";// 用户协议
    public static String H5_SECRETAGREEMENT = "/api/secretAgreement";// 隐私协议
    public static String H5_FEEDBACK = "/feedback?token=";// 意见反馈
    public static String H5_SELECT_AVATAR = "/selectAvatar?token=";// 修改头像
    public static String H5_MY_INVITE = "/myInvite?token=";// 我的邀请
    public static String H5_GREEN_INVITE = "/teachPage?token=";// 教学大纲

    // 代码制作
    public static String H5_MAKE_WEB = "/makeWeb?token=";
    // 数据中心
    public static String H5_DATA_CENTER = "/dataCenter?token=";

    // 添加推广素材
    public static String H5_ADD_PULARIZE = "/uniH5/index.html#/pages/addPularize/addPularize?token=";

    /**
     * Expects a video address appended after "url=" rather than a token.
     */
    public static String H5_VIDEO = "/videoPage?url=";// 视频教程

    //代理首页
    public static final String API_AGENT_HOME = "/api/v1/agent/home";
    /**
     * 获取app版本信息
     */
    public static final String API_GETAPPVERSION = "/api/getAppVersion";

    //邀请
    public static final String API_MYINVITATION = "/api/v1/myInvitation";
    //个人身份常用信息
    public static final String API_MYCOMMONINFO = "/api/v1/myCommonInfo";
    //获取验证码(登录，注册)
    public static final String API_SEND_SMS = "/api/sendSms";
    public static final String API_MYINFO_UPDATE = "/api/v1/myInfo/update";

    //不同方式登录，获取用户信息
    public static final String API_GET_USER_OAUTH2 = "/api/v1/getUserOauth2";

    /**
     * 获取参数
     *
     * @param context
     * @param keyValues
     * @return
     */

    public static HttpParams getParamMap(Context context, KeyValue... keyValues) {
        // Pairs are applied in the order given. For example, ("page", 1), ("", "x"), ("q", null)
        // yields only page, added through putObj, followed by the common fields.
        HttpParams params = new HttpParams();
        for (KeyValue keyValue : keyValues) {
            // Both an empty or null key and a null value drop the pair silently, so callers can
            // pass optional values without checking them first.
            if (!TextUtils.isEmpty(keyValue.key) && keyValue.value != null) {
                // String values go through put and every other type through putObj, so non-string
                // values keep their own type in the map.
                if (keyValue.value instanceof String) {
                    params.put(keyValue.key, (String) keyValue.value);
                } else {
                    params.putObj(keyValue.key, keyValue.value);
                }
            }
        }
        // Runs after the caller's pairs. If the context is null, setCommonParams adds nothing and
        // only the caller's pairs are returned.
        ParamsUtils.setCommonParams(context, params);
        return params;
    }

    /**
     * Fields are package-private, and getParamMap reads them directly; there are no accessors.
     */
    public static class KeyValue {
        String key;
        Object value;

        public KeyValue(String k, Object v) {
            this.key = k;
            this.value = v;
        }
    }

}
