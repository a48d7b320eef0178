/*
 * Lists the supply entries of one category, using the id and title intent extras, with
 * pull-to-refresh and paged load-more. It also tells the adapter whether the user is a member.
 * getList requests a page through SupplyHttpApi and merges it into mList on the UI thread through
 * isMoreLoad. getVipData fetches the membership flag separately. isMore means start over: it is
 * true on refresh and false on load-more. Load-more stays off until a non-empty page arrives, and
 * an empty page shows an all-loaded footer and turns load-more off again.
 */
package com.jallara.jueke.supply.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.jallara.jueke.R;
import com.jallara.jueke.me.api.MeHttpApi;
import com.jallara.jueke.me.bean.VipInfo;
import com.jallara.jueke.supply.adapter.SupplyListAdapter;
import com.jallara.jueke.supply.api.SupplyHttpApi;
import com.jallara.jueke.supply.bean.SupplyListInfoV124;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.OtherStatic;

import java.util.ArrayList;
import java.util.List;

public class SupplyCategoryActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout toolbar_root;
    RelativeLayout back;
    TextView toolbar_title;
    FamiliarRecyclerView recyclerView;
    SmartRefreshLayout refreshView;
    /**
     * category_id falls back to 0 when the intent has no id extra. page is the next page to
     * request.
     */
    int page = 1, category_id;
    /**
     * When true, the next response replaces mList from page 1, and when false it is appended. Each
     * listener sets it before calling getList.
     */
    boolean isMore = true;
    SupplyListAdapter supplyListAdapter;
    /**
     * Holds the all-loaded footer while it is shown, or null otherwise. The null checks stop it
     * from being added twice or removed twice.
     */
    private View footer;
    List<SupplyListInfoV124.ListBean> mList = new ArrayList<>();
    String title;

    @Override
    public int onBindLayout() {
        return R.layout.activity_supply_category;
    }

    @Override
    public void initView() {
        toolbar_root = (LinearLayout) findViewById(R.id.toolbar_root);
        back = (RelativeLayout) findViewById(R.id.back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        recyclerView = (FamiliarRecyclerView) findViewById(R.id.recyclerView);
        refreshView = (SmartRefreshLayout) findViewById(R.id.refresh_view);
        category_id = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        supplyListAdapter = new SupplyListAdapter(SupplyCategoryActivity.this);
        recyclerView.setAdapter(supplyListAdapter);
        refreshView.setEnableRefresh(true);
        refreshView.setEnableLoadMore(false);
        refreshView.setEnableAutoLoadMore(false);
        refreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isMore = false;
                getList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isMore = true;
                getList();
                // A refresh also reloads the membership flag, so the rows pick up a change in
                // membership after a pull-down.
                getVipData();
            }
        });
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbar_title.setText(title);
        // The first load calls getList directly with isMore still true, so it asks for page 1
        // without the refresh animation.
        getList();
        getVipData();
    }

    private void getList() {
        if (isMore) {
            page = 1;
        }
        SupplyHttpApi.getSupplyListDataV124(this, category_id, page, SupplyListInfoV124.class, new NMCommonCallBack<SupplyListInfoV124>() {
            @Override
            public void onSuccess(int code, SupplyListInfoV124 info, String data, String msg) {
                if (OtherStatic.isDestroy(SupplyCategoryActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page is merged first, and then both indicators are stopped whether
                        // or not the page had items.
                        isMoreLoad(info.getList(), isMore);
                        refreshView.finishRefresh();
                        refreshView.finishLoadMore();
                        if (mList != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                            supplyListAdapter.setNewInstance(mList);
                        }
                        supplyListAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(int code, int errorCode, String data, String msg) {
                if (OtherStatic.isDestroy(SupplyCategoryActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.finishRefresh();
                        refreshView.finishLoadMore();
                    }
                });
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onIntercept(int i, int i1, String s, String s1) {

            }
        });
    }

    private void getVipData() {
        MeHttpApi.getVipData(SupplyCategoryActivity.this, VipInfo.class, new NMCommonCallBack<VipInfo>() {
            @Override
            public void onSuccess(int code, VipInfo info, String data, String msg) {
                if (OtherStatic.isDestroy(SupplyCategoryActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null body leaves the adapter's membership flag as it was.
                        if (info == null) {
                            return;
                        }
                        int is_member = info.getIs_member();
                        supplyListAdapter.setIs_member(is_member);
                    }
                });
            }

            @Override
            public void onFailure(int code, int errorCode, String data, String msg) {
                if (OtherStatic.isDestroy(SupplyCategoryActivity.this)) {
                    return;
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onIntercept(int i, int i1, String s, String s1) {

            }
        });
    }

    /**
     * Advances page and switches the footer and load-more based on whether the page had items.
     * Example: page 1 returns 20 items, so page becomes 2 and load-more turns on. Page 2 then
     * returns none, so the footer is added, load-more turns off and page stays 2. A later refresh
     * with items removes the footer. A null list changes nothing after the clear.
     */
    private void isMoreLoad(List<SupplyListInfoV124.ListBean> infos, boolean isRefreshData) {
        if (isRefreshData) {
            mList.clear();
        }
        if (null != infos) {
            if (infos.size() > 0) {
                page++;
                if (null != footer) {
                    supplyListAdapter.removeFooterView(footer);
                    footer = null;
                }
                refreshView.setEnableLoadMore(true);
            } else {
                // No more pages: show the "all loaded" footer once
                if (footer == null) {
                    footer = LayoutInflater.from(SupplyCategoryActivity.this).inflate(R.layout.item_mytask_load_all, recyclerView, false);
                    // Index -1 puts the footer at the end of the adapter's footer area.
                    supplyListAdapter.addFooterView(footer, -1, LinearLayout.VERTICAL);
                }
                refreshView.setEnableLoadMore(false);
            }
            mList.addAll(infos);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }
}
