/*
 * Shows a paged list of articles from MarketHttpApi.getArticleList. isMore chooses between a fresh
 * load, which resets page to 1 and clears mList, and an append for load-more; onResume always does
 * a fresh load. isMoreLoad keeps page pointing at the next page to fetch and shows an end-of-list
 * footer once a page comes back empty.
 */
package com.jallara.jueke.home.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.jallara.jueke.R;
import com.jallara.jueke.market.adapter.MarketArticleAdapter;
import com.jallara.jueke.market.api.MarketHttpApi;
import com.jallara.jueke.market.bean.MarketListInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xm.shop.common.base.BaseFragment;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选文章
 */
public class SelectedArticlesFragment extends BaseFragment {

    FamiliarRecyclerView recyclerView;
    SmartRefreshLayout refresh_view;

    /**
     * Next page to request, sent as a string; it moves forward only when a response holds items.
     */
    int page = 1;
    List<MarketListInfo> mList = new ArrayList<>();
    private MarketArticleAdapter adapter;
    private View footer;
    /**
     * True for a fresh load from page 1, false to append the next page; the success callback reads
     * it again when the response arrives.
     */
    boolean isMore = true;


    public static SelectedArticlesFragment newInstance() {
        SelectedArticlesFragment pageFragment = new SelectedArticlesFragment();
        return pageFragment;
    }


    @Override
    public void initView(View view) {
        refresh_view = view.findViewById(R.id.refresh_view);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Pull gestures start off; isMoreLoad enables load-more after a non-empty page.
        refresh_view.setEnableLoadMore(false);
        refresh_view.setEnableAutoLoadMore(false);
        refresh_view.setEnableRefresh(false);
        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isMore = false;
                getArticleData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isMore = true;
                getArticleData();
            }
        });
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_zero;
    }

    @Override
    public void initData() {
        adapter = new MarketArticleAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 and replaces the list.
        isMore = true;
        getArticleData();
    }

    private void getArticleData() {

        // With isMore set, page goes back to 1; otherwise the page left by the last non-empty
        // response is sent.
        if (isMore) {
            page = 1;
        }

        MarketHttpApi.getArticleList(getActivity(), String.valueOf(page), MarketListInfo.class, new NMCommonCallBack<List<MarketListInfo>>() {

            @Override
            public void onSuccess(int code, List<MarketListInfo> infoList, String msg, String data) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isMoreLoad runs first so mList and page are updated before the adapter
                        // is handed the list.
                        isMoreLoad(infoList, isMore);
                        refresh_view.finishRefresh();
                        refresh_view.finishLoadMore();
                        if (mList != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                            //刷新适配器
                            adapter.setNewInstance(mList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(int code, int errCode, String msg, String data) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure page is unchanged, so the next load-more requests the same
                        // page again.
                        refresh_view.finishLoadMore();
                        ToastUtil.showToast(msg);
                    }
                });
            }

            @Override
            public void onIntercept(int code, int errCode, String msg, String json) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Example: page 1 returns 10 items, so page becomes 2 and load-more is enabled; page 2 returns
     * none, so page stays 2, the footer is added once and load-more is disabled. A null list
     * leaves page and footer alone, though a fresh load has already cleared mList.
     */
    private void isMoreLoad(List<MarketListInfo> list, boolean more) {
        if (more) {
            //刷新前清空以前缓存的列表
            mList.clear();
        }
        if (list != null) {
            int size = list.size();
            if (size > 0) {
                page++;

                if (footer != null) {
                    adapter.removeFooterView(footer);
                    footer = null;
                }
                refresh_view.setEnableLoadMore(true);
            } else {
                if (footer == null) {
                    footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_mytask_load_all, recyclerView, false);
                    adapter.addFooterView(footer, -1, RecyclerView.VERTICAL);
                }
                refresh_view.setEnableLoadMore(false);
            }
            mList.addAll(list);
        }
    }


}
