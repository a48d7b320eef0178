/*
 * Lists posters fetched page by page from HomeHttpApi and opens a tapped poster's image in a large
 * view. onResume clears the list and reloads from page 1. getPosterList appends each response to
 * mPosterList, takes the next page number and the stop flag from the server, and switches an
 * end-of-list footer and load-more to match. Refresh and load-more both start disabled, and
 * load-more is turned on only by a response whose stop flag is false.
 */
package com.jallara.jueke.home.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jallara.jueke.R;
import com.jallara.jueke.home.adapter.PopularPostersAdapter;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.home.bean.PosterListInfo2;
import com.jallara.jueke.market.bean.MarketListInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xm.shop.common.base.BaseFragment;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 流行海报
 */
public class PopularPostersFragment extends BaseFragment {

    FamiliarRecyclerView recyclerView;
    SmartRefreshLayout refresh_view;

    /**
     * Page to request next; after the first response it is the page number the server returned,
     * not a local count.
     */
    int page = 1;
    List<MarketListInfo> mList = new ArrayList<>();
    List<PosterListInfo2.ListBean> mPosterList = new ArrayList<>();
    private PopularPostersAdapter adapter;
    private View footer;
    /**
     * Server flag that no more pages remain; when true the footer is shown and load-more is off.
     */
    private boolean isStop;


    public static PopularPostersFragment newInstance() {
        PopularPostersFragment pageFragment = new PopularPostersFragment();
        return pageFragment;
    }


    @Override
    public void initView(View view) {
        refresh_view = view.findViewById(R.id.refresh_view);
        recyclerView = view.findViewById(R.id.recyclerView);

        // Pull gestures start off; getPosterList enables load-more once a response says more pages
        // exist.
        refresh_view.setEnableLoadMore(false);
        refresh_view.setEnableAutoLoadMore(false);
        refresh_view.setEnableRefresh(false);

        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPosterList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over: the stop flag and page are reset and the old posters are
                // dropped before fetching.
                isStop = false;
                page = 1;
                mPosterList.clear();
                getPosterList();
            }

        });


    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_one;
    }

    @Override
    public void initData() {
        // onResume uses this adapter, so it must exist before the first resume.
        adapter = new PopularPostersAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position indexes mPosterList, the same list handed to the adapter in
                // getPosterList.
                MyDialog.showBigImg(getActivity(), mPosterList.get(position).getImage());
            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen reloads from the first page; the adapter is told about the
        // emptied list before the request, so old posters vanish at once.
        page = 1;
        isStop = false;
        mPosterList.clear();
        adapter.notifyDataSetChanged();
        getPosterList();
    }


    /**
     * 海报列表
     */
    private void getPosterList() {
        HomeHttpApi.getPosterList2(getActivity(), page, PosterListInfo2.class, new NMCommonCallBack<PosterListInfo2>() {

            @Override
            public void onSuccess(int code, PosterListInfo2 posterListInfo, String msg, String data) {
                // The callback can arrive after the activity is gone, so it returns before
                // touching any view.
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Both indicators are stopped before the null check, so a null body still
                        // ends the spinner.
                        refresh_view.finishRefresh();
                        refresh_view.finishLoadMore();

                        if (posterListInfo == null) {
                            return;
                        }

                        // Page and stop flag come straight from the response; the next load-more
                        // sends this page value unchanged.
                        page = posterListInfo.getPage();
                        isStop = posterListInfo.isIs_stop();

                        if (posterListInfo.getList() != null && posterListInfo.getList().size() > 0) {
                            mPosterList.addAll(posterListInfo.getList());
                        }

                        //刷新适配器
                        adapter.setNewInstance(mPosterList);
                        // The footer is added only when none exists, so repeated end-of-list
                        // responses never stack footers; a later response with more pages removes
                        // it again.
                        if (isStop) {
                            if (footer == null) {
                                footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_mytask_load_all, recyclerView, false);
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
            public void onFailure(int code, int errCode, String msg, String data) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure leaves the list and page as they were, so the next load-more
                        // asks for the same page again.
                        refresh_view.finishLoadMore();
                        refresh_view.finishRefresh();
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
     * Takes a MarketListInfo page: more=true clears mList first; a non-empty page raises page by
     * one and enables load-more, while an empty page shows the footer and disables load-more. With
     * page 3 and 10 items, page becomes 4. A null list changes nothing beyond that clear.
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
