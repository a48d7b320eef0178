/*
 * Lets the user pick entries from a list loaded with getTourismManagerDataV114 and send the chosen
 * set as a group. Selection lives in two places that must match: the static
 * DistributionListAdapter.isSelected flags, keyed by row position, and the selectDatas list of
 * chosen items. Item taps and the select-all toggle update both together. Sending joins the chosen
 * ids into a comma string, posts a SendMsgListEvent with the selected items over EventBus, and
 * then saveMsgData saves the ids with type 1 and closes the screen on success.
 */
package com.jallara.jueke.home.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jallara.jueke.R;
import com.jallara.jueke.home.adapter.DistributionListAdapter;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.home.bean.TheTourismInfo;
import com.jallara.jueke.home.event.SendMsgListEvent;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.http.back.NMStringCallBack;
import com.xm.shop.common.util.OtherStatic;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择群发
 */
public class DistributionListActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout linearlayout_root_title;
    TextView title;
    RelativeLayout back;
    LinearLayout ll_all_select;
    ImageView iv_select;
    TextView tv_local_send;
    FamiliarRecyclerView recyclerView;

    DistributionListAdapter mAdapter;
    /**
     * Mirrors the loaded rows, so a position from a click or from isSelected maps to the same item
     * here.
     */
    List<TheTourismInfo.ListBean> datas = new ArrayList<>();
    /**
     * State of the select-all toggle only. Tapping single items never changes it.
     */
    boolean isAll = false;
    /**
     * Items in the order they were chosen, which becomes the order of the joined ids.
     */
    private List<TheTourismInfo.ListBean> selectDatas = new ArrayList<>();

    @Override
    public int onBindLayout() {
        return R.layout.activity_distribution_list;
    }

    @Override
    public void initView() {
        linearlayout_root_title = (LinearLayout) findViewById(R.id.toolbar_root);
        title = (TextView) findViewById(R.id.toolbar_title);
        back = (RelativeLayout) findViewById(R.id.back);
        ll_all_select = (LinearLayout) findViewById(R.id.ll_all_select);
        tv_local_send = (TextView) findViewById(R.id.tv_local_send);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        recyclerView = (FamiliarRecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new DistributionListAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Flips the flag for this row, redraws only that row, and adds the row's item to
                // selectDatas or removes it, so the list and the flags stay in step.
                if (!DistributionListAdapter.isSelected.get(position)) {
                    DistributionListAdapter.isSelected.put(position, true);
                    adapter.notifyItemChanged(position);
                    selectDatas.add(datas.get(position));
                } else {
                    DistributionListAdapter.isSelected.put(position, false);
                    mAdapter.notifyItemChanged(position);
                    selectDatas.remove(datas.get(position));
                }
            }
        });
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        ll_all_select.setOnClickListener(this);
        tv_local_send.setOnClickListener(this);
    }

    @Override
    public void initData() {
        title.setText("选择群发");
        // Loads the whole list once when the screen opens; there is no paging or refresh here.
        HomeHttpApi.getTourismManagerDataV114(this, 0, 1, 0, 0, 0, TheTourismInfo.class, new NMCommonCallBack<TheTourismInfo>() {
            @Override
            public void onSuccess(int code, TheTourismInfo info, String msg, String systemTime) {
                if (OtherStatic.isDestroy(DistributionListActivity.this)) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (info == null) return;
                        // The same rows go to datas and to the adapter, so the two share
                        // positions.
                        datas.addAll(info.getList());
                        mAdapter.setNewInstance(info.getList());
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(int code, int state, String msg, String data) {
                if (OtherStatic.isDestroy(DistributionListActivity.this)) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(DistributionListActivity.this, msg, 3000);
                    }
                });
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onIntercept(int code, int state, String msg, String data) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_all_select:
                // Turning select-all on empties selectDatas first. It then ends up holding every
                // row exactly once, even if some rows were already chosen by hand.
                if (!isAll) {
                    isAll = true;
                    selectDatas.clear();
                    for (int i = 0; i < datas.size(); i++) {
                        DistributionListAdapter.isSelected.put(i, true);
                        selectDatas.add(datas.get(i));
                    }
                    iv_select.setImageResource(R.mipmap.bg_select_bule);
                    mAdapter.notifyDataSetChanged();
                } else {
                    isAll = false;
                    // Turning it off resets only the flags that are set and removes just those
                    // items, which leaves selectDatas empty when it matched the flags.
                    for (int i = 0; i < datas.size(); i++) {
                        if (DistributionListAdapter.isSelected.get(i)) {
                            DistributionListAdapter.isSelected.put(i, false);
                            selectDatas.remove(datas.get(i));
                        }
                    }
                    iv_select.setImageResource(R.mipmap.bg_select_gray);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_local_send:
                // The first item is written without a comma and the rest get a leading one. For
                // example, ids 5 then 8 give "5,8". With nothing selected, both strings stay "".
                String ids = "";
                String phones = "";
                for (int i = 0; i < selectDatas.size(); i++) {
                    if (i == 0) {
                        ids = String.valueOf(selectDatas.get(i).getId());
                        phones = selectDatas.get(i).getTel();
                    } else {
                        ids += "," + selectDatas.get(i).getId();
                        phones += "," + selectDatas.get(i).getTel();
                    }
                }
                // The event is posted before the save request, so listeners get the selection
                // whether or not the save succeeds.
                EventBus.getDefault().post(new SendMsgListEvent(selectDatas));
                saveMsgData(ids, 1);
                Log.e("xbm", "onClick: " + selectDatas.size());
                break;
        }
    }

    /**
     * Sends the joined ids with msgType as a string. Success closes the screen. Failure shows the
     * server message and keeps the screen open, so the user can send again.
     */
    public void saveMsgData(String ids, int msgType) {
        HomeHttpApi.addGroupSendId(DistributionListActivity.this,ids, "", String.valueOf(msgType), new NMStringCallBack() {
            @Override
            public void onSuccess(int code, String msg, String data, String systemTime) {
                super.onSuccess(code, msg, data, systemTime);
                if (OtherStatic.isDestroy(DistributionListActivity.this)) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int code, int state, String msg, String data) {
                super.onFailure(code, state, msg, data);
                if (OtherStatic.isDestroy(DistributionListActivity.this)) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(DistributionListActivity.this, msg, 3000);
                    }
                });
            }
        });
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }
}
