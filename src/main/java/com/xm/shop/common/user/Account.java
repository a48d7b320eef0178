/*
 * Keeps the logged-in account as one static AccountInfo and persists it as JSON in a cache under
 * the key "Account". getInstance fills the field lazily, getCacheAccount restores it from the
 * cache only while the in-memory token is empty, saveAccount writes it back, and isLogin treats an
 * empty token as logged out. The static getters and setters use the field directly, so it must
 * first be set through getInstance or setAccountInfo, or they throw a NullPointerException.
 */
package com.xm.shop.common.user;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.xm.shop.common.util.OtherStatic;

public class Account {

    private static AccountInfo accountInfo;


    /**
     * Falls back to AccountInfo.getInstance() only while the field is null; after setAccountInfo
     * replaces the field, this returns the replacement.
     */
    public static AccountInfo getInstance() {
        if (accountInfo == null) {
            accountInfo = AccountInfo.getInstance();
        }
        return accountInfo;
    }

    /**
     * Clears the cached account and reloads it from the cache.
     */
    public static void clear(Context ctx) {
        // The cache now holds an empty string, and the token in memory is dropped with it.
        OtherStatic.cacheJson(ctx, "Account","");
        getInstance().setToken("");
        // The cache was just emptied, so this reload reads an empty string and changes nothing.
        // The in-memory object stays as it was, with only its token cleared.
        getCacheAccount(ctx);
    }

    public static void getCacheAccount(Context context) {
        // A non-empty token means the copy in memory is current, so the cache is not read at all;
        // after clear the token is empty and the cache is read.
        if (TextUtils.isEmpty(getInstance().getToken())) {
            String accountJson = OtherStatic.getCacheJson(context, "Account");
            if (!TextUtils.isEmpty(accountJson)) {
                AccountInfo info = null;
                try {
                    // Malformed JSON is swallowed and leaves info null, so the current account is
                    // kept.
                    info = new Gson().fromJson(accountJson, AccountInfo.class);
                } catch (Exception e) {
                }
                if (info != null) {
                    setAccountInfo(info);// 当前登录实体
                }
            }
        }
    }


    /**
     * Replaces the object instead of copying its fields; passing null makes the next getInstance
     * fall back to AccountInfo.getInstance() again.
     */
    public static void setAccountInfo(AccountInfo accountInfo) {
        Account.accountInfo = accountInfo;
    }


    public static void saveAccount(Context ctx) {
        // Goes through getInstance, so an account that was never set is filled before it is
        // serialized.
        OtherStatic.cacheJson(ctx, "Account", new Gson().toJson(getInstance()));
    }

    /**
     * Returns false for an empty or null token, and when jump is true it also opens the login
     * route. It reads the token without the getInstance fallback, so the account must already be
     * set.
     */
    public static Boolean isLogin(boolean jump) {
        boolean isLogin = true;
        if (TextUtils.isEmpty(Account.getToken())) {
            isLogin = false;
            if (jump){//true前往登录
                ARouter.getInstance().build("/main/LoginActivity")
                        .navigation();
            }
        }
        return isLogin;
    }



    public static String getToken() {
        return accountInfo.getToken();
    }

    public static void setToken(String token) {
        accountInfo.setToken(token);
    }

    public static String getSite_id() {
        return accountInfo.getSite_id();
    }

    public static void setSite_id(String site_id) {
        accountInfo.setSite_id(site_id);
    }

    public static String getSite_name() {
        return accountInfo.getSite_name();
    }

    public static void setSite_name(String site_name) {
        accountInfo.setSite_name(site_name);
    }

    public static String getUsername() {
        return accountInfo.getUsername();
    }

    public static void setUsername(String username) {
        accountInfo.setUsername(username);
    }

    public static String getMobile() {
        return accountInfo.getMobile();
    }

    public static void setMobile(String mobile) {
        accountInfo.setMobile(mobile);
    }

    public static String getCert_id() {
        return accountInfo.getCert_id();
    }

    public static void setCert_id(String cert_id) {
        accountInfo.setCert_id(cert_id);
    }

    public static String getLogo() {
        return accountInfo.getLogo();
    }

    public static void setLogo(String logo) {
        accountInfo.setLogo(logo);
    }

    public static String getAvatar() {
        return accountInfo.getAvatar();
    }

    public static void setAvatar(String avatar) {
        accountInfo.setAvatar(avatar);
    }

    public static String getShop_status() {
        return accountInfo.getShop_status();
    }

    public static void setShop_status(String shop_status) {
        accountInfo.setShop_status(shop_status);
    }

    public static String getIsRealName() {
        return accountInfo.getIsRealName();
    }

    public static void setIsRealName(String isRealName) {
        accountInfo.setIsRealName(isRealName);
    }

    public static String getIsBank() {
        return accountInfo.getIsBank();
    }

    public static void setIsBank(String isBank) {
        accountInfo.setIsBank(isBank);
    }
}
