/*
 * Shows the shop tab as a pull-to-refresh list of goods, loaded page by page through ShopHttpApi
 * and drawn by GoodsAdapter. initView finds the views and pads the title bar. initData wires the
 * adapter and the refresh listener, then starts the first refresh. setData sends the request, and
 * its callbacks move their work to the UI thread. The page counter, the refresh flag and mList are
 * shared by the listener, the callbacks and isMoreLoad, and mList is the single list handed to the
 * adapter.
 */
package com.jallara.jueke.shop.fragment;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jallara.jueke.R;
import com.jallara.jueke.shop.adapter.GoodsAdapter;
import com.jallara.jueke.shop.api.ShopHttpApi;
import com.jallara.jueke.shop.bean.GoodsList;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xm.shop.common.base.BaseFragment;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.network.base.HttpConsts;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城
 */
@Route(path = "/main/GoodsFragment")
public class GoodsFragment extends BaseFragment {

    LinearLayout linearlayout_root_title;
    TextView title;
    RelativeLayout back;
    FamiliarRecyclerView recyclerView;
    ImageView iv_img;
    SmartRefreshLayout refreshView;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only when a page comes back
     * non-empty.
     */
    int page = 1;
    /**
     * True when the next response should replace mList rather than append to it.
     */
    boolean isRefreshDate = true;
    List<GoodsList> mList = new ArrayList<>();
    private GoodsAdapter goodsAdapter;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_shop;
    }


    @Override
    public void initView(View mRootView) {
        linearlayout_root_title = (LinearLayout) mRootView.findViewById(R.id.toolbar_root);
        title = (TextView) mRootView.findViewById(R.id.toolbar_title);
        back = (RelativeLayout) mRootView.findViewById(R.id.back);
        recyclerView = (FamiliarRecyclerView) mRootView.findViewById(R.id.recyclerView);
        back.setVisibility(View.GONE);
        refreshView = (SmartRefreshLayout) mRootView.findViewById(R.id.refresh_view);
        iv_img = (ImageView) mRootView.findViewById(R.id.iv_img);
        iv_img.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= 21) {
            linearlayout_root_title.setPadding(0, OtherStatic.getStatusHeight(mActivity), 0, 0);
        }
        OtherStatic.changStatusIconCollor(mActivity, true);
    }

    @Override
    public void initData() {
        title.setText("商城");
        goodsAdapter = new GoodsAdapter(getActivity());
        recyclerView.setAdapter(goodsAdapter);
        // Load-more and auto load-more start off, so at this point only pull-to-refresh can
        // trigger setData.
        refreshView.setEnableLoadMore(false);
        refreshView.setEnableAutoLoadMore(false);
        refreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isRefreshDate = false;
                setData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefreshDate = true;
                setData();
            }
        });
        // autoRefresh plays the refresh animation and fires onRefresh, which sends the first page
        // request.
        refreshView.autoRefresh();
    }

    private void setData() {
        if (isRefreshDate) {
            page = 1;
        }
        // Each callback returns early if the host activity is gone, because getActivity() is used
        // right after, and then posts its view work with runOnUiThread.
        ShopHttpApi.ShopGoodsData(getActivity(), page, GoodsList.class, new NMCommonCallBack<List<GoodsList>>() {
            @Override
            public void onSuccess(int code, List<GoodsList> info, String data, String msg) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.finishRefresh();
                        refreshView.finishLoadMore();
                        // isRefreshDate is read when the response arrives, not when the request
                        // was sent.
                        isMoreLoad(info, isRefreshDate);
                        goodsAdapter.setNewInstance(mList);
                        goodsAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(int code, int errorCode, String data, String msg) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.finishRefresh();
                        refreshView.finishLoadMore();
                        // The error code picks any extra step: one code opens the single-login
                        // popup with the server message, and the unauthorized code routes to the
                        // login screen. The toast with data is shown on every failure.
                        if (4011 == errorCode) {
                            MyDialog.popSingleLogin(getActivity(), data);
                        }
                        if (HttpConsts.Unauthorized == errorCode) {
                            ARouter.getInstance().build("/main/LoginActivity").navigation();
                        }
                        MyDialog.popupToast2(getActivity(), data, 3000);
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

    /**
     * Clears mList on refresh, then appends the page and advances page only if the page is
     * non-empty. Example: a refresh asks for page 1 and gets ten items, so mList holds ten and
     * page becomes 2. An empty later page leaves page at 2. A null list adds nothing.
     */
    private void isMoreLoad(List<GoodsList> infos, Boolean isRefreshData) {
        if (isRefreshData) {
            mList.clear();
        }
        if (null != infos) {
            if (infos.size() > 0) {
                page++;
            }
            mList.addAll(infos);
        }
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    /**
     * Slides the view horizontally, then moves it to the end position via its left margin.
     */
    public static void slideview(final View view, final float start, final float end) {
        TranslateAnimation animation = new TranslateAnimation(start, end, 0, 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A TranslateAnimation moves only the drawing and not the layout, so the end
                // handler clears it and sets a left margin of the current left plus end minus
                // start. Example: left 40, start 0 and end 120 give a margin of 160.
                int left = view.getLeft() + (int) (end - start);
                int top = view.getTop();
                int width = view.getWidth();
                int height = view.getHeight();
                view.clearAnimation();
                // These fixed-pixel LinearLayout params replace the old ones, so the top margin
                // becomes 0.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.setMargins(left, 0, 0, 0);
                view.setLayoutParams(params);
            }
        });
        view.startAnimation(animation);
    }

}
