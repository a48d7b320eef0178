/*
 * Lets the user edit the profile text of their personal information. initView binds the views,
 * initData fills the editor from the "profile" intent extra, and initListener wires the back and
 * confirm buttons to onClick. On confirm, a non-empty text is sent through MeHttpApi.upUserData
 * under the field name "profile". The request callbacks check that the activity still exists, then
 * show the returned message on the main thread, and close the screen only when the request
 * succeeds.
 */
package com.jallara.jueke.me.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
 * 我的-编辑个人资料-简介
 */
public class SynopsisActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout toolbar_root;//工具栏根布局
    RelativeLayout back;//返回布局
    TextView toolbar_title;//标题
    TextView tv_commit;//确定
    EditText ed_key_word;//简介

    @Override
    public int onBindLayout() {
        return R.layout.activity_synopisis;
    }

    @Override
    public boolean enableToolbar() {
        // Returns false, so the screen relies on the title bar views in its own layout (back,
        // toolbar_title) rather than a toolbar from the base class.
        return false;
    }

    @Override
    public void initView() {
        // These ids must exist in activity_synopisis; each view is looked up once here and reused
        // by initListener, initData and onClick.
        toolbar_root = findViewById(R.id.toolbar_root);
        back = findViewById(R.id.back);
        toolbar_title = findViewById(R.id.toolbar_title);
        ed_key_word = findViewById(R.id.ed_key_word);
        tv_commit = findViewById(R.id.tv_commit);

        ed_key_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbar_title.setText("简介");
        back.setOnClickListener(this);
        // The caller must pass a non-null "profile" extra, because its length is read two lines
        // below to place the cursor.
        String profile = getIntent().getStringExtra("profile");
        ed_key_word.setText(profile);
        // Puts the cursor after the last character, so the user keeps typing at the end; for a
        // profile "abc" the selection is 3.
        ed_key_word.setSelection(profile.length());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_commit:
                // Only a zero-length text is refused here, with a toast and no request; a text of
                // only spaces is not empty and is sent as is.
                if (TextUtils.isEmpty(ed_key_word.getText().toString())) {
                    ToastUtil.showToast("名字不能为空");
                    return;
                }
                // The three location arguments are passed as empty strings, because this screen
                // changes only the "profile" field.
                upUserData("profile", ed_key_word.getText().toString(), "", "", "");
                break;

        }
    }

    /**
     * 修改个人信息
     */
    private void upUserData(String type,String value,String province,String city,String area){
        // Both callbacks return early once the activity is destroyed, and post their UI work
        // through runOnUiThread so the toast and finish run on the main thread.
        MeHttpApi.upUserData(this, type, value,province,city,area,new NMStringCallBack() {
            @Override
            public void onSuccess(int i, String s, String msg, String s2) {
                if (OtherStatic.isDestroy(SynopsisActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(msg);
                        // Success closes the screen, while a failure only shows the message and
                        // leaves the text in place for another try.
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int i, int i1, String msg, String s2) {
                if (OtherStatic.isDestroy(SynopsisActivity.this)) {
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
