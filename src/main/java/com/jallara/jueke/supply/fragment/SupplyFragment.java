/*
 * Builds the supply-and-demand home screen: a fixed strip of ten category labels above a paged
 * list of supply entries, plus a member flag passed to the list adapter. The list is loaded
 * through getList, called with isMore true by every pull-down and onResume and with isMore false
 * by pull-up. Each response goes through isMoreLoad, which clears or extends mList, advances page
 * and toggles the end footer and load-more. getVipData runs alongside each refresh and resume and
 * only pushes is_member into the adapter. The header buttons open search, a web page for adding a
 * promotion, and the user's own promotions.
 */
package com.jallara.jueke.supply.fragment;

import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jallara.jueke.R;
import com.jallara.jueke.home.activity.HomeSearchActivity;
import com.jallara.jueke.me.api.MeHttpApi;
import com.jallara.jueke.me.bean.VipInfo;
import com.jallara.jueke.supply.activity.MyPromotionActivity;
import com.jallara.jueke.supply.activity.SupplyCategoryActivity;
import com.jallara.jueke.supply.adapter.SupplyFragmentCategoryAdapter;
import com.jallara.jueke.supply.adapter.SupplyListAdapter;
import com.jallara.jueke.supply.api.SupplyHttpApi;
import com.jallara.jueke.supply.bean.SupplyListInfoV124;
import com.jallara.jueke.webview.WebActivity2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xm.shop.common.base.BaseFragment;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.user.Account;
import com.xm.shop.common.util.OtherStatic;

import java.util.ArrayList;
import java.util.List;

/**
 * 供需界面
 */
@Route(path = "/main/SupplyFragment")
public class SupplyFragment extends BaseFragment implements View.OnClickListener {
    RelativeLayout back;
    TextView title;
    /**
     * recyclerView holds the supply entries; recyclerView_head holds the category labels.
     */
    FamiliarRecyclerView recyclerView,recyclerView_head;

