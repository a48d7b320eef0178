/*
 * Shows a paged list of promotion entries requested with state 1, inside a pull-to-refresh layout
 * that also offers a manual pull-up to load more. Both gestures and initData go through getData,
 * and the shared isMore flag tells it whether to restart from page 1 or append to mList. The
 * response callback moves to the UI thread and hands mList to the adapter. It then uses the
 * server's stop flag to show an end-of-list footer and to switch pull-up off or on. onResume drops
 * any footer, so only a later response that reports the end puts it back.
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

public class MyPromotionTwoFragment extends BaseFragment {
    /**
     * Page for the next request: reset to 1 by a refresh, then overwritten with whatever page
     * number the response reports; it is not incremented here.
     */
    int page = 1;
    /**
     * Sent as the state filter on every request; nothing in this class changes it.
     */
    int state = 1;

    public static MyPromotionTwoFragment newInstance() {
        return new MyPromotionTwoFragment();
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_my_promotion_zero;
    }

    List<MyPromotionListInfo.ListBean> mList = new ArrayList<>();
    /**
     * true makes the next getData a refresh (page 1, new list) and false makes it append; the
     * listener sets it just before each call, and the initial true covers the first load from
     * initData.
     */
    boolean isMore = true;
    /**
     * 到底了
     */
    private View footer = null;
    private MyPromotionAdapter adapter;

    SmartRefreshLayout refresh_view;
    FamiliarRecyclerView recyclerView;

    @Override
    public void initView(View view) {
        refresh_view = (SmartRefreshLayout) view.findViewById(R.id.refresh_view);
        recyclerView = (FamiliarRecyclerView) view.findViewById(R.id.recyclerView);
        refresh_view.setEnableLoadMore(true);
        // With auto load-more off, the next page is requested only when the user pulls up at the
        // bottom.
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
        // Removing the footer here keeps an end-of-list marker from showing after returning to the
        // fragment; load-more stays as the last response left it.
        if (footer != null) {
            adapter.removeFooterView(footer);
            footer = null;
        }
    }

    private void getData() {
        // A refresh restarts at page 1 with a new mList when the request is sent; the adapter keeps
        // the old rows until the response arrives.
        if (isMore) {
            page = 1;
            mList = new ArrayList<>();
        }
        SupplyHttpApi.getMyPromotionList(getActivity(), state, page, MyPromotionListInfo.class, new NMCommonCallBack<MyPromotionListInfo>() {
            @Override
            public void onSuccess(int code, MyPromotionListInfo info, String message, String data) {
                // Skips the update when OtherStatic.isDestroy reports the activity gone, since the
                // runnable below uses the activity and its views.
                if (OtherStatic.isDestroy(getActivity())) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both finish calls run whichever gesture started the request, so the
                        // spinner stops even when info is null and nothing else changes.
                        refresh_view.finishRefresh();
                        refresh_view.finishLoadMore();
                        if (info == null) return;
                        // The next pull-up requests exactly this number; e.g. if the response
                        // reports 2, the following load-more sends page=2.
                        page = info.getPage();
                        if (info != null && info.getList() != null)
                            mList.addAll(info.getList());
                        if (mList != null) {
                            // The adapter is handed mList after every response, so after a refresh
                            // it switches to the list created in getData.
                            adapter.setNewInstance(mList);
                        }
                        adapter.notifyDataSetChanged();
                        if (info.isIs_stop()) {// 没有更多
                            // Inflated at most once, so consecutive responses that report the end
                            // do not stack footers.
                            if (footer == null) {
                                footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_supply_load_all, recyclerView, false);
                                adapter.addFooterView(footer, -1, LinearLayout.VERTICAL);
                            }
                            // With the end reached, pull-up stays off until a later response
                            // without the stop flag turns it back on.
                            refresh_view.setEnableLoadMore(false);
                        } else { // 有更多
                            if (footer != null) {
                                adapter.removeFooterView(footer);
                                footer = null;
                            }
                            refresh_view.setEnableLoadMore(true);
                        }
                    }
                });
            }

            @Override
            public void onIntercept(int i, int i1, String s, String s1) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(int code, int stateCode, String stateMsg, String exceptionMsg) {
                // A failed request stops both spinners and disables load-more; only a later
                // successful response without the stop flag re-enables it.
                if (OtherStatic.isDestroy(getActivity())) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh_view.finishRefresh();
                        refresh_view.finishLoadMore();
                        refresh_view.setEnableLoadMore(false);
                    }
                });
            }
        });
    }
}
