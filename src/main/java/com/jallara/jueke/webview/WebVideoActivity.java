/*
 * Shows a web page full screen with a black toolbar, a share button, a loading progress bar and a
 * reload each time the page comes back into view. initData reads the title, share title, url and
 * image url extras. A non-empty title also shows the toolbar, and the share button passes the
 * other extras to ShareUtils.showShare. Back navigation walks the web view's history before
 * finishing. The public setters change the toolbar and status bar and need the views that initView
 * finds.
 */
package com.jallara.jueke.webview;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jallara.jueke.R;
import com.jallara.jueke.utils.share.ShareUtils;
import com.xm.shop.common.base.BaseMvpFragmentActivity;
import com.xm.shop.common.base.model.BaseModel;
import com.xm.shop.common.base.view.BaseView;
import com.xm.shop.common.util.OtherStatic;

@Route(path = "/main/WebActivity4")
public class WebVideoActivity extends BaseMvpFragmentActivity<BaseModel, BaseView, WebPresenter> {

    LinearLayout toolbar_root2;
    TextView tv_right;
    ProgressBar pb;

    /**
     * False until the first onResume has run. Opening the page therefore does not reload it, but
     * leaving and coming back does.
     */
    boolean isFirst = false;

    @Override
    public void initView() {
        mPresenter.initView();
        toolbar_root2 = findViewById(R.id.toolbar_root);
        tv_right = findViewById(R.id.tv_right);
        pb = findViewById(R.id.pb);
        toolbar_root2.setVisibility(View.GONE);
        OtherStatic.setNavigationBarLucency(WebVideoActivity.this, toolbar_root2);
        toolbar_root2.setBackgroundColor(Color.BLACK);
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
        String title = getIntent().getStringExtra("title");
        // These are final because the share listener below reads them. A null url turns sharing
        // off.
        final String titleShare = getIntent().getStringExtra("titleShare");
        final String url = getIntent().getStringExtra("url");
        final String imageUrl = getIntent().getStringExtra("imageUrl");
        tv_right.setText("分享");
        // The toolbar, hidden in initView, becomes visible only when a title is given.
        if (!TextUtils.isEmpty(title)) {
            setMyTitle(title);
            toolbar_root2.setVisibility(View.VISIBLE);
        }

        mPresenter.inintData();

        // This is set after inintData. A WebView keeps one chrome client, so this one replaces any
        // client set on it earlier.
        mPresenter.getMWebview().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view,progress);
                // At 100 or more the bar is hidden. For example, progress 40 shows the bar at 40,
                // then 100 hides it until the next load reports less.
                if (progress >= 100){
                        pb.setVisibility(View.GONE);
                }else {
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(progress);
                }
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with an empty url does nothing. titleShare and imageUrl may be null and
                // are passed on as they are.
                if (!TextUtils.isEmpty(url)) {
                    ShareUtils.showShare(WebVideoActivity.this, null, titleShare, "", url,
                            imageUrl, "", null, null);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume after the first, for example when returning from another
        // activity or from the background.
        if (isFirst) {
            mPresenter.getMWebview().reload();
        }
        isFirst = true;
    }

    @Override
    public WebPresenter initPresenter() {
        return new WebPresenter(this);
    }

    /**
     * The toggle runs 500 ms after the call and needs toolbar_root2 from initView.
     */
    public void setNavigationBarEnable(final boolean enable) {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbar_root2.findViewById(R.id.rl_tool).setVisibility(enable ? View.VISIBLE : View.GONE);
            }
        }, 500);
    }

    /**
     * Only the exact string "1" passes true; null or anything else passes false.
     */
    public void setStatusBarStyle(final String color) {
        // 改变状态栏白色还是黑色
        OtherStatic.changStatusIconCollor(WebVideoActivity.this, "1".equals(color));
    }

    /**
     * An empty color is ignored, and a string Color.parseColor cannot read throws
     * IllegalArgumentException.
     */
    public void setNavigationBarColor(String color) {
        // 设置背景色
        if (!TextUtils.isEmpty(color))
            toolbar_root2.setBackgroundColor(Color.parseColor(color));
    }

    public void setNavTitle(String title){

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is always consumed. It goes back in the history if it can, otherwise it
        // finishes.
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
        mPresenter.onDestroy();
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_web4;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
