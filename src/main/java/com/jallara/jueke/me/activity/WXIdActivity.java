/*
 * Lets the user edit the WeChat number of their personal information, on the same layout as the
 * nickname screen. initView binds the views and adds a text watcher that shows the clear icon
 * accountX only while the field has text. initData fills the field from the "wechat_number" intent
 * extra. On confirm, a non-empty value is sent through MeHttpApi.upUserData under the field name
 * "wechat_number". The callbacks check that the activity still exists and post their UI work to
 * the main thread. A success closes the screen, and a failure only shows the message.
 */
package com.jallara.jueke.me.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallara.jueke.R;
import com.jallara.jueke.me.api.MeHttpApi;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.http.back.NMStringCallBack;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ToastUtil;

/**
 * 我的-编辑个人资料-微信号
 */
public class WXIdActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout toolbar_root;//工具栏根布局
    RelativeLayout back;//返回布局
    TextView toolbar_title;//标题
    TextView tv_commit;//确定
    EditText ed_key_word;//微信号
    /**
     * Clear icon: tapping it empties the field, and the watcher keeps its visibility in step with
     * the text.
     */
    ImageView accountX;//清除

    @Override
    public int onBindLayout() {
        // Reuses activity_nickname, so that layout must provide every id looked up in initView,
        // including accountX.
        return R.layout.activity_nickname;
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
        ed_key_word = findViewById(R.id.ed_key_word);
        tv_commit = findViewById(R.id.tv_commit);
        accountX = findViewById(R.id.accountX);

        ed_key_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs after every change, including setText calls from code; typing "a" shows the
            // icon, and deleting the last character hides it again.
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    accountX.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE, so the hidden icon still takes its space and the
                    // field does not change width.
                    accountX.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        accountX.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbar_title.setText("微信号");
        // The caller must pass a non-null "wechat_number" extra, because its length is read to
        // place the cursor.
        String wechat_number = getIntent().getStringExtra("wechat_number");
        // Because the watcher is already attached, this call also sets the clear icon's first
        // visibility from the passed value.
        ed_key_word.setText(wechat_number);
        ed_key_word.setSelection(wechat_number.length());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.accountX:
                // Emptying the field fires the watcher, which hides the icon; a confirm after this
                // is refused by the empty check below.
                ed_key_word.setText("");
                break;
            case R.id.tv_commit:

                // Only a zero-length value is refused; spaces alone pass and are sent.
                if (TextUtils.isEmpty(ed_key_word.getText().toString())) {
                    ToastUtil.showToast("名字不能为空");
                    return;
                }
                // The three location arguments are empty, because only the WeChat number field is
                // changed.
                upUserData("wechat_number", ed_key_word.getText().toString(), "", "", "");
                break;

        }
    }

    /**
     * 修改个人信息
     */
    private void upUserData(String type,String value,String province,String city,String area){
        // Each callback returns early once the activity is destroyed, so no toast or finish
        // reaches a closed screen.
        MeHttpApi.upUserData(this, type, value,province,city,area,new NMStringCallBack() {
            @Override
            public void onSuccess(int i, String s, String msg, String s2) {
                if (OtherStatic.isDestroy(WXIdActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(msg);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int i, int i1, String msg, String s2) {
                if (OtherStatic.isDestroy(WXIdActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }
}
