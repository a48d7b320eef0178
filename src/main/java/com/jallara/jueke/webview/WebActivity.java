/*
 * Screen that hosts an H5 page in the WebView owned by WebPresenter, with a custom toolbar the
 * page can restyle. The presenter sets up the view in initView and loads data in initData. Back
 * presses walk the web history before the screen closes. Every resume after the first reloads the
 * page. The public set* methods let the page change the toolbar's visibility, colour, status icons
 * and title.
 */
package com.jallara.jueke.webview;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jallara.jueke.R;
import com.xm.shop.common.base.BaseMvpFragmentActivity;
import com.xm.shop.common.base.model.BaseModel;
import com.xm.shop.common.base.view.BaseView;
import com.xm.shop.common.util.OtherStatic;

@Route(path = "/main/WebActivity")
public class WebActivity extends BaseMvpFragmentActivity<BaseModel, BaseView, WebPresenter> {

    LinearLayout toolbar_root2;
    TextView toolbar_title;

    /**
     * Stays false until the first onResume finishes, so only later resumes reload the page.
     */
    boolean isFirst = false;

    private String title;


    @Override
    public void initView() {
        // The presenter sets up its WebView first; the back handler below reads it on each click.
        mPresenter.initView();
        toolbar_root2 = findViewById(R.id.toolbar_root);
        toolbar_title = findViewById(R.id.toolbar_title);
        OtherStatic.setNavigationBarLucency(WebActivity.this, toolbar_root2);
        OtherStatic.changStatusIconCollor(this, true);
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
        // The title is set only when the extra is present and non-empty; otherwise no title is set
        // here.
        if (!TextUtils.isEmpty(title)) {
            setMyTitle(title);
        }

        mPresenter.inintData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从选择客户、选择模板等页面返回时刷新H5页面
        if (isFirst) {
            mPresenter.getMWebview().reload();
        }
        isFirst = true;
    }

    @Override
    public WebPresenter initPresenter() {
        return new WebPresenter(this);
    }

    public void setNavigationBarEnable(final boolean enable) {
        // Posting to the decor view runs the change on the main thread 500 ms later, whatever
        // thread calls this method; GONE also frees the bar's space.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbar_root2.findViewById(R.id.rl_tool).setVisibility(enable ? View.VISIBLE : View.GONE);
            }
        }, 500);
    }

    public void setStatusBarStyle(final String color) {
        // 改变状态栏白色还是黑色
        OtherStatic.changStatusIconCollor(WebActivity.this, "1".equals(color));
    }

    public void setNavigationBarColor(String color) {
        // 设置背景色
        if (!TextUtils.isEmpty(color))
            toolbar_root2.setBackgroundColor(Color.parseColor(color));
    }

    public void setNavTitle(final String title){
        // JS接口在JavaBridge线程回调，切回主线程设置标题
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolbar_title.setText(title);
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Other keys get the default handling; the back key is always consumed here by returning
        // true.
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
        // Presenter cleanup runs after the base class's own teardown.
        mPresenter.onDestroy();
    }

    @Override
    public boolean enableToolbar() {
        // Returns false because the layout brings its own toolbar_root bar.
        return false;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_web;
    }
}
