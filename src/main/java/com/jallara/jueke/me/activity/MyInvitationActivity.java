/*
 * Shows the user's invitation data, fetched once in initData through MeHttpApi.getMyInvitation. On
 * success it loads the QR code into two image views and the poster into a third, stores the invite
 * code in a hidden text view, writes a summary line, and hands the invitee list to the adapter.
 * The copy button puts the invite code on the clipboard, and the right toolbar text opens the
 * share view over rl_share. Callbacks return if the activity is destroyed and update views only on
 * the UI thread.
 */
package com.jallara.jueke.me.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.jallara.jueke.R;
import com.jallara.jueke.me.adapter.MyInvitationAdapter;
import com.jallara.jueke.me.api.MeHttpApi;
import com.jallara.jueke.me.bean.MyInvitationInfo;
import com.jallara.jueke.utils.share.ShareUtils;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ToastUtil;
import com.xm.shop.common.util.XmImageLoader;

/**
 * 我的邀请/分享相关
 */

public class MyInvitationActivity extends BaseActivity implements View.OnClickListener {
    TextView title, tv_my_invitation_num,tv_copy,tv_right,tv_tips;
    RelativeLayout back,rl_share;
    FamiliarRecyclerView recyclerView;
    MyInvitationAdapter adapter;
    LinearLayout linearlayout_root_title;
    MyInvitationInfo info;
    ImageView iv_qr_code;
    ImageView iv_big;
    ImageView iv_smart_code;

    @Override
    public int onBindLayout() {
        return R.layout.activity_my_invitation;
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public void initView() {
        linearlayout_root_title = findViewById(R.id.toolbar_root);
        title = findViewById(R.id.toolbar_title);
        back = findViewById(R.id.back);
        tv_right = findViewById(R.id.tv_right);
        rl_share = findViewById(R.id.rl_share);

        iv_qr_code = findViewById(R.id.iv_qr_code);
        iv_big = findViewById(R.id.iv_big);
        iv_smart_code = findViewById(R.id.iv_smart_code);

        tv_my_invitation_num = findViewById(R.id.tv_my_invitation_num);
        tv_copy = findViewById(R.id.tv_copy);
        tv_tips = findViewById(R.id.tv_tips);
        recyclerView = findViewById(R.id.recyclerView);
    }


    @Override
    public void initData() {
        title.setText("我的邀请");
        tv_right.setText("邀请码分享");
        // The adapter is attached before the request, so the list shows empty until data arrives.
        adapter = new MyInvitationAdapter(this);
        recyclerView.setAdapter(adapter);

        MeHttpApi.getMyInvitation(this, MyInvitationInfo.class, new NMCommonCallBack<MyInvitationInfo>() {
            @Override
            public void onSuccess(int status_code, MyInvitationInfo invitationInfo, String message, String extra) {
                if (OtherStatic.isDestroy(MyInvitationActivity.this)) return;
                // A null body leaves the screen in its initial state with no message.
                if (invitationInfo != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The same QR code URL goes to both iv_qr_code and iv_smart_code.
                            XmImageLoader.loadImage(MyInvitationActivity.this, iv_qr_code, invitationInfo.getQrcode_url(), 0, 0);
                            XmImageLoader.loadImage(MyInvitationActivity.this, iv_big, invitationInfo.getInvitation_poster_image(), 0, 0);
                            XmImageLoader.loadImage(MyInvitationActivity.this, iv_smart_code, invitationInfo.getQrcode_url(), 0, 0);

                            tv_my_invitation_num.setText(invitationInfo.getCode());
                            // The code is written and then hidden; the view still holds the text,
                            // so the copy action can read it.
                            tv_my_invitation_num.setVisibility(View.GONE);
                            // The summary is built by string concatenation; the values are
                            // inserted as the getters return them, without formatting.
                            tv_tips.setText("累计邀请" + invitationInfo.getTotal_num() + "人," + "已注册会员" + invitationInfo.getTotal_num() + "人," + "累计返佣" + invitationInfo.getTotal_commission() + "元");
                            // A null or empty list returns before the adapter is touched, so the
                            // list stays empty; the images, code and summary above are already set
                            // by then.
                            if (invitationInfo.getList() == null || invitationInfo.getList().size() == 0)return;
                            adapter.setNewInstance(invitationInfo.getList());

                            // Asks the list to redraw after the new data is set.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

            }

            @Override
            public void onFailure(final int status_code, int type_code, final String message, String extra) {
                if (OtherStatic.isDestroy(MyInvitationActivity.this)) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure is shown only as a toast; no retry is offered on this
                        // screen.
                        ToastUtil.showToast(message);
                    }
                });

            }

            @Override
            public void onIntercept(int intercept_status, int back_code, String message, String data) {

            }

            @Override
            public void onComplete() {

            }
        });


    }

    @Override
    public void initListener() {
        back.setOnClickListener(MyInvitationActivity.this);
        tv_copy.setOnClickListener(MyInvitationActivity.this);
        tv_right.setOnClickListener(MyInvitationActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_copy:
                // Uses the older android.text.ClipboardManager, whose setText stores plain text.
                ClipboardManager cmb;
                cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // Uses info's code when info and its code are both non-null. Otherwise it copies
                // the hidden tv_my_invitation_num text, which onSuccess fills with the invite
                // code.
                if (info!=null && info.getCode()!=null){
                    cmb.setText(info.getCode());
                }else {
                    cmb.setText(tv_my_invitation_num.getText());
                }
                // The success toast shows after either branch, including when the copied text is
                // empty.
                MyDialog.popupToast2(MyInvitationActivity.this, "复制成功", 3000);
                break;
            case R.id.tv_right:
                ShareUtils.showShareView(MyInvitationActivity.this, rl_share, true);
                break;
        }
    }


}
