/*
 * Runs a phone-number login that also sends the openid received in the intent. A "get code" tap
 * asks the server to send a code and starts a 60-second countdown that locks that button. A login
 * tap checks both fields, then posts phone, code, app version code and openid to
 * MeHttpApi.authcodeLogin. Text watchers keep the login button enabled only while both fields have
 * text, and show the clear icon while the phone field is filled. Every network callback returns at
 * once if the activity is destroyed, and touches views only inside runOnUiThread. On success the
 * token is saved through Account, the main screen opens through ARouter, and this screen finishes.
 */
package com.jallara.jueke.me.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jallara.jueke.R;
import com.jallara.jueke.me.api.MeHttpApi;
import com.jallara.jueke.me.bean.AuthcodeInfo;
import com.jallara.jueke.me.bean.LoginInfo;
import com.jallara.jueke.webview.WebActivity2;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.http.back.NMStringCallBack;
import com.xm.shop.common.user.Account;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ToolBarUtils;
import com.xm.shop.common.view.Default;

public class LoginBindPhoneActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout back;
    LinearLayout root_title;
    LinearLayout module_authcode;
    EditText account;
    ImageView accountX;
    EditText authcode;
    TextView view_login;
    TextView message_code;
    TextView view_forget;
    LinearLayout ll_check;
    CheckBox checkBox;
    AuthcodeInfo authcodeInfo;

    /**
     * Read from the "openid" intent extra in initData and sent unchanged with the login request;
     * it is null when the extra is absent.
     */
    private String openid;

    @Override
    public int onBindLayout() {
        return R.layout.activity_login_bind_phone;
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        root_title = (LinearLayout) findViewById(R.id.toolbar_root);
        ToolBarUtils.setNavigationBarLucency(this, root_title);
        ToolBarUtils.changStatusIconColor(this, true);
        module_authcode = (LinearLayout) findViewById(R.id.module_authcode);
        account = (EditText) findViewById(R.id.account);
        accountX = (ImageView) findViewById(R.id.accountX);
        authcode = (EditText) findViewById(R.id.authcode);
        view_login = (TextView) findViewById(R.id.view_login);
        message_code = (TextView) findViewById(R.id.message_code);
        view_forget = (TextView) findViewById(R.id.view_forget);
        // The clear icon starts hidden; INVISIBLE rather than GONE keeps its layout space, so the
        // phone field does not shift when it appears.
        accountX.setVisibility(View.INVISIBLE);
        // The listeners touch account, accountX and authcode, so this call has to come after those
        // findViewById lookups.
        setEditText();
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        accountX.setOnClickListener(this);
        message_code.setOnClickListener(this);
        view_login.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // initData comes after initView in the base class's setup, so the views exist here, but
        // only openid is read.
        openid = getIntent().getStringExtra("openid");
    }

    /**
     * Links the two input fields to the login button and the clear icon; each text change calls
     * isCan, so the button state always follows what the fields hold.
     */
    public void setEditText() {
        account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon while the phone field has any text and hides it when the
                // field becomes empty, including after the clear icon itself empties the field.
                if (!TextUtils.isEmpty(s.toString())) {
                    accountX.setVisibility(View.VISIBLE);
                } else {
                    accountX.setVisibility(View.INVISIBLE);
                }
                // Re-checks both fields after every edit to the phone number, so clearing it
                // disables login at once.
                isCan();
            }
        });

        account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field hides the icon even when text remains; it comes back on focus
                // only if the field still has text.
                if (hasFocus && account.length() > 0) {
                    accountX.setVisibility(View.VISIBLE);
                } else {
                    accountX.setVisibility(View.INVISIBLE);
                }

            }
        });


        authcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A change to the code field only updates the login button; the clear icon follows
                // the phone field alone.
                isCan();
            }
        });
    }

    /**
     * Checks the fields again even though isCan already disables the button, and stops with a
     * two-second toast on the first empty field, phone before code, so no request is sent with a
     * blank value.
     */
    public void login() {
        String phone = account.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            MyDialog.popupToast2(LoginBindPhoneActivity.this, "请输入手机号码", 2000);
            return;
        }
        String mAuth_code = authcode.getText().toString();
        if (TextUtils.isEmpty(mAuth_code)) {

            MyDialog.popupToast2(LoginBindPhoneActivity.this, "请输入验证码", 2000);
            return;
        }
        authcodeLogin(phone, mAuth_code);
    }

    /**
     * Reads the installed version code just before each request. On NameNotFoundException the
     * field keeps its earlier value, which is 0 when no lookup has succeeded.
     */
    private void authcodeLogin(String phone, String mAuth_code) {
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        MeHttpApi.authcodeLogin(this, phone, versionCode, mAuth_code, openid, LoginInfo.class, new NMCommonCallBack<LoginInfo>() {
            @Override
            public void onSuccess(final int status_code, final LoginInfo loginInfo, final String message, String extra) {
                // The callback may run after the screen is closed; returning here keeps it from
                // toasting on, or navigating from, a destroyed activity.
                if (OtherStatic.isDestroy(LoginBindPhoneActivity.this))
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null body skips only the token save; navigation to the main screen
                        // still happens.
                        if (loginInfo != null) {
                            Account.setToken(loginInfo.getToken());
                            Account.saveAccount(LoginBindPhoneActivity.this);
                        }
                        // finish after navigation takes this screen off the back stack, so back
                        // from the main screen does not return to it.
                        ARouter.getInstance().build("/main/MainActivity").navigation();
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(final int status_code, final int type_code, final String message, String extra) {

                if (OtherStatic.isDestroy(LoginBindPhoneActivity.this))
                    return;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server's failure message is shown as it arrives; the fields keep
                        // their contents, so the user can retry.
                        MyDialog.popupToast2(LoginBindPhoneActivity.this, message, 2000);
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

    /**
     * Filled by authcodeLogin from PackageInfo and sent with each login request.
     */
    private int versionCode;
    /**
     * Replaced by a new timer on each valid "get code" tap.
     */
    TimeCount time;

    /**
     * Enables login only when both fields are non-empty; for example, a phone number with no code
     * leaves the button disabled.
     */
    public void isCan() {
        String phone = account.getText().toString();
        String mAuth_code = authcode.getText().toString();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(mAuth_code) ) {
            view_login.setEnabled(true);
        } else {
            view_login.setEnabled(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu and home go to the default handling; back and every other key code return true, so
        // the hardware back key never closes this screen and only the back view does.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_HOME:
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before any click is handled, whichever view was tapped.
        Default.setHiddenKeyboard(LoginBindPhoneActivity.this);
        switch (v.getId()) {
            case R.id.accountX:
                // Clears both fields; the watchers then hide the clear icon and disable login.
                account.setText("");
                authcode.setText("");
                break;
            case R.id.message_code:
                String phone = account.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    MyDialog.popupToast2(LoginBindPhoneActivity.this, "请输入手机号码", 2000);
                    return;
                }
                // 60 * 1000 ms total with 1000 ms ticks gives about 60 one-second updates.
                // CountDownTimer ticks right after start, so the button locks before the request
                // goes out, whatever the request's outcome.
                time = new TimeCount(60 * 1000, 1000);
                time.start();
                getAuthCode(phone);
                break;
            case R.id.view_login:
                login();
                break;
            case R.id.view_useragreement:
                checkBox.setChecked(true);
                startActivity(new Intent(this, WebActivity2.class)
                        .putExtra("url", ApiUtils.BASE_URL + ApiUtils.H5_USERAGREEMENT)
                        .putExtra("title", "用户协议"));
                break;
            case R.id.view_privacypolicy:
                checkBox.setChecked(true);
                startActivity(new Intent(this, WebActivity2.class)
                        .putExtra("url", ApiUtils.BASE_URL + ApiUtils.H5_SECRETAGREEMENT)
                        .putExtra("title", "隐私协议"));
                break;
            case R.id.ll_check:
                checkBox.setChecked(!checkBox.isChecked());
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Sends "login" as the code type with the phone number. Both success and failure show the
     * server's message and change nothing else; the countdown runs either way.
     */
    private void getAuthCode(String mobile) {
        MeHttpApi.getAuthcode(LoginBindPhoneActivity.this, mobile, "login", new NMStringCallBack() {
            @Override
            public void onSuccess(int status_code, String str, final String message, String extra) {
                // Same guard as the login callbacks, so nothing is posted to a destroyed activity.
                if (OtherStatic.isDestroy(LoginBindPhoneActivity.this))
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(LoginBindPhoneActivity.this, message, 2000);
                    }
                });
            }

            @Override
            public void onFailure(int status_code, int type_code, final String message, String extra) {

                if (OtherStatic.isDestroy(LoginBindPhoneActivity.this))
                    return;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(LoginBindPhoneActivity.this, message, 2000);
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

    // 验证码重发倒计时
    class TimeCount extends CountDownTimer {

        /**
         * Takes the total duration and the tick interval in milliseconds; onClick passes 60 000
         * and 1000.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, so the button stays locked until onFinish even though the
            // timer starts after the tap.
            message_code.setEnabled(false);
            // Integer division floors the seconds; for example, 45 300 ms left shows 45.
            message_code.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Restores the label and makes the button tappable again, allowing a new code request.
            message_code.setText("获取验证码");
            message_code.setEnabled(true);
        }
    }


}
