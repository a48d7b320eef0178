/*
 * Runs the app's five-tab main screen, where the bottom NavMenuLayout chooses which of five
 * router-built fragments is visible in frame_content. initData sets up the menu, fetches the
 * fragments by route path and puts home in first. After that, each tab selection goes to
 * setOnItemSelected, which passes the fragment shown so far and the new one to switchContent.
 * Fragments are added once and afterwards only hidden and shown, so each keeps its state while
 * another tab is on screen. initView also asks for storage, location and Wi-Fi permissions, and
 * quitting takes two back presses within two seconds.
 */
package com.jallara.jueke.home.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jallara.jueke.R;
import com.umeng.analytics.MobclickAgent;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.navmenu.NavMenuLayout;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ToastUtil;
import com.yanzhenjie.permission.AndPermission;

@Route(path = "/main/MainActivity")
/**完整页面*/public class MainActivity extends BaseActivity implements View.OnClickListener {

  public NavMenuLayout mNavMenuLayout;

  /**
   * The two icon arrays and textRes are parallel by tab index, 0 home through 4 me, in the same
   * order that setOnItemSelected switches on.
   */
  private int[] iconRes = new int[]{R.mipmap.nav_home_default, R.mipmap.nav_message_default, R.mipmap.nav_study_default, R.mipmap.nav_msg_default, R.mipmap.nav_me_default};
  private int[] iconResSelected = new int[]{R.mipmap.nav_home_select, R.mipmap.nav_message_select, R.mipmap.nav_study_select, R.mipmap.nav_msg_select, R.mipmap.nav_me_select};

  private String[] textRes = new String[]{"首页", "营销", "供需", "消息", "我的"};

  /**
   * These are filled in initData by route lookup; switchContent skips the switch whenever either
   * side is null.
   */
  private Fragment mHomeFragment, mMarketingFragment, mSupplyFragment, mMsgFragment, mMeFragment;

  /**
   * The fragment now visible, which is the one hidden on the next tab switch.
   */
  private Fragment mCurrFragment;

  @Override
  public void initView() {
    mNavMenuLayout = findViewById(R.id.nav_layout);
    checkPermission();
  }

  private void checkPermission() {
    // The whole request runs only while storage write is not granted; if it is already granted,
    // the location and Wi-Fi permissions are not asked for here either.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      // The rationale step goes on with the request at once. On denial, a permission refused for
      // good opens the app's system settings page; otherwise a toast reports the refusal.
      AndPermission.with(this)
          .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.ACCESS_COARSE_LOCATION,
              Manifest.permission.ACCESS_FINE_LOCATION,
              Manifest.permission.ACCESS_WIFI_STATE,
              Manifest.permission.CHANGE_WIFI_STATE)
          .rationale((context, permissions, executor) -> {
            // 此处可以选择显示提示弹窗
            executor.execute();
          })
          .onGranted(permissions -> {
            // 权限申请成功回调。
            Toast.makeText(this, "允许了权限!", Toast.LENGTH_SHORT).show();
            // 这里的permissions就是被授予的权限列表。
          })
          .onDenied(permissions -> {
            // 权限申请失败回调。
            if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
              // 这些权限被用户总是拒绝。
              // 这里可以跳转到system的应用详情页，让用户手动授权！
              AndPermission.permissionSetting(this).execute();
            } else {
              Toast.makeText(this, "用户拒绝权限!", Toast.LENGTH_SHORT).show();
            }
          })
          .start();
    }
  }

  @Override
  public boolean enableToolbar() {
    return false;
  }

  @Override
  public int onBindLayout() {
    return R.layout.activity_main;
  }

  @Override
  public void initData() {

    mNavMenuLayout
        .setIconRes(iconRes)
        .setIconResSelected(iconResSelected)
        .setTextRes(textRes)
        .setTextColorSelected(Color.parseColor("#3988FF"))
        .setSelected(0);

    mNavMenuLayout.setOnItemSelectedListener(new NavMenuLayout.OnItemSelectedListener() {
      @Override
      public void onItemSelected(int index) {
        MainActivity.this.setOnItemSelected(index);
      }
    });
    mNavMenuLayout.setOnItemReSelectedListener(new NavMenuLayout.OnItemReSelectedListener() {
      @Override
      public void onItemReSelected(int index) {
      }
    });

    // Each tab fragment is created through its router path rather than by its class.
    mHomeFragment = (Fragment) ARouter.getInstance().build("/main/HomeFragment").navigation();
    mMarketingFragment = (Fragment) ARouter.getInstance().build("/main/MarketingFragment").navigation();
    mSupplyFragment = (Fragment) ARouter.getInstance().build("/main/SupplyFragment").navigation();
    mMsgFragment = (Fragment) ARouter.getInstance().build("/main/MsgListFragment").navigation();
    mMeFragment = (Fragment) ARouter.getInstance().build("/main/MeFragment").navigation();

    mCurrFragment = mHomeFragment;

    // Home goes in through replace with tag "home", so when tab 0 is picked later it is already
    // added and switchContent only shows it.
    if (mCurrFragment != null) {
      // 把Fragment添加到Activity的Fragment管理器中, 第三个参数为此Fragment的标识符
      getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, mHomeFragment, "home").commit();
    }
    OtherStatic.setNavigationBarLucency(this, null);
  }

  public void setOnItemSelected(int index) {
    switch (index) {
      case 0:
        // mCurrFragment is set after switchContent so the call still gets the old fragment to
        // hide. Tabs 1, 2 and 4 also log a Umeng click event; tabs 0 and 3 do not.
        switchContent(mCurrFragment, mHomeFragment, "home");
        this.mCurrFragment = mHomeFragment;
        break;
      case 1:
        MobclickAgent.onEvent(this, "app_android_click_yingxiao");
        switchContent(mCurrFragment, mMarketingFragment, "market");
        this.mCurrFragment = mMarketingFragment;
        break;
      case 2:
        MobclickAgent.onEvent(this, "app_android_click_gongxu");
        switchContent(mCurrFragment, mSupplyFragment, "supply");
        this.mCurrFragment = mSupplyFragment;
        break;
      case 3:
        switchContent(mCurrFragment, mMsgFragment, "msg");
        this.mCurrFragment = mMsgFragment;
        break;
      case 4:
        MobclickAgent.onEvent(this, "app_android_click_wode");
        switchContent(mCurrFragment, mMeFragment, "me");
        this.mCurrFragment = mMeFragment;
        break;
    }
  }

  public void switchContent(Fragment fromFragment, Fragment toFragment, String tag) {
    if (fromFragment == null || toFragment == null) {
      return;
    }
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    // A fragment not yet added is added under its tag, and commitAllowingStateLoss lets that
    // commit go through even after state has been saved. Later visits only hide and show.
    if (!toFragment.isAdded()) {
      // 隐藏正在显示的Fragment
      // 添加目标Fragment
      fragmentTransaction.hide(fromFragment).add(R.id.frame_content, toFragment, tag).commitAllowingStateLoss();
    } else {
      // 隐藏正在显示的Fragment,显示目标Fragment
      fragmentTransaction.hide(fromFragment).show(toFragment).commit();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Umeng session tracking needs onResume and onPause paired on each page.
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  public void onClick(View v) {

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back never reaches super here, so the default close does not run; exit decides whether to
    // quit.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      exit();
      return false;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * Time of the last back press that showed the hint. It starts at 0, so the first press always
   * shows the hint.
   */
  private long exitTime = 0;

  public void exit() {
    // Example: a press at 10 000 ms shows "press again to exit" and stores that time. A press at
    // 11 500 ms is 1 500 ms later, not over 2 000, so the activity finishes and the process exits.
    // A press at 12 500 ms would only show the hint again.
    if ((System.currentTimeMillis() - exitTime) > 2000) {
      ToastUtil.showToast("再按一次退出");
      exitTime = System.currentTimeMillis();
    } else {
      finish();
      System.exit(0);
    }
  }
}
