/*
 * Shows reference SMS templates from MarketHttpApi.getMsgTemplateList in a recycler view. An
 * empty-state layout appears when there are no templates or the request fails. The list is fetched
 * again on each onResume and handed to the adapter whole. The screen closes itself when the back
 * button is pressed or a MessageTemplateFinishEvent is delivered to it.
 */
package com.jallara.jueke.market.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.jallara.jueke.R;
import com.jallara.jueke.market.adapter.MessageTemplateListAdapter;
import com.jallara.jueke.market.api.MarketHttpApi;
import com.jallara.jueke.market.bean.MsgTemplateInfo;
import com.jallara.jueke.market.event.MessageTemplateFinishEvent;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.OtherStatic;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 短信模板参考
 */
public class MessageTemplateActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout linearlayout_root_title;
    TextView title;
    RelativeLayout back;
    TextView tv_local_send;
    FamiliarRecyclerView recyclerView;
    MessageTemplateListAdapter adapter;
    LinearLayout ll_empty;
    TextView tv_right;

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_message_template_list;
    }

    @Override
    public void initView() {
        linearlayout_root_title = findViewById(R.id.toolbar_root);
        title = findViewById(R.id.toolbar_title);
        back = findViewById(R.id.back);
        tv_local_send = findViewById(R.id.tv_local_send);
        recyclerView = findViewById(R.id.recyclerView);
        ll_empty = findViewById(R.id.ll_empty);
        tv_right = findViewById(R.id.tv_right);
        // The adapter starts empty; rows arrive only through getData.
        adapter = new MessageTemplateListAdapter(this);
        recyclerView.setAdapter(adapter);

    }


    @Override
    public void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        title.setText("短信模板参考");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sends a fresh request, so the list shown matches the server after returning
        // to this screen.
        getData();
    }

    private void getData() {
        MarketHttpApi.getMsgTemplateList(this, MsgTemplateInfo.class, new NMCommonCallBack<List<MsgTemplateInfo>>() {
            @Override
            public void onSuccess(int i, final List<MsgTemplateInfo> infoList, String s, String s1) {
                // Drops the result if the activity is gone by the time the request completes.
                if (OtherStatic.isDestroy(MessageTemplateActivity.this)) {
                    return;
                }
                MessageTemplateActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list leaves the previous rows and visibility unchanged; an empty
                        // list instead switches to ll_empty.
                        if (infoList == null) {
                            return;
                        }
                        if (infoList.isEmpty()) {
                            ll_empty.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            ll_empty.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        // The fetched list goes to the adapter directly, and this activity keeps
                        // no local copy.
                        adapter.setNewInstance(infoList);
                        adapter.notifyDataSetChanged();

                    }
                });
            }

            @Override
            public void onFailure(int i, int i1, final String s, String s1) {
                if (OtherStatic.isDestroy(MessageTemplateActivity.this)) {
                    return;
                }
                MessageTemplateActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Toasts the server message for 3000 ms and shows the empty view; earlier
                        // adapter rows are hidden, not cleared.
                        MyDialog.popupToast2(MessageTemplateActivity.this, s, 3000);
                        ll_empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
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


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        }
    }

    /**
     * Closes the screen on a MessageTemplateFinishEvent, just as pressing back does.
     */
    @Subscribe
    public void onEvent(MessageTemplateFinishEvent event) {
        finish();
    }
}
