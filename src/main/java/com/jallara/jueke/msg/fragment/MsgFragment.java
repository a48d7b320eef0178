/*
 * Shows the paged message list as a tab fragment, always requesting type 1. Both pull-down refresh
 * and pull-up load-more are enabled. It follows the same request and reply path as
 * MsgListActivity: a flag set by the refresh listener decides in setData whether to restart at
 * page 1, and each reply updates page, the footer and the row list on the main thread.
 */
package com.jallara.jueke.msg.fragment;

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
import com.jallara.jueke.R;
import com.jallara.jueke.msg.adapter.MsgSysListAdapter;
import com.jallara.jueke.msg.api.MsgHttpApi;
import com.jallara.jueke.msg.bean.MsgSysListInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xm.shop.common.base.BaseFragment;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.OtherStatic;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/MsgFragment")
public class MsgFragment extends BaseFragment {
    LinearLayout linearlayout_root_title;
    TextView title;
    RelativeLayout back;
    FamiliarRecyclerView recyclerView;
    SmartRefreshLayout refreshView;
    ImageView iv_img;

    MsgSysListAdapter adapter;
    /**
     * Reset to 1 on refresh. Otherwise it keeps the page number from the last successful reply,
     * which the next load-more sends.
     */
    int page = 1;
    List<MsgSysListInfo.ListBean> mList = new ArrayList<>();
    /**
     * Starts true, so the first load from initData requests page 1.
     */
    private boolean isRefreshDate = true;
    /**
     * Non-null only while the "all loaded" footer is attached, which keeps it from being added or
     * removed twice.
     */
    private View footer;


    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_msg;
    }

    @Override
    public void initView(View view) {
        linearlayout_root_title = view.findViewById(R.id.toolbar_root);
        back = view.findViewById(R.id.back);
        back.setVisibility(View.GONE);
        title = view.findViewById(R.id.toolbar_title);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshView = view.findViewById(R.id.refresh_view);
        iv_img = view.findViewById(R.id.iv_img);
        iv_img.setVisibility(View.GONE);
        // On SDK 21 and up, the title bar is padded by the status bar height so its content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= 21)
            linearlayout_root_title.setPadding(0, OtherStatic.getStatusHeight(mActivity), 0, 0);
        OtherStatic.changStatusIconCollor(mActivity, true);
    }

    @Override
    public void initData() {
        title.setText("消息");
        adapter = new MsgSysListAdapter(getActivity(), 1);
        recyclerView.setAdapter(adapter);
        refreshView.setEnableLoadMore(true);
        // Unlike MsgListActivity, refresh is on here. A pull-down is also how load-more gets
        // turned back on after a failure switches it off.
        refreshView.setEnableRefresh(true);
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
        setData();
    }

    private void setData() {
        // Refresh resets page and starts a new row list before sending. Load-more keeps both and
        // appends.
        if (isRefreshDate) {
            page = 1;
            // After a refresh, the adapter keeps showing the old rows until a reply with a
            // non-null list calls setNewInstance with the new mList.
            mList = new ArrayList<>();
        }
        MsgHttpApi.getMsgList(getActivity(), page, 1, MsgSysListInfo.class, new NMCommonCallBack<MsgSysListInfo>() {
            @Override
            public void onSuccess(int code, MsgSysListInfo info, String msg, String fromWhere) {
                // The check uses the host activity, so a reply that arrives after the activity is
                // destroyed changes nothing.
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.finishRefresh();
                        refreshView.finishLoadMore();
                        if (info == null) {
                            return;
                        }
                        // The next load-more sends the page number from this reply as it is.
                        page = info.getPage();
                        // With is_stop true, the footer is added once and load-more is turned off.
                        // With is_stop false, any footer is removed and load-more is turned back
                        // on.
                        if (info.isIs_stop()) {
                            if (footer == null) {
                                footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_mytask_load_all, recyclerView, false);
                                adapter.addFooterView(footer, -1, LinearLayout.VERTICAL);
                            }
                            refreshView.setEnableLoadMore(false);
                        } else {
                            if (footer != null) {
                                adapter.removeFooterView(footer);
                                footer = null;
                            }
                            refreshView.setEnableLoadMore(true);
                        }
                        if (info.getList() != null) {
                            mList.addAll(info.getList());
                            adapter.setNewInstance(mList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onIntercept(int code, int subCode, String msg, String fromWhere) {

            }

            @Override
            public void onFailure(int code, int subCode, String msg, String fromWhere) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.finishRefresh();
                        refreshView.finishLoadMore();
                        // Load-more stays off after a failure until a successful refresh reply
                        // turns it back on.
                        refreshView.setEnableLoadMore(false);
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
