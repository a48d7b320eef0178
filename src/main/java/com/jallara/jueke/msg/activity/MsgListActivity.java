/*
 * Shows a paged list of system or platform messages chosen by the "type" intent extra, loading
 * more rows only when the user pulls up. initData sets the title, wires the adapter and refresh
 * layout, and makes the first request through setData. Each reply is applied on the main thread:
 * the spinners stop, page takes the value the server sent, and rows are appended to mList. The
 * isRefreshDate flag set by the listener tells setData whether to start again from page 1.
 */
package com.jallara.jueke.msg.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.jallara.jueke.R;
import com.jallara.jueke.msg.adapter.MsgSysListAdapter;
import com.jallara.jueke.msg.api.MsgHttpApi;
import com.jallara.jueke.msg.bean.MsgSysListInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.OtherStatic;

import java.util.ArrayList;
import java.util.List;

public class MsgListActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout linearlayout_root_title;
    TextView title;
    RelativeLayout back;
    FamiliarRecyclerView recyclerView;
    SmartRefreshLayout refreshView;
    ImageView iv_img;

    MsgSysListAdapter adapter;
    /**
     * Starts at 1 and is reset to 1 on a refresh. After each successful reply it holds the page
     * number from that reply, which is what the next load-more sends.
     */
    int page = 1;
    List<MsgSysListInfo.ListBean> mList = new ArrayList<>();
    /**
     * Starts true, so the first setData call from initData is a fresh load of page 1.
     */
    private boolean isRefreshDate = true;
    /**
     * Non-null only while the "all loaded" footer is attached, so repeated end-of-list replies add
     * it once and a later non-final reply removes it once.
     */
    private View footer;
    private int type;


    @Override
    public int onBindLayout() {
        return R.layout.fragment_msg;
    }

    @Override
    public void initView() {
        linearlayout_root_title = findViewById(R.id.toolbar_root);
        title = findViewById(R.id.toolbar_title);
        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recyclerView);
        back.setVisibility(View.GONE);
        refreshView = findViewById(R.id.refresh_view);
        iv_img = findViewById(R.id.iv_img);
        iv_img.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Defaults to 1 when the extra is missing. Value 1 gives the system title, any other value
        // gives the platform title, and the same value goes to the adapter and to every request.
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            title.setText("系统消息");
        } else {
            title.setText("平台消息");
        }
        adapter = new MsgSysListAdapter(this, type);
        recyclerView.setAdapter(adapter);
        // With refresh and auto load-more off, a new page is fetched only when the user pulls up
        // past the end of the list.
        refreshView.setEnableLoadMore(true);
        refreshView.setEnableRefresh(false);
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

    @Override
    public boolean enableToolbar() {
        return false;
    }

    /**
     * Sends one page request. On a refresh it first drops back to page 1 and clears mList. On
     * load-more it keeps both, so the reply is appended.
     */
    private void setData() {
        if (isRefreshDate) {
            page = 1;
            mList.clear();
        }
        MsgHttpApi.getMsgList(this, page, type, MsgSysListInfo.class, new NMCommonCallBack<MsgSysListInfo>() {
            @Override
            public void onSuccess(int code, MsgSysListInfo info, String msg, String fromWhere) {
                // A reply can arrive after the activity is finishing or destroyed, and then no
                // view is touched.
                if (OtherStatic.isDestroy(MsgListActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both spinners are stopped before the null check, so a null reply still
                        // ends the loading state.
                        refreshView.finishRefresh();
                        refreshView.finishLoadMore();
                        if (info == null) {
                            return;
                        }
                        page = info.getPage();
                        // For example, a reply with is_stop true shows the footer and turns
                        // load-more off. A later reply with is_stop false removes the footer and
                        // turns load-more back on.
                        if (info.isIs_stop()) {
                            if (footer == null) {
                                footer = LayoutInflater.from(MsgListActivity.this).inflate(R.layout.item_mytask_load_all, recyclerView, false);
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
                        // A reply without a list leaves the shown rows as they were; only the
                        // spinner and footer state change.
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
                if (OtherStatic.isDestroy(MsgListActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.finishRefresh();
                        refreshView.finishLoadMore();
                        // Load-more stays on after a failure, so a pull-up asks for the same page
                        // again (refresh is off on this screen).
                        refreshView.setEnableLoadMore(true);
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }
}
