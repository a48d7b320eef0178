/*
 * Lists material-square entries page by page and is driven by a manual pull-up to load more. A
 * resume clears the list and starts again at page 1. Each successful reply is handled on the UI
 * thread: it sets the next page and the stop flag, appends its items to materialList and gives
 * that list to the adapter. The stop flag controls the end-of-list footer and the load-more
 * switch.
 */
package com.jallara.jueke.home.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.jallara.jueke.R;
import com.jallara.jueke.home.adapter.MaterialSquareAdapter;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.home.bean.MaterialSquareInfo;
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

public class MaterialSquareFragment extends BaseFragment {
    /**
     * Page number sent with each request. It is reset to 1 and afterwards taken verbatim from the
     * last successful reply.
     */
    int page = 1;
    List<MarketListInfo> mList = new ArrayList<>();
    /**
     * Accumulated entries since the last reset. The adapter is given this same list object, so its
     * contents are what the adapter displays.
     */
    List<MaterialSquareInfo.ListBean> materialList = new ArrayList<>();
    /**
     * Non-null exactly while the footer is attached to the adapter. The add and remove paths check
     * it to avoid duplicates.
     */
    private View footer;
    /**
     * Stop flag from the latest reply; true means load-more is turned off.
     */
    private boolean isStop;

    public static MaterialSquareFragment newInstance() {
        MaterialSquareFragment fragment = new MaterialSquareFragment();
        return fragment;
    }

    SmartRefreshLayout refresh_view;
    FamiliarRecyclerView recyclerView;
    private MaterialSquareAdapter adapter;

    @Override
    public void initView(View _rootView) {
        refresh_view = _rootView.findViewById(R.id.refresh_view);
        recyclerView = _rootView.findViewById(R.id.recyclerView);
        // Pull-down refresh is off and load-more is not automatic, so new pages are requested only
        // by an explicit pull-up and reloads happen in onResume.
        refresh_view.setEnableLoadMore(true);
        refresh_view.setEnableAutoLoadMore(false);
        refresh_view.setEnableRefresh(false);
        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getMaterialSquareList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing state before the call makes the reply the first page of a fresh list.
                isStop = false;
                page = 1;
                materialList.clear();
                getMaterialSquareList();
            }
        });
    }

    @Override
    public void initData() {
        adapter = new MaterialSquareAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        materialList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        isStop = false;
        getMaterialSquareList();
    }

    private void getMaterialSquareList() {
        HomeHttpApi.getMaterialSquareList(getActivity(), page, MaterialSquareInfo.class, new NMCommonCallBack<MaterialSquareInfo>() {

            @Override
            public void onSuccess(int code, MaterialSquareInfo info, String msg, String response) {
                // Replies arriving after the host activity is reported destroyed are ignored,
                // since the code below needs a live activity.
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both indicators are finished before the null check, so a null body still
                        // stops the spinner without touching the list.
                        refresh_view.finishRefresh();
                        refresh_view.finishLoadMore();
                        if (info == null) {
                            return;
                        }
                        // Example: a reply with page 2, is_stop true and 4 entries appends the 4
                        // entries, attaches the footer once and disables load-more.
                        page = info.getPage();
                        isStop = info.isIs_stop();
                        if (info.getList() != null && info.getList().size() > 0) {
                            materialList.addAll(info.getList());
                        }

                        adapter.setNewInstance(materialList);
                        if (isStop) {
                            if (footer == null) {
                                footer = LayoutInflater.from(getActivity())
                                        .inflate(R.layout.item_mytask_load_all, recyclerView, false);
                                adapter.addFooterView(footer, -1, RecyclerView.VERTICAL);
                            }
                            refresh_view.setEnableLoadMore(false);

                        } else {
                            // A reply that is not final removes the footer and re-enables
                            // load-more, so more data after an earlier stop reply is still
                            // reachable.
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
                        // Failure leaves page and entries unchanged, so the next pull-up retries
                        // the same page; the server message is shown as a toast.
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
     * Clears mList on refresh. A batch with items increments page, removes the footer and enables
     * load-more. An empty batch attaches the footer once and disables load-more. A non-null batch
     * is then appended; a null batch is skipped.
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
        return R.layout.fragment_zero;
    }
}
