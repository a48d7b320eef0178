/*
 * Registers thirteen screens of the "main" route group into a path-to-metadata map, so the ARouter
 * routing library can resolve a path string to an activity or fragment class. The caller supplies
 * the map and loadInto fills it; entries sharing a key would replace each other, but every key
 * here is distinct, so put order has no effect.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jallara.jueke.home.activity.MainActivity;
import com.jallara.jueke.home.fragment.HomeFragmentV12;
import com.jallara.jueke.market.fragment.MarketingFragment;
import com.jallara.jueke.me.activity.LoginActivity;
import com.jallara.jueke.me.fragment.MeFragment;
import com.jallara.jueke.msg.fragment.MsgFragment;
import com.jallara.jueke.msg.fragment.MsgListFragment;
import com.jallara.jueke.shop.fragment.GoodsFragment;
import com.jallara.jueke.supply.fragment.SupplyFragment;
import com.jallara.jueke.webview.WebActivity;
import com.jallara.jueke.webview.WebActivity2;
import com.jallara.jueke.webview.WebActivity3;
import com.jallara.jueke.webview.WebVideoActivity;

import java.util.Map;

/**
 * Every entry is placed under the group "main", matching the shared "/main/" prefix of each key.
 */
public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each entry uses the mixed-case path as the map key but stores the lowercased path inside the
    // metadata. It passes null for the parameter-type map, so no typed extras are declared. It
    // uses -1 as the priority and Integer.MIN_VALUE as the extra flags.
    atlas.put("/main/GoodsFragment", RouteMeta.build(RouteType.FRAGMENT, GoodsFragment.class, "/main/goodsfragment", "main", null, -1, Integer.MIN_VALUE));
    // Keys do not always match class names: this path resolves to HomeFragmentV12, so callers can
    // use a stable path while the class changes.
    atlas.put("/main/HomeFragment", RouteMeta.build(RouteType.FRAGMENT, HomeFragmentV12.class, "/main/homefragment", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/main/loginactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/mainactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/MarketingFragment", RouteMeta.build(RouteType.FRAGMENT, MarketingFragment.class, "/main/marketingfragment", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/MeFragment", RouteMeta.build(RouteType.FRAGMENT, MeFragment.class, "/main/mefragment", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/MsgFragment", RouteMeta.build(RouteType.FRAGMENT, MsgFragment.class, "/main/msgfragment", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/MsgListFragment", RouteMeta.build(RouteType.FRAGMENT, MsgListFragment.class, "/main/msglistfragment", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/SupplyFragment", RouteMeta.build(RouteType.FRAGMENT, SupplyFragment.class, "/main/supplyfragment", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/WebActivity", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/main/webactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/WebActivity2", RouteMeta.build(RouteType.ACTIVITY, WebActivity2.class, "/main/webactivity2", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/WebActivity3", RouteMeta.build(RouteType.ACTIVITY, WebActivity3.class, "/main/webactivity3", "main", null, -1, Integer.MIN_VALUE));
    // The key ends in 4 but the target is WebVideoActivity.
    atlas.put("/main/WebActivity4", RouteMeta.build(RouteType.ACTIVITY, WebVideoActivity.class, "/main/webactivity4", "main", null, -1, Integer.MIN_VALUE));
  }
}
