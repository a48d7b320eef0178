/*
 * Shows a paged list of hot videos that grows when the user pulls up to load more. Each resume
 * empties the list and requests page 1, and each load-more requests the page number the fragment
 * currently holds. Replies are handled on the UI thread. There the reported page and stop flag
 * overwrite local state, new items are appended to hotVideoList, and the whole list is handed back
 * to the adapter. The stop flag decides whether an "all loaded" footer is shown and whether
 * load-more stays on.
 */
package com.jallara.jueke.home.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.jallara.jueke.R;
import com.jallara.jueke.home.adapter.HotVideoAdapter;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.home.bean.HotVideoInfo;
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

public class HotVideoFragment extends BaseFragment {
    /**
     * Page sent with the next request. It is set to 1 on reset and otherwise copied from each
     * successful reply; the fetch path never increments it.
     */
    int page = 1;
    List<MarketListInfo> mList = new ArrayList<>();
    /**
     * Holds every item received since the last reset. The same list object is handed to the
     * adapter on each success, so clearing it also empties what the adapter shows once notified.
     */
    List<HotVideoInfo.ListBean> hotVideoList = new ArrayList<>();
    /**
     * The footer currently attached to the adapter, or null when none is attached. Checking it
     * first keeps the footer from being added twice or removed when absent.
     */
    private View footer;
    private boolean isStop = false;

    public static HotVideoFragment newInstance() {
        HotVideoFragment fragment = new HotVideoFragment();
        return fragment;
    }

    SmartRefreshLayout refresh_view;
    FamiliarRecyclerView recyclerView;
    private HotVideoAdapter adapter;

    @Override
    public void initView(View _rootView) {
        refresh_view = _rootView.findViewById(R.id.refresh_view);
        recyclerView = _rootView.findViewById(R.id.recyclerView);
        // Load-more fires only on an explicit pull-up, never automatically at the list end.
        // Pull-down refresh is disabled, so full reloads come from onResume.
        refresh_view.setEnableLoadMore(true);
        refresh_view.setEnableAutoLoadMore(false);
        refresh_view.setEnableRefresh(false);
        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getHotVideoList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isStop = false;
                page = 1;
                hotVideoList.clear();
                getHotVideoList();
            }
        });
    }

    @Override
    public void initData() {
        adapter = new HotVideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        // Runs on every return to this fragment, so the list is rebuilt from page 1 each time. It
        // uses the adapter directly, so initData must already have run. Notifying right after
        // clearing hides stale rows while the request is pending.
        super.onResume();
        hotVideoList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        isStop = false;
        getHotVideoList();
        Log.e("xbm", "HotVideo_onResume: ");
    }

    private void getHotVideoList() {
        HomeHttpApi.getVideoList(getActivity(), page, HotVideoInfo.class, new NMCommonCallBack<HotVideoInfo>() {

            @Override
            public void onSuccess(int code, HotVideoInfo info, String msg, String response) {
                // Drops the reply when the host activity is reported destroyed, because the UI
                // work below goes through getActivity().
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both spinners are stopped before the null check, so a null body still
                        // ends the loading indicator.
                        refresh_view.finishRefresh();
                        refresh_view.finishLoadMore();
                        if (info == null) {
                            return;
                        }
                        // Example: a reply with page 3, is_stop false and 10 items appends the 10
                        // items and keeps load-more enabled. The next pull-up then requests page
                        // 3.
                        page = info.getPage();
                        isStop = info.isIs_stop();
                        if (info.getList() != null && info.getList().size() > 0) {
                            hotVideoList.addAll(info.getList());
                        }

                        adapter.setNewInstance(hotVideoList);
                        // When the server reports no more data, the footer is inflated once and
                        // load-more is disabled. A later reply with the flag false removes the
                        // footer and turns load-more back on.
                        if (isStop) {
                            if (footer == null) {
                                footer = LayoutInflater.from(getActivity())
                                        .inflate(R.layout.item_mytask_load_all, recyclerView, false);
                                adapter.addFooterView(footer, -1, RecyclerView.VERTICAL);
                            }
                            refresh_view.setEnableLoadMore(false);

                        } else {
                            if (footer != null) {
                                adapter.removeFooterView(footer);
                                footer = null;
                            }
                            refresh_view.setEnableLoadMore(true);

                        }
                        adapter.notifyDataSetChanged();

                    }
                });
            }

            @Override
            public void onFailure(int code, int code_erro, String msg, String response) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only the spinners stop and the message is shown. Page, items
                        // and footer are kept, so the next pull-up asks for the same page again.
                        refresh_view.finishLoadMore();
                        refresh_view.finishRefresh();
                        ToastUtil.showToast(msg);
                    }
                });

            }

            @Override
            public void onIntercept(int code, int code_erro, String msg, String data) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Clears mList when isRefresh is true. A non-empty batch bumps page, drops the footer and
     * enables load-more. An empty batch adds the footer once and disables load-more. A null batch
     * changes nothing else; every non-null batch is appended.
     */
    private void isMoreLoad(List<MarketListInfo> object, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
        }
        if (object != null) {
            if (object.size() > 0) {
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
            mList.addAll(object);

        }
    }


    @Override
    public int onBindLayout() {
        return R.layout.fragment_one;
    }
}