    @Override
    public void initListener() {
        // These views are assigned in initView, so this must run after initView or the calls hit
        // null references.
        rl_type1.setOnClickListener(this);
        rl_type2.setOnClickListener(this);
        iv_img.setOnClickListener(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_supply;
    }

    LinearLayout linearlayout_root_title;
    SmartRefreshLayout refreshView;
    ImageView iv_img;
    RelativeLayout rl_type1, rl_type2;

    @Override
    public void initView(View view) {
        linearlayout_root_title = (LinearLayout) view.findViewById(R.id.toolbar_root);
        title = (TextView) view.findViewById(R.id.toolbar_title);
        back = (RelativeLayout) view.findViewById(R.id.back);
        recyclerView = (FamiliarRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView_head = (FamiliarRecyclerView) view.findViewById(R.id.recyclerView_head);
        back.setVisibility(View.GONE);
        refreshView = (SmartRefreshLayout) view.findViewById(R.id.refresh_view);
        iv_img = (ImageView) view.findViewById(R.id.iv_img);
        rl_type1 = (RelativeLayout) view.findViewById(R.id.rl_type1);
        rl_type2 = (RelativeLayout) view.findViewById(R.id.rl_type2);
        // On API 21 and above the toolbar gets top padding equal to the status bar height from
        // OtherStatic, so its content sits below the status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            linearlayout_root_title.setPadding(0, OtherStatic.getStatusHeight(mActivity), 0, 0);
        }
        OtherStatic.changStatusIconCollor(mActivity, true);
        refreshView.setEnableRefresh(true);
        // Load-more starts disabled; isMoreLoad turns it on only once a page comes back with at
        // least one entry.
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
                // A pull-down reloads page 1 and re-reads the member flag together.
                isMore = true;
                getList();
                getVipData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment reloads from page 1, so rows added by load-more are
        // replaced by the first page once the response arrives.
        isMore = true;
        getList();
        getVipData();
    }

    @Override
    public void initData() {
        title.setText("供需");
        // Order matters: the click handler sends position + 1 as the category id, so the first
        // label opens id 1 and the tenth opens id 10.
        List<String> list = new ArrayList<>();
        list.add("汽配");
        list.add("培训");
        list.add("餐饮");
        list.add("娱乐");
        list.add("旅游");
        list.add("房产");
        list.add("美妆");
        list.add("数码");
        list.add("家纺");
        list.add("其它");
        categoryAdapter = new SupplyFragmentCategoryAdapter(getActivity());
        recyclerView_head.setAdapter(categoryAdapter);
        categoryAdapter.setNewInstance(list);
        categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The label passed as title comes from the same local list the adapter shows, so
                // id and title always refer to the same entry.
                getActivity().startActivity(new Intent(getActivity(), SupplyCategoryActivity.class).putExtra("id", position + 1).putExtra("title", list.get(position)));
            }
        });
        supplyListAdapter = new SupplyListAdapter(getActivity());
        recyclerView.setAdapter(supplyListAdapter);
    }

    private SupplyFragmentCategoryAdapter categoryAdapter;
    private SupplyListAdapter supplyListAdapter;

    /**
     * Sent as 0 on every request; nothing in this class changes it.
     */
    int category_id = 0;
    /**
     * Page for the next request: reset to 1 on refresh, then incremented in isMoreLoad after each
     * non-empty page.
     */
    int page = 1;
    boolean isMore = true;
    List<SupplyListInfoV124.ListBean> mList = new ArrayList<>();

    /**
     * 供需首页列表
     */
    private void getList() {
        if (isMore) {
            page = 1;
        }
        // Captured because isMore is a field that a later gesture or onResume can change before
        // this response arrives.
        final boolean refresh = isMore;
        SupplyHttpApi.getSupplyListDataV124(getActivity(), category_id, page, SupplyListInfoV124.class, new NMCommonCallBack<SupplyListInfoV124>() {
            @Override
            public void onSuccess(int code, SupplyListInfoV124 info, String message, String data) {
                if (OtherStatic.isDestroy(getActivity())) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The kind of request is the one isMore had when it was sent.
                        isMoreLoad(info == null ? null : info.getList(), refresh);
                        refreshView.finishRefresh();
                        refreshView.finishLoadMore();
                        // mList is never reassigned in this class, so the list view is made
                        // visible and rebound after every successful response, even an empty one.
                        if (mList != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                            supplyListAdapter.setNewInstance(mList);
                        }
                        supplyListAdapter.notifyDataSetChanged();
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
                // On failure only the spinners stop; mList, page and load-more keep their previous
                // state.
                if (OtherStatic.isDestroy(getActivity())) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.finishRefresh();
                        refreshView.finishLoadMore();
                    }
                });
            }
        });
    }

    /**
     * 获取是否是Vip会员
     */
    private void getVipData() {
        MeHttpApi.getVipData(getActivity(), VipInfo.class, new NMCommonCallBack<VipInfo>() {
            @Override
            public void onSuccess(int code, VipInfo vipInfo, String message, String data) {
                if (OtherStatic.isDestroy(getActivity()))
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no body the adapter keeps the member flag it already had.
                        if (vipInfo == null)
                            return;
                        int is_member = vipInfo.getIs_member();
                        supplyListAdapter.setIs_member(is_member);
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
                // A failed member request changes nothing; the adapter keeps whatever flag it had.
                if (OtherStatic.isDestroy(getActivity()))
                    return;
            }
        });
    }

    private View footer;

    /**
     * 是否加载更多
     */
    private void isMoreLoad(List<SupplyListInfoV124.ListBean> list, boolean isMore) {
        // The parameter shadows the isMore field and carries the value captured in getList; a
        // refresh clears mList before the null check, so a refresh whose response has no list
        // leaves the screen empty.
        if (isMore) {
            mList.clear();
        }
        if (null == list) {
            return;
        }
        // Example: a refresh sends page 1 and gets 10 rows, so page becomes 2 and load-more turns
        // on; the pull-up sends page 2, and if that returns 0 rows page stays 2, the footer
        // appears and load-more turns off.
        if (list.size() > 0) {
            page++;
            if (footer != null) {
                supplyListAdapter.removeFooterView(footer);
                footer = null;
            }
            refreshView.setEnableLoadMore(true);
        } else {
            // Inflated only once, so repeated empty pages do not stack footers; the next non-empty
            // page removes it.
            if (footer == null) {
                footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_mytask_load_all, recyclerView, false);
                supplyListAdapter.addFooterView(footer, -1, LinearLayout.VERTICAL);
            }
            refreshView.setEnableLoadMore(false);
        }
        // Appending after the page bookkeeping; an empty list adds nothing but still triggers the
        // rebind in getList.
        mList.addAll(list);
    }

    @Override
    public void onClick(View v) {
        // Each case opens a different screen from one of the three views registered in
        // initListener; other ids do nothing.
        switch (v.getId()) {
            case R.id.iv_img:
                this.startActivity(new Intent(getActivity(), HomeSearchActivity.class));
                break;
            case R.id.rl_type1:
                // The URL is the base URL, the path constant and the current account token joined
                // with no separator added here.
                startActivity(new Intent(getActivity(), WebActivity2.class)
                        .putExtra("url", ApiUtils.BASE_URL + ApiUtils.H5_ADD_PULARIZE + Account.getToken())
                        .putExtra("title", "我要推广"));
                break;
            case R.id.rl_type2:
                startActivity(new Intent(getActivity(), MyPromotionActivity.class));
                break;
        }
    }

}
