/*
 * Lists the user's mass-send tasks from MarketHttpApi.getMassTaskList in a recycler view, with an
 * empty-state layout as the fallback. The list is fetched again on every onResume and whenever a
 * MsgListChangeEvent is delivered. Each fetch replaces the adapter's data with the full server
 * list. Callbacks that arrive after the activity is destroyed are dropped, and all view changes
 * are posted to the UI thread.
 */
package com.jallara.jueke.market.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.jallara.jueke.R;
import com.jallara.jueke.market.adapter.MassTaskListAdapter;
import com.jallara.jueke.market.api.MarketHttpApi;
import com.jallara.jueke.market.bean.MassTaskListInfo;
import com.jallara.jueke.market.event.MsgListChangeEvent;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.OtherStatic;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 群发任务
 */
public class MassTaskActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout linearlayout_root_title;
    TextView title;
    RelativeLayout back;
    FamiliarRecyclerView recyclerView;
    /**
     * Receives each fetched list whole through setNewData; the activity keeps no copy of its own.
     */
    MassTaskListAdapter adapter;
    LinearLayout ll_empty;

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_mass_task;
    }

    @Override
    public void initView() {
        linearlayout_root_title = findViewById(R.id.toolbar_root);
        title = findViewById(R.id.toolbar_title);
        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recyclerView);
        ll_empty = findViewById(R.id.ll_empty);
        adapter = new MassTaskListAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        title.setText("群发任务列表");

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that coming back from another screen refreshes the tasks, at the
        // cost of one request per resume.
        setData();
    }

    private void setData() {
        MarketHttpApi.getMassTaskList(this, MassTaskListInfo.class, new NMCommonCallBack<List<MassTaskListInfo>>() {
            @Override
            public void onSuccess(int i, final List<MassTaskListInfo> massTaskListInfos, String s, String s1) {
                // Skips all UI work if the activity is already destroyed, since the request can
                // outlive it.
                if (OtherStatic.isDestroy(MassTaskActivity.this)) {
                    return;
                }
                MassTaskActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list leaves the current views and adapter untouched, which is not
                        // the same as an empty list.
                        if (massTaskListInfos == null) {
                            return;
                        }
                        // An empty list hides the recycler and shows ll_empty, and a non-empty
                        // list does the reverse; in both cases the adapter then takes the new
                        // list.
                        if (massTaskListInfos.isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                            ll_empty.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                        }
                        adapter.setNewData(massTaskListInfos);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(int i, int i1, final String s, String s1) {
                if (OtherStatic.isDestroy(MassTaskActivity.this)) {
                    return;
                }
                MassTaskActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the server message for 3000 ms and switches to the empty view,
                        // while the adapter keeps whatever rows it already had.
                        MyDialog.popupToast2(MassTaskActivity.this, s, 3000);
                        recyclerView.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onIntercept(int i, int i1, String s, String s1) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Runs the same full reload as onResume each time this subscriber receives a
     * MsgListChangeEvent.
     */
    @Subscribe
    public void onEvent(final MsgListChangeEvent event) {
        setData();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        }
    }
}
