/*
 * Edits the user's name on a single-field form. The field is filled from the "nickname" intent
 * extra with the cursor placed at the end, and a clear icon shows only while it has text. Commit
 * rejects an empty field; otherwise it sends the value with type "nickname" and empty province,
 * city and area to MeHttpApi.upUserData. Success shows the server message and closes the screen;
 * failure shows the message and keeps the screen open for another try.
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
 * 修改姓名
 */
public class NickNameActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout toolbar_root;
    ImageView accountX;
    RelativeLayout back;
    TextView toolbar_title, tv_commit;
    EditText ed_key_word;

    @Override
    public int onBindLayout() {
        return R.layout.activity_nickname;
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public void initView() {
        toolbar_root = (LinearLayout) findViewById(R.id.toolbar_root);
        back = findViewById(R.id.back);
        toolbar_title = findViewById(R.id.toolbar_title);
        ed_key_word = findViewById(R.id.ed_key_word);
        tv_commit = findViewById(R.id.tv_commit);
        accountX = findViewById(R.id.accountX);
        // Keeps the clear icon in step with the field: visible when it has text, invisible when it
        // is empty.
        ed_key_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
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
        toolbar_title.setText("姓名");
        String nick = getIntent().getStringExtra("nickname");
        // setText here also runs the watcher, so a non-empty name shows the clear icon at once.
        ed_key_word.setText(nick);
        // Puts the cursor after the last character; for "Anna" the selection is 4. It calls
        // length() on the extra, so the extra has to be present.
        ed_key_word.setSelection(nick.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_commit:
                // TextUtils.isEmpty checks only length, so a name of spaces passes and is sent.
                if (TextUtils.isEmpty(ed_key_word.getText().toString())){
                    ToastUtil.showToast("名字不能为空");
                    return;
                }
                // Only the name changes, so the three location arguments are sent as empty
                // strings.
                upUserData("nickname", ed_key_word.getText().toString(), "", "", "");
                break;
            case R.id.accountX:
                // Clearing the text fires the watcher, which hides the icon.
                ed_key_word.setText("");
                break;
        }
    }

    /**
     * The type string names the field to update and value its new content; province, city and area
     * are passed through to the request unchanged.
     */
    private void upUserData(String type, String value, String province, String city, String area) {
        MeHttpApi.upUserData(this, type, value, province, city, area, new NMStringCallBack() {
            @Override
            public void onSuccess(int status_code, String str, final String message, String extra) {
                // Skips the toast and finish if the activity was destroyed before the response.
                if (OtherStatic.isDestroy(NickNameActivity.this))
                    return;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(message);
                        // Closes the screen after the toast; no result is set for the caller.
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int status_code, int type_code, final String message, String extra) {
                if (OtherStatic.isDestroy(NickNameActivity.this))
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(message);
                    }
                });

            }
        });
    }

}
