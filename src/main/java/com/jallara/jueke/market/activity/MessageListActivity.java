/*
 * Lists SMS templates from MarketHttpApi.getMsgList and lets the user pick one whose status allows
 * sending. Picking an approved template posts a MsgContentEvent with its id and signed text. It
 * also records the choice through HomeHttpApi.addGroupSendId and closes the screen once that call
 * succeeds. mList mirrors the adapter's rows so that click positions map to templates, and it is
 * refilled on every onResume. Two buttons open TheNewTemplateActivity to create a template and
 * MessageTemplateActivity to see reference templates.
 */
package com.jallara.jueke.market.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jallara.jueke.R;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.market.adapter.MessageListAdapter;
import com.jallara.jueke.market.api.MarketHttpApi;
import com.jallara.jueke.market.bean.MsgListInfo;
import com.jallara.jueke.market.event.MsgContentEvent;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.http.back.NMStringCallBack;
import com.xm.shop.common.util.OtherStatic;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 短信模板列表页面
 */
public class MessageListActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout linearlayout_root_title;
    TextView title;
    RelativeLayout back;
    TextView tv_local_send;
    FamiliarRecyclerView recyclerView;
    MessageListAdapter adapter;
    LinearLayout ll_empty;
    TextView tv_right;
    /**
     * Backing list for the adapter; item clicks index it by position, so it must hold the same
     * rows in the same order as the screen shows.
     */
    private List<MsgListInfo> mList = new ArrayList<>();

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_message_list;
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
        adapter = new MessageListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The status picks the action. For 0, 2 and 5 the server's status_text is toasted
                // for 3000 ms, 1 selects the template, and any other value does nothing.
                int i = mList.get(position).getStatus();
                if (i == 0) {
                    MyDialog.popupToast2(MessageListActivity.this, mList.get(position).getStatus_text(), 3000);
                } else if (i == 1) {
                    // The message text is the signature placed before the body, so sign "[Shop]"
                    // and content "Hi" give "[Shop]Hi". The event is posted before the save
                    // request, so subscribers receive the content even if saving later fails.
                    EventBus.getDefault().post(new MsgContentEvent(mList.get(position).getId(), mList.get(position).getSign_text() + mList.get(position).getContent()));
                    // Records the chosen template id with send type 2; on success this screen
                    // finishes.
                    saveMsgData(String.valueOf(mList.get(position).getId()), 2);
                } else if (i == 2) {
                    MyDialog.popupToast2(MessageListActivity.this, mList.get(position).getStatus_text(), 3000);
                } else if (i == 5) {
                    MyDialog.popupToast2(MessageListActivity.this, mList.get(position).getStatus_text(), 3000);
                }
            }
        });

    }


    @Override
    public void initListener() {
        back.setOnClickListener(this);
        tv_local_send.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void initData() {
        title.setText("短信模板列表");
        tv_right.setText("模板参考");
        tv_right.setTextColor(Color.parseColor("#333333"));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, so returning from the template screens shows the current
        // server list.
        getData();
    }

    private void getData() {
        MarketHttpApi.getMsgList(this, MsgListInfo.class, new NMCommonCallBack<List<MsgListInfo>>() {
            @Override
            public void onSuccess(int i, final List<MsgListInfo> msgListInfos, String s, String s1) {
                if (OtherStatic.isDestroy(MessageListActivity.this)) {
                    return;
                }
                MessageListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null response leaves both the old rows and mList as they were.
                        if (msgListInfos == null) {
                            return;
                        }
                        if (msgListInfos.isEmpty()) {
                            ll_empty.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            ll_empty.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        // mList is cleared and refilled in place and then handed to the adapter,
                        // so click positions stay aligned with the rows shown.
                        mList.clear();
                        mList.addAll(msgListInfos);
                        adapter.setNewInstance(mList);
                        adapter.notifyDataSetChanged();

                    }
                });
            }

            @Override
            public void onFailure(int i, int i1, final String s, String s1) {
                if (OtherStatic.isDestroy(MessageListActivity.this)) {
                    return;
                }
                MessageListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the toast shows the server message and the empty view
                        // replaces the list, but mList keeps its previous contents.
                        MyDialog.popupToast2(MessageListActivity.this, s, 3000);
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



    /**
     * Calls addGroupSendId with an empty first argument, the template id and the send type as a
     * string. Success finishes this activity on the UI thread. Failure toasts the message and
     * keeps the screen open so the user can pick again.
     */
    public void saveMsgData(final String templateId, final int sendType) {
        HomeHttpApi.addGroupSendId(this, "",  templateId,String.valueOf(sendType),new NMStringCallBack() {
            @Override
            public void onSuccess(int code, String msg, String response, String sign) {
                // The super call runs first, so NMStringCallBack's own handling happens before the
                // destroyed check.
                super.onSuccess(code, msg, response, sign);
                if (OtherStatic.isDestroy(MessageListActivity.this)) {
                    return;
                }
                MessageListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int code, int status, final String msg, String sign) {
                super.onFailure(code, status, msg, sign);
                if (OtherStatic.isDestroy(MessageListActivity.this)) {
                    return;
                }
                MessageListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(MessageListActivity.this, msg, 3000);
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.back) {
            finish();
        } else if (id == R.id.tv_local_send) {
            // Opens the new-template screen with the extra "type" set to 10.
            startActivity(new Intent(MessageListActivity.this, TheNewTemplateActivity.class).putExtra("type", 10));
        } else if (id == R.id.tv_right) {
            // Opens the list of reference templates.
            startActivity(new Intent(MessageListActivity.this, MessageTemplateActivity.class));

        }
    }
}
