/*
 * Shows the promotion list for status -1 with pull-to-refresh and manual load-more, and loads it
 * from page 1 on every onResume instead of in initData. getData resets or keeps page and mList
 * according to isMore and calls SupplyHttpApi.getMyPromotionList. On success it appends the items,
 * takes page from the response, and either shows an "all loaded" footer or re-enables load-more.
 * The success handler also overwrites isMore with the server's is_stop flag and uses it to choose
 * the footer branch. Each step is logged under the tag xbm.
 */
package com.jallara.jueke.supply.fragment;

import android.util.Log;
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

public class MyPromotionOneFragment extends BaseFragment {
    FamiliarRecyclerView recyclerView;
    SmartRefreshLayout refresh_view;

    int page = 1;
    /**
     * Status value sent with every request this fragment makes.
     */
    int state = -1;
    private MyPromotionAdapter adapter;
    List<MyPromotionListInfo.ListBean> mList = new ArrayList<>();
    /**
     * getData reads this to choose between reset and append, and the success handler then
     * overwrites it with is_stop. onLoadMore, onRefresh and onResume each set it before calling
     * getData, so the overwritten value never decides the next request.
     */
    boolean isMore = true;
    private View footer = null;

    public static MyPromotionOneFragment newInstance() {
        return new MyPromotionOneFragment();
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

    /**
     * Nothing is loaded here; the first request comes from onResume.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("xbm", "onResume: ");
        // The footer is removed before the reload so the fresh page-1 result decides again whether
        // it is shown.
        if (footer != null) {
            adapter.removeFooterView(footer);
            footer = null;
        }
        // Every resume reloads from page 1.
        isMore = true;
        getData();
    }

    private void getData() {
    	// Example: on resume or refresh, page becomes 1 and the list is emptied, so a 10-item
    	// reply shows 10 rows. A load-more keeps those 10 and appends the next reply, giving 20.
    	if(isMore){
            page=1;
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

                        // Logs the page that was sent, before it is replaced with the page from
                        // the response.
                        Log.e("xbm", "run:page :" + page);
                        if (info == null) {
                            return;
                        }
                        page = info.getPage();
                        // If is_stop is true, isMore becomes true, the footer is added and
                        // load-more is turned off. If it is false, the footer is removed and
                        // load-more is turned back on.
                        isMore= info.isIs_stop();
                        Log.e("xbm", "run:isMore :" + isMore);
                        if (info != null && info.getList() != null) {
                            mList.addAll(info.getList());
                        }

                        // No null check is needed here, because mList starts as a list and is only
                        // ever replaced by a new ArrayList.
                        adapter.setNewInstance(mList);

                        //是否加载完毕
                        if (isMore) {
                            if (footer == null) {
                                // Inflated with recyclerView as the parent for layout params but
                                // not attached, since the adapter adds it as a footer.
                                footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_supply_load_all, recyclerView, false);
                                adapter.addFooterView(footer, -1, LinearLayout.VERTICAL);
                                Log.e("xbm", "footer :"+1);
                            }
                            refresh_view.setEnableLoadMore(false);
                        } else {
                            if (footer != null) {
                                adapter.removeFooterView(footer);
                                footer = null;
                                Log.e("xbm", "footer :"+2);
                            }
                            refresh_view.setEnableLoadMore(true);
                        }
                        adapter.notifyDataSetChanged();
                        Log.e("xbm", "footer :"+3);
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
