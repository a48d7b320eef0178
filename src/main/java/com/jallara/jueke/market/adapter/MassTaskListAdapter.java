/*
 * Renders mass message tasks as rows and wires up each row's details, recall and edit actions.
 * convert fills the texts, shows only the buttons the server flags with 1, colors the status
 * label, and installs click listeners that capture that row's item. Recall asks for confirmation
 * before recallMsg sends the request through MarketHttpApi. A successful recall rebinds the rows
 * and posts MsgListChangeEvent on the default EventBus.
 */
package com.jallara.jueke.market.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.market.activity.GroupSendingShortMessageActivity;
import com.jallara.jueke.market.api.MarketHttpApi;
import com.jallara.jueke.market.bean.MassTaskListInfo;
import com.jallara.jueke.market.event.MsgListChangeEvent;
import com.jallara.jueke.market.fragment.MassTaskDetailsFragment;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.back.NMStringCallBack;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class MassTaskListAdapter extends BaseQuickAdapter<MassTaskListInfo, BaseViewHolder> {

    /**
     * An Activity rather than a plain Context, because recallMsg posts work back with
     * runOnUiThread and the details dialog needs a fragment manager.
     */
    Activity context;
    /**
     * A fresh fragment replaces this on every details tap, so it holds only the most recently
     * opened one.
     */
    MassTaskDetailsFragment massTaskDetailsFragment;

    public MassTaskListAdapter(Activity context) {
        super(R.layout.item_mass_task);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, MassTaskListInfo item) {
        //标题title
        helper.setText(R.id.tv_task_name, item.getTitle());
        //时间
        helper.setText(R.id.tv_time, item.getFinish_time());
        //内容
        helper.setText(R.id.tv_content, item.getContent());
        //状态
        helper.setText(R.id.tv_task_state, item.getStatus_text());
        //消息数
        helper.setText(R.id.tv_msg_sum, "(" + item.getSuccess_num() + "/" + item.getTotal_num() + ")");
        // Each of the three flags controls one button: exactly 1 shows it and any other value,
        // such as 0 or 2, hides it. Both branches set visibility because recycled rows would
        // otherwise keep the previous item's state.
        if (item.getIs_btn_revoke() == 1){
            helper.setGone(R.id.tv_recall,false);
        }else{
            helper.setGone(R.id.tv_recall,true);
        }
        if (item.getIs_btn_edit() == 1){
            helper.setGone(R.id.tv_edit,false);
        }else{
            helper.setGone(R.id.tv_edit,true);
        }
        if (item.getIs_btn_view() == 1){
            helper.setGone(R.id.tv_details,false);
        }else{
            helper.setGone(R.id.tv_details,true);
        }

        // Status arrives here as a string. The four known codes each pick a fixed label color,
        // with 1 and 3 sharing one, and any other code sets no color.
        if (item.getStatus().equals("0")){
            helper.setTextColor(R.id.tv_task_state, Color.parseColor("#999999"));
        }else if (item.getStatus().equals("1")){
            helper.setTextColor(R.id.tv_task_state, Color.parseColor("#FF760D"));
        }else if (item.getStatus().equals("2")){
            helper.setTextColor(R.id.tv_task_state, Color.parseColor("#1D8B3B"));
        }else if (item.getStatus().equals("3")){
            helper.setTextColor(R.id.tv_task_state, Color.parseColor("#FF760D"));
        }

        helper.getView(R.id.tv_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the adapter's Activity to be a FragmentActivity. The dialog is
                // shown with a null tag.
                FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
                massTaskDetailsFragment = new MassTaskDetailsFragment();
                massTaskDetailsFragment.setInfo(item);
                massTaskDetailsFragment.show(fragmentManager,null);
            }
        });

        helper.getView(R.id.tv_recall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the second listener, the confirming one, reaches recallMsg, so nothing is
                // sent until the user confirms.
                MyDialog.popJKDefaultDialog(context, "确定要撤回发送吗",
                        "若距离发送时间只差一分钟，可能会撤回失败。确认要撤回发送吗？",
                        "#333333", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                recallMsg(helper,item);
                            }
                        });
            }
        });

        helper.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the task id goes to the edit screen, not the other fields of the row.
                context.startActivity(new Intent(context, GroupSendingShortMessageActivity.class)
                        .putExtra("id",item.getId())
                );
            }
        });
    }

    //撤回
    private void recallMsg(BaseViewHolder helper, MassTaskListInfo item){
        // Sends the recall request and shows the server's message either way. On success, the task
        // list is asked to reload.
        MarketHttpApi.recallMassTask(context, item.getId(), new NMStringCallBack() {
            @Override
            public void onSuccess(int what, String url, String mess, String result) {
                super.onSuccess(what, url, mess, result);
                // Skips all UI work once the activity is gone, because the reply can arrive after
                // the user has left the screen.
                if (OtherStatic.isDestroy(context))
                    return;
                // Toasts and adapter notifications are moved onto the main thread, whichever
                // thread delivers the callback.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(mess);
                        // Rebinds the current rows without changing the data list itself.
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new MsgListChangeEvent());
                    }
                });
            }

            @Override
            public void onFailure(int what, int httpCode, String mess, String result) {
                // A failure only shows the server's message and leaves both the rows and the event
                // bus untouched.
                super.onFailure(what, httpCode, mess, result);
                if (OtherStatic.isDestroy(context))
                    return;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(mess);
                    }
                });
            }
        });
    }
}
