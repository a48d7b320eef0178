/*
 * Shows the message categories as a tab fragment, loading them once in initData with no paging.
 * Refresh and load-more are both off, so the list does not change after the first reply. Tapping a
 * row opens MsgListActivity through MultiTypeAdapter.
 */
package com.jallara.jueke.msg.fragment;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jallara.jueke.R;
import com.jallara.jueke.msg.adapter.MultiTypeAdapter;
import com.jallara.jueke.msg.api.MsgHttpApi;
import com.jallara.jueke.msg.bean.MsgSysListInfo;
import com.jallara.jueke.msg.bean.MsgTypeInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xm.shop.common.base.BaseFragment;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.OtherStatic;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/MsgListFragment")
public class MsgListFragment extends BaseFragment {
    LinearLayout linearlayout_root_title;
    TextView title;
    RelativeLayout back;
    FamiliarRecyclerView recyclerView;
    SmartRefreshLayout refreshView;
    ImageView iv_img;

    MultiTypeAdapter adapter;

    int page = 1;
    List<MsgSysListInfo.ListBean> mList = new ArrayList<>();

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
        adapter = new MultiTypeAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Both gestures are disabled, so the empty listener methods below are not reached.
        refreshView.setEnableLoadMore(false);
        refreshView.setEnableRefresh(false);
        refreshView.setEnableAutoLoadMore(false);
        refreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }
        });
        // The only request made by this fragment. A failed or empty reply leaves the list empty
        // until the fragment is created again.
        getTypeMsgList();
    }

    private void getTypeMsgList() {
        MsgHttpApi.getTypeMsgList(getActivity(), MsgTypeInfo.class, new NMCommonCallBack<List<MsgTypeInfo>>() {
            @Override
            public void onSuccess(int code, List<MsgTypeInfo> info, String msg, String fromWhere) {
                // Nothing is touched when the reply arrives after the fragment has left its
                // activity or the activity is destroyed.
                if (OtherStatic.isDestroy(getActivity())) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty reply leaves the adapter as it was.
                        if (info == null || info.isEmpty()) {
                            return;
                        }
                        adapter.setNewInstance(info);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onIntercept(int code, int subCode, String msg, String fromWhere) {

            }

            @Override
            public void onFailure(int code, int subCode, String msg, String fromWhere) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
