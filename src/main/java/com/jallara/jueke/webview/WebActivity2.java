/*
 * The same H5 host as WebActivity, on layout activity_web2, but without reloading on resume and
 * without page-driven toolbar changes. The presenter sets up the WebView in initView and loads in
 * initData. Both the back button and the back key go back through the web history, and close the
 * screen when no history is left.
 */
package com.jallara.jueke.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jallara.jueke.R;
import com.xm.shop.common.base.BaseMvpFragmentActivity;
import com.xm.shop.common.base.model.BaseModel;
import com.xm.shop.common.base.view.BaseView;
import com.xm.shop.common.util.OtherStatic;

@Route(path = "/main/WebActivity2")
public class WebActivity2 extends BaseMvpFragmentActivity<BaseModel, BaseView, WebPresenter> {

    LinearLayout toolbar_root2;

    private String title;


    @Override
    public void initView() {
        mPresenter.initView();
        toolbar_root2 = findViewById(R.id.toolbar_root);
        OtherStatic.setNavigationBarLucency(WebActivity2.this, toolbar_root2);
        OtherStatic.changStatusIconCollor(this, true);
        // This follows the same rule as onKeyUp: web history first, then finish.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter.getMWebview().canGoBack()){
                    mPresenter.getMWebview().goBack();
                }else {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        title = getIntent().getStringExtra("title");
        // The title is set only for a non-empty extra.
        if (!TextUtils.isEmpty(title)) {
            setMyTitle(title);
        }

        mPresenter.inintData();
    }

    @Override
    public WebPresenter initPresenter() {
        return new WebPresenter(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is handled here, and it is always consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        if (mPresenter.getMWebview().canGoBack()){
            mPresenter.getMWebview().goBack();
        }else {
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs after the base class's teardown.
        mPresenter.onDestroy();
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_web2;
    }
}
