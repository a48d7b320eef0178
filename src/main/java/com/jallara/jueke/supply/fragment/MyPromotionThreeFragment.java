/*
 * Shows the promotion list for status 0 in a pull-to-refresh RecyclerView with manual load-more.
 * Refresh, load-more and initData all go through getData, which resets or keeps page and mList
 * according to isMore and calls SupplyHttpApi.getMyPromotionList. On success it appends the
 * returned items, takes the next page from the response, and adds or removes an "all loaded"
 * footer based on is_stop. The listeners and response callbacks share page, mList, isMore and
 * footer. The callbacks use refresh_view and adapter, which are set in initView.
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

public class MyPromotionThreeFragment extends BaseFragment {
    FamiliarRecyclerView recyclerView;
    SmartRefreshLayout refresh_view;

    int page = 1;
    /**
     * Status value sent with every request this fragment makes.
     */
    int state = 0;
    private MyPromotionAdapter adapter;
    List<MyPromotionListInfo.ListBean> mList = new ArrayList<>();
    /**
     * true means reset to page 1 and a new mList before the request; false means append. Refresh
     * sets it true, load-more sets it false.
     */
    boolean isMore = true;
    /**
     * Holds the inflated footer while it is shown and is null otherwise. The null checks keep at
     * most one footer on the adapter.
     */
    private View footer = null;

    public static MyPromotionThreeFragment newInstance() {
        return new MyPromotionThreeFragment();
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
        // Loads page 1 once, because isMore starts true.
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
        // Example: refresh resets page to 1 and empties the list, so 10 returned items show 10
        // rows. A following load-more keeps them and appends the next reply, giving 20.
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
                        refresh_view.finishRefresh();
                        refresh_view.finishLoadMore();

                        if (info == null) {
                            return;
                        }
                        // page comes from the response rather than being incremented here. A reply
                        // carrying page 3 makes the next load-more send page 3.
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
                            // The whole accumulated list is handed over on every reply, not only
                            // the new items.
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
