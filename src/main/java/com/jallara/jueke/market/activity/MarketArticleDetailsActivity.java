/*
 * Shows a marketing article in a web view supplied by WebPresenter, with a back button, an
 * optional title bar and a share button. initData reads the title, share title, image, link and
 * summary from intent extras. The title bar stays hidden unless a non-empty title arrives. The
 * presenter's initView, inintData and onDestroy are called from this activity's matching lifecycle
 * hooks. After inintData, a chrome client is attached so the progress bar follows the page's load
 * progress.
 */
package com.jallara.jueke.market.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallara.jueke.R;
import com.jallara.jueke.utils.share.ShareUtils;
import com.jallara.jueke.webview.WebPresenter;
import com.xm.shop.common.base.BaseMvpFragmentActivity;
import com.xm.shop.common.base.model.BaseModel;
import com.xm.shop.common.base.view.BaseView;
import com.xm.shop.common.util.OtherStatic;

/**
 * 营销文章详情页
 */
public class MarketArticleDetailsActivity extends BaseMvpFragmentActivity<BaseModel, BaseView, WebPresenter> {
    /**
     * Toolbar root; it is hidden at first and shown only when a non-empty title comes in the
     * intent.
     */
    LinearLayout toolbar_root2;
    TextView titleView;
    ProgressBar pb;
    TextView tv_start;
    private String title;
    private String content;
    private String imageUrl;
    private String link;
    private String titleShare;


    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_market_details;
    }

    @Override
    public void initView() {
        mPresenter.initView();
        toolbar_root2 = findViewById(R.id.toolbar_root);
        tv_start = findViewById(R.id.tv_start);
        titleView = findViewById(R.id.toolbar_title);
        pb = findViewById(R.id.pb);
        // Hidden by default so pages opened without a title show no bar; initData makes it visible
        // again.
        toolbar_root2.setVisibility(View.GONE);
        OtherStatic.setNavigationBarLucency(this, toolbar_root2);
        OtherStatic.changStatusIconCollor(this, true);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through the web view's own history first, so the activity finishes
                // only when there is no earlier page.
                if (mPresenter.getMWebview().canGoBack()) {
                    mPresenter.getMWebview().goBack();
                } else {
                    finish();
                }

            }

        });

        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares titleShare rather than the displayed title; content, link and imageUrl
                // come from intent extras, so a missing extra is passed on as null.
                ShareUtils.showShare(MarketArticleDetailsActivity.this, null, titleShare, content, link, imageUrl, null, "", null);

            }

        });

    }

    @Override
    public void initData() {

        // All extras are read here; toolbar_root2 must already have been looked up in initView
        // because it may be shown below.
        title = getIntent().getStringExtra("title");
        titleShare = getIntent().getStringExtra("titleShare");
        imageUrl = getIntent().getStringExtra("imageUrl");
        link = getIntent().getStringExtra("url");
        content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(title)) {
            setMyTitle(title);
            toolbar_root2.setVisibility(View.VISIBLE);
        }
        mPresenter.inintData();

        // The chrome client only drives the progress bar: progress 40 shows the bar filled to 40,
        // and 100 or more hides it.
        mPresenter.getMWebview().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(newProgress);
                }
            }
        });


    }

    /**
     * Toggles the rl_tool row inside the toolbar 500 ms later rather than at once; calls made
     * within that window each queue their own change, and the one posted last runs last.
     */
    public void setNavigationBarEnable(final boolean enable) {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                toolbar_root2.findViewById(R.id.rl_tool).setVisibility(enable ? View.VISIBLE : View.GONE);
            }
        }, 500);
    }

    @Override
    public WebPresenter initPresenter() {
        return new WebPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes destruction on to the presenter after the base class's own teardown.
        mPresenter.onDestroy();
    }
}
