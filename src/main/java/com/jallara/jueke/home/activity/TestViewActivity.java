/*
 * Bare screen that inflates the home v12 layout, looks up its coordinator view, and sets the
 * status bar icon tone and navigation bar translucency; it shows no toolbar and loads no data.
 */
package com.jallara.jueke.home.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.jallara.jueke.R;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.util.OtherStatic;

public class TestViewActivity extends BaseActivity {

  CoordinatorLayout coordinator;

  @SuppressLint("WrongViewCast")
  @RequiresApi(api = Build.VERSION_CODES.M)
  @Override
  public void initView() {
    coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);

    // Both calls run after the layout is bound, since they change this activity's window bars.
    OtherStatic.changStatusIconCollor(this, true);
    OtherStatic.setNavigationBarLucency(this, title_view);
  }

  View title_view;

  @Override
  public boolean enableToolbar() {
    return false;
  }

  @Override
  public void initData() {
  }

  @Override
  public int onBindLayout() {
    return R.layout.fragment_home_v12;
  }
}
