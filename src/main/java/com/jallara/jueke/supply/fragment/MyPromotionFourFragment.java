/*
 * Shows the promotion list for status 2 in a pull-to-refresh RecyclerView with manual load-more.
 * Refresh, load-more and initData all go through getData, which resets or keeps page and mList
 * according to isMore and then calls SupplyHttpApi.getMyPromotionList. On success it appends the
 * returned items, takes the next page number from the response, and shows or hides an "all loaded"
 * footer based on is_stop. page, mList, isMore and footer are shared by the listeners and the
 * response callbacks. The callbacks use refresh_view and adapter, which are set in initView.
 */
package com.jallara.jueke.supply.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.jallara.jueke.R;
import com.jallara.jueke.supply.adapter.MyPromotionAdapter;
import com.jallara.jueke.supply.api.SupplyHttpApi;
import com.jallara.jueke.supply.bean.MyPromotionListInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xm.shop.common.base.BaseFragment;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.OtherStatic;

import java.util.ArrayList;
import java.util.List;

public class MyPromotionFourFragment extends BaseFragment {
    FamiliarRecyclerView recyclerView;
    SmartRefreshLayout refresh_view;

    int page = 1;
    /**
     * Status value sent with every request this fragment makes.
     */
    int state = 2;
    private MyPromotionAdapter adapter;
    List<MyPromotionListInfo.ListBean> mList = new ArrayList<>();
    /**
     * When true, the next getData restarts at page 1 with a new mList. When false, it appends.
     * Refresh sets it true, load-more sets it false.
     */
    boolean isMore = true;
    /**
     * Holds the inflated footer while it is shown and is null otherwise. The null checks keep at
     * most one footer on the adapter.
     */
    private View footer = null;

    public static MyPromotionFourFragment newInstance() {
        return new MyPromotionFourFragment();
    }

    @Override
    public void initView(View view) {
        refresh_view = (SmartRefreshLayout) view.findViewById(R.id.refresh_view);
        recyclerView = (FamiliarRecyclerView) view.findViewById(R.id.recyclerView);

        refresh_view.setEnableLoadMore(true);
        // Load-more fires only on the user's pull, never automatically at the end of the list.
        refresh_view.setEnableAutoLoadMore(false);
        refresh_view.setEnableRefresh(true);
        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isMore = false;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isMore = true;
                getData();
            }
        });

        adapter = new MyPromotionAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops the footer and nulls it, so a later is_stop response inflates a new one. No
        // request is made on resume.
        if (footer != null) {
            adapter.removeFooterView(footer);
            footer = null;
        }
    }

    private void getData() {
        // Example: refresh with isMore true resets page to 1 and starts an empty list, so a
        // 10-item reply leaves 10 rows. A following load-more with isMore false keeps those 10 and
        // appends the next reply, giving 20.
        if (isMore) {
            page = 1;
            mList = new ArrayList<>();
        }

        SupplyHttpApi.getMyPromotionList(getActivity(), state, page, MyPromotionListInfo.class, new NMCommonCallBack<MyPromotionListInfo>() {
            @Override
            public void onSuccess(int code, MyPromotionListInfo info, String event, String error) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                // View work is posted to the activity's UI thread, whatever thread delivers the
                // callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both indicators are finished whichever gesture started the request, so
                        // neither spinner is left running.
                        refresh_view.finishRefresh();
                        refresh_view.finishLoadMore();

                        if (info == null) {
                            return;
                        }
                        // page is taken from the response, not incremented here, so the next
                        // load-more sends whatever page the server returned. For example, a reply
                        // carrying page 3 makes the next load-more request page 3.
                        page = info.getPage();
                        if (info != null && info.getList() != null) {
                            mList.addAll(info.getList());
                        }

                        //是否加载完毕
                        if (info.isIs_stop()) {
                            // The null check stops repeated is_stop replies from stacking more
                            // footers.
                            if (footer == null) {
                                footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_supply_load_all, recyclerView, false);
                                adapter.addFooterView(footer, -1, LinearLayout.VERTICAL);
                            }
                            refresh_view.setEnableLoadMore(false);
                        } else {
                            if (footer != null) {
                                adapter.removeFooterView(footer);
                                footer = null;
                            }
                            refresh_view.setEnableLoadMore(true);
                        }

                        if (mList != null) {
                            // The whole accumulated list is handed over each time, not just the
                            // newly added items.
                            adapter.setNewInstance(mList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(int code, int what, String event, String error) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh_view.finishRefresh();
                        refresh_view.finishLoadMore();

                        // After a failure, load-more stays off until a successful reply with
                        // is_stop false turns it back on. Refresh remains enabled.
                        refresh_view.setEnableLoadMore(false);
                    }
                });
            }

            @Override
            public void onIntercept(int code, int what, String event, String error) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_my_promotion_zero;
    }
}
