/*
 * Builds and sends a group SMS task. The user enters a title, picks recipients in
 * DistributionListActivity and a template in MessageListActivity, then chooses to send now or at a
 * picked time. The picks come back as event bus events that fill idList, the recipient label,
 * template_id and the content label. A non-zero "id" extra makes this an edit of an existing task,
 * whose details MarketHttpApi.getMsgDetails loads into the same fields. The send button checks the
 * title, recipient and content fields, then posts everything through MarketHttpApi.sendMsg; on
 * success it shows the server message and opens MassTaskActivity 3000 ms later.
 */
package com.jallara.jueke.market.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jallara.jueke.R;
import com.jallara.jueke.home.activity.DistributionListActivity;
import com.jallara.jueke.home.bean.TheTourismInfo;
import com.jallara.jueke.home.event.SendMsgListEvent;
import com.jallara.jueke.market.api.MarketHttpApi;
import com.jallara.jueke.market.bean.MsgDetailsInfo;
import com.jallara.jueke.market.event.MsgContentEvent;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.http.back.NMStringCallBack;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class GroupSendingShortMessageActivity extends BaseActivity implements View.OnClickListener {


    LinearLayout linearlayout_root_title;
    TextView title;
    RelativeLayout back;
    LinearLayout ll_go_next;
    TextView tv_go_select;
    TextView tv_local_send;
    TextView tv_add;
    EditText ed_title;
    TextView tv_content;
    RelativeLayout rl_time;
    RelativeLayout rl_data;
    Switch sw_switch;
    TextView tv_time;
    int send_type = 1; //1代表立即发送 0代表定时发送
    /**
     * Comma-joined recipient ids sent to the server; for example, ids 3 and 7 give "3,7". It
     * starts from the "ids" extra, or "" when that is absent.
     */
    private String idList;
    /**
     * Comma-joined phone numbers from the "tel" extra, which initData shows in tv_add.
     */
    String tel;
    /**
     * Task id from the "id" extra; 0 means a new task. It goes to sendMsg in both cases.
     */
    int id;
    /**
     * Recipients from the latest SendMsgListEvent; each event replaces the whole list.
     */
    private List<TheTourismInfo.ListBean> selectDatas = new ArrayList<>();
    /**
     * Stays 0 until a template event or the loaded details set it.
     */
    int template_id;
    TimePickerView pvTime;
    /**
     * Time sent to the server, in the "yyyy-MM-dd HH:mm:ss" pattern used by both getCurrentTime
     * and the picker.
     */
    String send_time;

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_groupsending;
    }

    @Override
    public void initView() {
        linearlayout_root_title = (LinearLayout) findViewById(R.id.toolbar_root);
        title = (TextView) findViewById(R.id.toolbar_title);
        back = (RelativeLayout) findViewById(R.id.back);
        ll_go_next = (LinearLayout) findViewById(R.id.ll_go_next);
        tv_go_select = (TextView) findViewById(R.id.tv_go_select);
        tv_local_send = (TextView) findViewById(R.id.tv_local_send);
        tv_add = (TextView) findViewById(R.id.tv_add);
        ed_title = (EditText) findViewById(R.id.ed_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        rl_data = (RelativeLayout) findViewById(R.id.rl_data);
        sw_switch = (Switch) findViewById(R.id.sw_switch);
        tv_time = (TextView) findViewById(R.id.tv_time);

        // A null or empty extra becomes "", so the later joins and the send request never carry
        // null.
        if (TextUtils.isEmpty(getIntent().getStringExtra("ids"))) {
            idList = "";
        } else {
            idList = getIntent().getStringExtra("ids");
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("tel"))) {
            tel = "";
        } else {
            tel = getIntent().getStringExtra("tel");
        }
        // Editing starts with the schedule switch on (send_type 0) until the loaded details set it;
        // a new task starts as send-now (send_type 1) with the time row hidden.
        id = getIntent().getIntExtra("id", 0);
        if (id == 0) {
            sw_switch.setChecked(false);
            rl_time.setVisibility(View.INVISIBLE);
            send_type = 1;
        } else {
            sw_switch.setChecked(true);
            rl_time.setVisibility(View.VISIBLE);
            send_type = 0;
        }
        // Keeps send_type and the time row in step. INVISIBLE rather than GONE keeps the row's
        // space in the layout.
        sw_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    rl_time.setVisibility(View.VISIBLE);
                    send_type = 0;
                } else {
                    rl_time.setVisibility(View.INVISIBLE);
                    send_type = 1;
                }
            }
        });
        // The picker is built once here so that the rl_data click can show it. Its lower bound is
        // the moment it is built.
        showDateDialog();

    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        ll_go_next.setOnClickListener(this);
        tv_go_select.setOnClickListener(this);
        tv_local_send.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        rl_data.setOnClickListener(this);
    }

    @Override
    public void initData() {
        title.setText("短信群发");
        // tel here is the value read from the extra in initView, so initView must already have
        // run.
        if (!TextUtils.isEmpty(tel)) {
            tv_add.setText(tel);
        }

        // The label and send_time both start at the current time; the picker or the loaded task
        // details replace send_time.
        String currentTime = getCurrentTime();
        tv_time.setText(currentTime);
        send_time = currentTime;
        //默认时间  传递过来的id 如果不为0 等于编辑信息

        if (id != 0) {
            getMsgDetailsData();
        }
    }

    /**
     * Formats the current moment in the device's default time zone.
     */
    private String getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    @Subscribe
    public void onEvent(SendMsgListEvent event) {
        selectDatas.clear();
        selectDatas.addAll(event.list);
        String tel = "";
        for (int i = 0; i < selectDatas.size(); i++) {
            if (i == 0) {
                tel = selectDatas.get(i).getTel();
            } else {
                tel = tel + "," + selectDatas.get(i).getTel();
            }
        }
        Log.e("xbm", "onEvent:Tel: " + tel);
        // An empty selection empties the label, so its hint shows the add prompt and the send
        // check finds no recipients.
        if (selectDatas.size() == 0) {
            tv_add.setText("");
        } else {
            tv_add.setText(tel);
        }

        // Reset first, so an empty selection sends "" instead of the previous ids.
        idList = "";
        for (int i = 0; i < selectDatas.size(); i++) {
            if (i == 0) {
                idList = "" + selectDatas.get(i).getId();
            } else {
                idList = idList + "," + selectDatas.get(i).getId();
            }
        }

    }

    /* 选择模板*/
    @Subscribe
    public void onEvent(MsgContentEvent event) {
        // The send check looks at this label, not at template_id, so a loaded task with content
        // passes even though no template was picked on this screen.
        tv_content.setText(event.content);
        this.template_id = event.id;
        Log.e("xbm", "onEvent:template_id:" + template_id);
    }


    @Override
    public void onClick(View v) {
        // ll_go_next and tv_add both open the recipient list; its answer returns as a
        // SendMsgListEvent.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_go_next:
            case R.id.tv_add:
                startActivity(new Intent(this, DistributionListActivity.class));
                break;
            case R.id.rl_data:
                pvTime.show(v);
                break;
            case R.id.tv_go_select:
                startActivity(new Intent(this, MessageListActivity.class));
                break;
            case R.id.tv_local_send:  //发送 满足条件才能发送
                // The checks run in order and stop at the first empty field, so one tap shows only
                // one message.
                if (TextUtils.isEmpty(ed_title.getText())) {
                    MyDialog.popupToast2(GroupSendingShortMessageActivity.this, "任务标题不能为空", 3000);
                } else if (TextUtils.isEmpty(tv_add.getText())) {
                    MyDialog.popupToast2(GroupSendingShortMessageActivity.this, "群发对象不能为空", 3000);
                } else if (TextUtils.isEmpty(tv_content.getText())) {
                    MyDialog.popupToast2(GroupSendingShortMessageActivity.this, "请选择短信模板", 3000);
                } else {
                    sendingMsg();
                }
                break;
        }
    }

    /**
     * Sends the current title, idList, template_id, id, send_time and send_type. send_time goes
     * along even when send_type is 1. On failure the screen only shows the server message and
     * stays open.
     */
    private void sendingMsg() {
        MarketHttpApi.sendMsg(GroupSendingShortMessageActivity.this, ed_title.getText().toString(), idList,
                template_id, id, send_time, send_type, new NMStringCallBack() {
                    @Override
                    public void onSuccess(int resultCode, String data, final String message, String extra) {
                        super.onSuccess(resultCode, data, message, extra);
                        // Both callbacks return early once the activity is destroyed, then touch
                        // views only on the UI thread.
                        if (OtherStatic.isDestroy(GroupSendingShortMessageActivity.this)) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyDialog.popupToast2(GroupSendingShortMessageActivity.this, message, 3000);
                                // The Handler is created inside the UI-thread runnable, so the
                                // delayed start of MassTaskActivity and the finish also run on the
                                // main thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(GroupSendingShortMessageActivity.this, MassTaskActivity.class));
                                        GroupSendingShortMessageActivity.this.finish();
                                    }
                                }, 3000);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int tag, int resultCode, final String message, String extra) {
                        super.onFailure(tag, resultCode, message, extra);
                        if (OtherStatic.isDestroy(GroupSendingShortMessageActivity.this)) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyDialog.popupToast2(GroupSendingShortMessageActivity.this, message, 3000);
                            }
                        });
                    }
                });
    }

    /*
     * 编辑条目信息
     * */

    private void getMsgDetailsData() {
        // Fills the form from the stored task. send_time is reset to now, not taken from the
        // details, and tv_time keeps the time set in initData.
        MarketHttpApi.getMsgDetails(GroupSendingShortMessageActivity.this, this.id, MsgDetailsInfo.class, new NMCommonCallBack<MsgDetailsInfo>() {
            @Override
            public void onSuccess(int resultCode, final MsgDetailsInfo info, String message, String extra) {
                if (OtherStatic.isDestroy(GroupSendingShortMessageActivity.this)) {
                    return;
                }
                if (info == null) {
                    return;
                }
                GroupSendingShortMessageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ed_title.setText(info.getTitle());
                        // Puts the cursor after the loaded title.
                        ed_title.setSelection(info.getTitle().length());
                        tv_add.setText(info.getMobiles());
                        tv_content.setText(info.getContent());
                        send_type = info.getSend_type();
                        // When the checked state changes, the switch listener also runs and sets
                        // the time row visibility and send_type to match the loaded value.
                        sw_switch.setChecked(send_type == 0);
                        idList = info.getIds();
                        send_time = getCurrentTime();
                        template_id = info.getTemplate_id();
                    }
                });
            }

            @Override
            public void onFailure(int tag, int resultCode, final String message, String extra) {
                if (OtherStatic.isDestroy(GroupSendingShortMessageActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(message);
                    }
                });
            }

            @Override
            public void onIntercept(int tag, int errCode, String message, String extra) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /*  时间选择器*/
    private void showDateDialog() {
        // The picker opens at the current minute and cannot go earlier. The latest selectable day
        // is the fixed end date set below.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
                startDate.get(Calendar.DATE), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
        endDate.set(2030, 0, 31);
        // The six true flags show the year, month, day, hour, minute and second columns. The
        // chosen time updates both tv_time and send_time in the same pattern as getCurrentTime.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dataTime = simpleDateFormat.format(date);
                tv_time.setText(dataTime);

                send_time = dataTime; //赋值给外部
                Log.e("xbm", "onTimeSelect: " + send_time);
            }
        })

                .setDate(startDate)
                .setRangDate(startDate, endDate)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, true})
                .isDialog(true)
                .setSubmitColor(Color.parseColor("#0B93F2"))
                .setCancelColor(Color.parseColor("#333333"))
                .setSubmitText("完成")
                .setCancelText("取消")
                .setSubCalSize(14)
                .setBackgroundId(Color.parseColor("#EAEAEA"))
                .setLineSpacingMultiplier(2.5f)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .build();
        // getDialog only returns a dialog because of isDialog(true). The container is then
        // stretched to full width and pinned to the bottom, with a slide animation and a light
        // dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            //修改日期控件距离屏幕两侧的margin
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN, the keyboard is hidden when an EditText has focus and the touch
        // lands outside it, and the event is then dispatched as usual. Any other action goes to
        // the window first, and falls back to onTouchEvent only when no view consumes it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    /**
     * Compares the focused EditText's window bounds with the touch point, and the strict
     * comparisons count the edges as outside. For example, for a field at left 0, top 200, 600
     * wide and 100 high, a tap at (300, 250) returns false and keeps the keyboard. A tap at (300,
     * 320) returns true and hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
