/*
 * Lets the user edit one phone-number field and submit it to the server as the "open_mobile" user
 * field. initView binds the views and shows or hides the clear icon as the text changes, and
 * initListener sends taps on back, clear and submit to onClick. initData fills the field from the
 * "phone" intent extra, and upUserData sends the value, closing the screen only when the request
 * succeeds.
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
 * 手机号设置
 */
public class SetPhoneActivity extends BaseActivity implements View.OnClickListener{

    LinearLayout toolbar_root;
    RelativeLayout back;
    TextView toolbar_title;
    EditText ed_key_word;
    TextView tv_commit;
    /**
     * Clear icon: it is visible only while the field holds text, and tapping it empties the field.
     */
    ImageView accountX;

    @Override
    public void initView() {
        toolbar_root = findViewById(R.id.toolbar_root);
        back = findViewById(R.id.back);
        toolbar_title = findViewById(R.id.toolbar_title);
        ed_key_word = findViewById(R.id.ed_key_word);
        tv_commit = findViewById(R.id.tv_commit);
        accountX = findViewById(R.id.accountX);

        // The watcher also runs for programmatic edits, so the icon follows the text after
        // initData fills the field and after a clear.
        ed_key_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, a prefilled "123" makes the icon visible, and clearing the field
                // hides it again. INVISIBLE keeps the icon's layout space, so the field does not
                // shift.
                if (!TextUtils.isEmpty(s.toString())) {
                    accountX.setVisibility(View.VISIBLE);
                } else {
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
        toolbar_title.setText("电话");
        // SettingActivity supplies this extra from the loaded profile's open_mobile value.
        String phone = getIntent().getStringExtra("phone");
        ed_key_word.setText(phone);
        // This puts the cursor after the last character: for "13800" the length is 5, so the
        // cursor sits at index 5.
        ed_key_word.setSelection(phone.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.accountX:
                ed_key_word.setText("");
                break;
            case R.id.tv_commit:
                // isEmpty only tests for zero length, so only a truly empty field is blocked; text
                // made only of spaces is still submitted.
                if (TextUtils.isEmpty(ed_key_word.getText().toString())) {
                    ToastUtil.showToast("名字不能为空");
                } else {
                    // Only the "open_mobile" key and its value are used; the province, city and
                    // area slots are passed empty.
                    upUserData("open_mobile", ed_key_word.getText().toString(), "", "", "");
                }
                break;
        }
    }

    private void upUserData(String key, String value, String province, String city, String area) {
        // The callback may not run on the UI thread, so each handler first checks that the
        // activity is still alive and then posts its UI work with runOnUiThread.
        MeHttpApi.upUserData(this, key, value, province, city, area, new NMStringCallBack() {
            @Override
            public void onSuccess(int request_code, String t, String message, String result_code) {
                if (OtherStatic.isDestroy(SetPhoneActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(message);
                        // The screen closes only on success. On return, SettingActivity's onResume
                        // reloads the profile and shows the saved number.
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int request_code, int error_code, String error_message, String error_msg) {
                if (OtherStatic.isDestroy(SetPhoneActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the screen stays open with the typed value, so the user can
                        // retry.
                        ToastUtil.showToast(error_message);
                    }
                });
            }
        });
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_nickname;
    }

    @Override
    public boolean enableToolbar() {
        // The base toolbar is turned off; the layout's own toolbar_root, back button and title are
        // used instead.
        return false;
    }
}
