/*
 * Shows the user's agent promotion code as text and as a QR image, and offers a button that opens
 * that image in a popup. initData requests the agent home info once. On success, the result is
 * stored in minfo and drawn into iv_qr_code and tv_code on the main thread. The view_finish button
 * reads minfo, so it only opens the popup after that request has returned data with a QR image
 * URL.
 */
package com.jallara.jueke.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallara.jueke.R;
import com.jallara.jueke.me.api.MeHttpApi;
import com.jallara.jueke.me.bean.AgentHomeInfo;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.XmImageLoader;

/**
 * 代理推广
 */
public class TheAgentToPromoteActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout toolbar_root;//工具栏根布局
    RelativeLayout back;//返回布局
    TextView toolbar_title;//标题
    TextView view_finish;//保存
    ImageView iv_qr_code;//邀请码二维码
    TextView tv_code;//推广码
    /**
     * Stays null until a successful response with data arrives; onClick checks it before use.
     */
    AgentHomeInfo minfo;

    @Override
    public int onBindLayout() {
        return R.layout.activity_the_agent_to_promote;
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public void initView() {
        toolbar_root = findViewById(R.id.toolbar_root);
        back = findViewById(R.id.back);
        toolbar_title = findViewById(R.id.toolbar_title);
        view_finish = findViewById(R.id.view_finish);
        iv_qr_code = findViewById(R.id.iv_qr_code);
        tv_code = findViewById(R.id.tv_code);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        view_finish.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbar_title.setText("代理推广");
        // The failure, intercept and complete handlers do nothing, so on any error the screen
        // stays blank and minfo stays null.
        MeHttpApi.getAgentHome(this, AgentHomeInfo.class, new NMCommonCallBack<AgentHomeInfo>() {
            @Override
            public void onSuccess(int i, AgentHomeInfo info, String s, String s2) {
                if (OtherStatic.isDestroy(TheAgentToPromoteActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A successful response without data is ignored, leaving the views empty
                        // and minfo null.
                        if (info == null)
                            return;
                        // Stored before the views are filled so that the button in onClick can
                        // reach the same image URL.
                        minfo = info;
                        XmImageLoader.loadImage(TheAgentToPromoteActivity.this, iv_qr_code,
                                info.getQrcode_url());
                        tv_code.setText(info.getQrcode());
                    }
                });
            }

            @Override
            public void onIntercept(int i, int i1, String s, String s2) {

            }

            @Override
            public void onFailure(int i, int i1, String s, String s2) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.view_finish:
                // Covers both a request that has not returned data and a response without an image
                // URL; either case shows a toast with a duration argument of 3000 instead of the
                // popup.
                if (minfo == null || null == minfo.getQrcode_url()) {
                    MyDialog.popupToast2(this, "图片加载异常,请稍后再试", 3000);
                    return;
                }
                // Hands the already loaded QR image URL to MyDialog.popWindow; no new request is
                // made.
                MyDialog.popWindow(this, minfo.getQrcode_url());
                break;
        }
    }

}
