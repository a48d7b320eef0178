/*
 * Shows a paged list of recommended customers fetched with HomeHttpApi.homeRecommendData. initView
 * binds the views and sets up pull-to-refresh and load-more, and initData builds the adapter and
 * requests the first page. Each response adds its items to the shared list, saves the server's
 * next page token in page, and turns load-more and an "all loaded" footer on or off from is_stop.
 * A refresh empties the list and resets page to "1" before it fetches again.
 */
package com.jallara.jueke.home.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.jallara.jueke.R;
import com.jallara.jueke.home.adapter.HomeFragmentRecommendCustomersAdapter;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.home.bean.RecommendInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.OtherStatic;

import java.util.ArrayList;
import java.util.List;

/**
 * AI客源
 */
public class AICustomersActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout linearlayout_root_title;
    TextView title;
    RelativeLayout back;
    SmartRefreshLayout refresh_view;
    FamiliarRecyclerView recyclerView;

    /**
     * Page token sent with the next request. It starts at "1", is replaced by next_page after each
     * non-null response, and goes back to "1" on pull-to-refresh.
     */
    private String page = "1";
    HomeFragmentRecommendCustomersAdapter recommendCustomersAdapter;
    /**
     * Holds the items from every page loaded so far, and is handed whole to the adapter after each
     * response.
     */
    List<RecommendInfo.DataBean> list = new ArrayList<>();
    /**
     * Non-null only while the footer is attached to the adapter, so it also records whether the
     * footer has been added.
     */
    private View footer;

    @Override
    public int onBindLayout() {
        return R.layout.activity_ai;
    }

    @Override
    public void initView() {
        linearlayout_root_title = (LinearLayout) findViewById(R.id.toolbar_root);
        title = (TextView) findViewById(R.id.toolbar_title);
        back = (RelativeLayout) findViewById(R.id.back);
        refresh_view = (SmartRefreshLayout) findViewById(R.id.refresh_view);
        recyclerView = (FamiliarRecyclerView) findViewById(R.id.recyclerView);
        refresh_view.setEnableLoadMore(true);
        // Load-more stays on, but automatic loading at the bottom is off, so the next page is
        // fetched only when the user pulls up.
        refresh_view.setEnableAutoLoadMore(false);
        refresh_view.setEnableRefresh(true);
        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getRecommendData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is emptied before page is reset, so the refreshed first page does not
                // add to the old items. This uses the adapter created in initData, so initData
                // must have run before a refresh can happen.
                list.clear();
                recommendCustomersAdapter.notifyDataSetChanged();
                page = "1";
                getRecommendData();
            }
        });
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        title.setText("AI客源");
        recommendCustomersAdapter = new HomeFragmentRecommendCustomersAdapter(this);
        recyclerView.setAdapter(recommendCustomersAdapter);
        getRecommendData();
    }

    private void getRecommendData() {
        HomeHttpApi.homeRecommendData(this, page, RecommendInfo.class, new NMCommonCallBack<RecommendInfo>() {
            @Override
            public void onSuccess(int code, RecommendInfo info, String msg, String systemTime) {
                // Drops the result if the activity is already destroyed, and posts the UI work to
                // the main thread.
                if (OtherStatic.isDestroy(AICustomersActivity.this)) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both indicators are stopped, so whichever gesture started the request
                        // ends its spinner.
                        refresh_view.finishRefresh();
                        refresh_view.finishLoadMore();
                        // A null body leaves page and list as they were, so the next load-more
                        // asks for the same page again.
                        if (info == null) return;
                        // For example, if the server answers "3", the next load-more sends page
                        // "3".
                        page = info.getNext_page();
                        if (info.getData() != null && info.getData().size() > 0) {
                            list.addAll(info.getData());
                        }
                        recommendCustomersAdapter.setNewInstance(list);
                        // A value of 1 means there are no more pages: load-more is turned off and
                        // the footer is added. The null check keeps later responses from adding
                        // the footer twice.
                        if (info.getIs_stop() == 1) {
                            refresh_view.setEnableLoadMore(false);
                            if (footer == null) {
                                footer = LayoutInflater.from(AICustomersActivity.this).inflate(R.layout.item_mytask_load_all, recyclerView, false);
                                recommendCustomersAdapter.addFooterView(footer, -1, 1);
                            }
                        } else {
                            // After a refresh that follows a final page, this removes the footer
                            // and turns load-more back on.
                            if (footer != null) {
                                recommendCustomersAdapter.removeFooterView(footer);
                                footer = null;
                            }
                            refresh_view.setEnableLoadMore(true);
                        }
                        recommendCustomersAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(int code, int state, String msg, String data) {
                // On failure only the indicators stop. page is unchanged, so the next attempt asks
                // for the same page.
                if (OtherStatic.isDestroy(AICustomersActivity.this)) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh_view.finishRefresh();
                        refresh_view.finishLoadMore();
                    }
                });
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onIntercept(int code, int state, String msg, String data) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }
}
