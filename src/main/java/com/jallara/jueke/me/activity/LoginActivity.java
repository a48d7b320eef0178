/*
 * A sign-in screen for a phone number plus a verification code, with an optional WeChat sign-in
 * through ShareSDK. Text watchers keep the login button enabled only while both the phone and code
 * fields hold text, and the code button starts a 60-second countdown before it requests a code.
 * Both sign-in paths need the agreement checkbox ticked, then call MeHttpApi. On success the
 * returned token goes into Account, the main screen opens through ARouter and this screen
 * finishes; a WeChat user with no bound phone goes to LoginBindPhoneActivity instead. Network
 * callbacks post their UI work to the main thread and skip it once the activity is destroyed.
 */
package com.jallara.jueke.me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jallara.jueke.R;
import com.jallara.jueke.me.api.MeHttpApi;
import com.jallara.jueke.me.bean.AuthcodeInfo;
import com.jallara.jueke.me.bean.LoginInfo;
import com.jallara.jueke.me.bean.UserOauth2Info;
import com.jallara.jueke.webview.WebActivity2;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.http.back.NMStringCallBack;
import com.xm.shop.common.user.Account;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ToastUtil;
import com.xm.shop.common.util.ToolBarUtils;
import com.xm.shop.common.view.Default;

import java.util.HashMap;
import java.util.List;

/**
 * Registered with ARouter under this path, which lets other screens open it by path string instead
 * of by class.
 */
@Route(path = "/main/LoginActivity")
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout module_authcode;
    EditText account;
    ImageView accountX;
    EditText authcode;
    EditText password;
    TextView view_login;
    TextView message_code;
    TextView view_forget;
    PopupWindow popupWindow;
    PopupWindow popupWindowHow;
    /**
     * The countdown most recently started by the code button; each press that passes the phone
     * check creates a new one.
     */
    TimeCount time;
    /**
     * Read from the package info in initData and sent with both login requests; it stays 0 if that
     * lookup fails.
     */
    private int versionCode;
    LinearLayout ll_check;
    TextView view_useragreement;
    TextView view_privacypolicy;
    CheckBox checkBox;
    /**
     * Copied from the checkbox just before each consent check, so only its value at click time
     * matters.
     */
    boolean checkState = false;
    FrameLayout root;
    LinearLayout root_title;
    TextView view_how;
    LinearLayout view_wx_login;
    AuthcodeInfo authcodeInfo;

    @Override
    public void initView() {
        root = findViewById(R.id.root);
        root_title = findViewById(R.id.root_title);
        ToolBarUtils.setNavigationBarLucency(this, root_title);
        ToolBarUtils.changStatusIconColor(this, true);

        module_authcode = findViewById(R.id.module_authcode);
        account = findViewById(R.id.account);
        accountX = findViewById(R.id.accountX);
        authcode = findViewById(R.id.authcode);
        view_login = findViewById(R.id.view_login);
        message_code = findViewById(R.id.message_code);
        view_forget = findViewById(R.id.view_forget);
        view_useragreement = findViewById(R.id.view_useragreement);
        view_privacypolicy = findViewById(R.id.view_privacypolicy);
        checkBox = findViewById(R.id.checkBox);
        ll_check = findViewById(R.id.ll_check);
        view_wx_login = this.findViewById(R.id.view_wx_login);

        // The WeChat button is shown only when isWeixinAvilible finds the matching package
        // installed; otherwise it takes no space in the layout.
        if (isWeixinAvilible(this)) {
            view_wx_login.setVisibility(View.VISIBLE);
        } else {
            view_wx_login.setVisibility(View.GONE);
        }

        // The clear button starts hidden because the account field starts empty; the watchers in
        // setEditText control it after that.
        accountX.setVisibility(View.INVISIBLE);
        checkState = checkBox.isChecked();


        setEditText();
    }

    @Override
    public void initListener() {
        // The root has no branch of its own in onClick, so tapping the background only runs the
        // keyboard-hiding step at the top of onClick.
        root.setOnClickListener(this);
        accountX.setOnClickListener(this);
        message_code.setOnClickListener(this);
        view_login.setOnClickListener(this);
        view_useragreement.setOnClickListener(this);
        view_privacypolicy.setOnClickListener(this);
        ll_check.setOnClickListener(this);
        view_wx_login.setOnClickListener(this);

    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        try {
            // The version code of this app's own package; a NameNotFoundException leaves
            // versionCode at its default of 0.
            PackageManager pm = this.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setEditText() {
        account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text shows the clear button whatever the focus, while the focus
                // listener below also requires focus; typing then clearing the field hides it
                // again.
                if (!TextUtils.isEmpty(editable.toString())) {
                    accountX.setVisibility(View.VISIBLE);
                } else {
                    accountX.setVisibility(View.INVISIBLE);
                }
                // Each edit rechecks both fields, so emptying the phone field disables login at
                // once.
                isCan();
            }
        });
        account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On focus loss the clear button hides even when text remains; it shows again only
                // after focus returns or the text changes.
                if (b && account.length() > 0) {
                    accountX.setVisibility(View.VISIBLE);
                } else {
                    accountX.setVisibility(View.INVISIBLE);
                }
            }
        });
        authcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The code field only drives the login button's enabled state; it has no clear
                // button of its own.
                isCan();
            }
        });
    }

    /**
     * 验证码登录
     */
    public void login() {
        // The checks run in order: phone, then code, then consent, and the first failure shows its
        // message for 2000 ms and stops there. No format or length check is made on either value.
        String accountS = account.getText().toString();
        if (TextUtils.isEmpty(accountS)) {
            MyDialog.popupToast2(LoginActivity.this, "请输入手机号码", 2000);
            return;
        }
        String authcodeS = authcode.getText().toString();
        if (TextUtils.isEmpty(authcodeS)) {
            MyDialog.popupToast2(LoginActivity.this, "请输入验证码", 2000);
            return;
        }
        // Consent is checked here rather than in isCan, so the button can be enabled while the box
        // is unticked, and the press then shows the consent toast.
        checkState = checkBox.isChecked();
        if (checkState) {
            authcodeLogin(accountS, authcodeS);
        } else {
            Toast.makeText(this, "请勾选登录即代表您已同意《用户协议》和《隐私政策》", Toast.LENGTH_SHORT).show();
            return;

        }
    }

    /**
     * 登录接口
     */
    private void authcodeLogin(String accountS, String authcodes) {
        // Sends the phone, versionCode and code; only onSuccess and onFailure act, and onIntercept
        // and onComplete are left empty.
        MeHttpApi.authcodeLogin(this, accountS, versionCode, authcodes, "", LoginInfo.class, new NMCommonCallBack<LoginInfo>() {

            @Override
            public void onSuccess(int code, LoginInfo loginInfo, String message, String detailMessage) {
                // Skips all UI work if the activity was destroyed while the request was pending.
                if (OtherStatic.isDestroy(LoginActivity.this)) {
                    return;
                }
                // Posted with runOnUiThread so the Account update, navigation and finish run on
                // the main thread whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The token is stored only when a body came back, but the main screen
                        // opens and this one finishes in either case.
                        if (loginInfo != null) {
                            Account.setToken(loginInfo.getToken());
                            Account.saveAccount(LoginActivity.this);
                        }
                        ARouter.getInstance().build("/main/MainActivity").navigation();
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int error, int errorType, String msg, String detailMessage) {
                if (OtherStatic.isDestroy(LoginActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(LoginActivity.this, msg, 2000);
                    }
                });
            }

            @Override
            public void onIntercept(int error, int errorType, String msg, String detailMessage) {

            }

            @Override
            public void onComplete() {

            }

        });

    }

    /**
     * Sets only the login button's enabled state: enabled when both fields hold text, disabled
     * otherwise. For example, phone "138" with an empty code gives disabled.
     */
    public void isCan() {
        String accountS = account.getText().toString();
        String authcodeS = authcode.getText().toString();
        checkState = checkBox.isChecked();
        if (TextUtils.isEmpty(accountS) || TextUtils.isEmpty(authcodeS)) {
            view_login.setEnabled(false);
        } else {
            view_login.setEnabled(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // HOME and MENU go to the default handling; BACK and every other key return true as
        // consumed, so pressing back does not close this screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_MENU:
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Runs before the id switch, so every handled click, the background included, hides the
        // soft keyboard.
        Default.setHiddenKeyboard(this);
        int i = view.getId();
        if (i == R.id.accountX) {
            // Clears the code as well as the phone; the text watchers then hide the clear button
            // and disable login.
            account.setText("");
            authcode.setText("");
        } else if (i == R.id.message_code) {
            String accountS = account.getText().toString();
            if (TextUtils.isEmpty(accountS)) {
                MyDialog.popupToast2(LoginActivity.this, "请输入手机号码", 2000);
                return;
            }
            // The countdown starts before the request is sent and keeps running even if
            // getAuthCode fails; 60000 ms at 1000 ms steps gives about sixty ticks.
            time = new TimeCount(60000, 1000);
            time.start();
            getAuthCode(accountS);
        } else if (i == R.id.view_login) {
            login();
        } else if (i == R.id.view_useragreement) {
            // Opening either agreement page also ticks the consent box before the web page starts.
            checkBox.setChecked(true);
            startActivity(new Intent(LoginActivity.this, WebActivity2.class)
                    .putExtra("url", ApiUtils.BASE_URL + ApiUtils.H5_USERAGREEMENT)
                    .putExtra("title", "用户协议")
            );
        } else if (i == R.id.view_privacypolicy) {
            checkBox.setChecked(true);
            startActivity(new Intent(LoginActivity.this, WebActivity2.class)
                    .putExtra("url", ApiUtils.BASE_URL + ApiUtils.H5_SECRETAGREEMENT)
                    .putExtra("title", "隐私协议"));
        } else if (i == R.id.ll_check) {
            // The row around the checkbox toggles it, which widens the tap area beyond the box
            // itself.
            checkBox.setChecked(!checkBox.isChecked());
        } else if (i == R.id.view_wx_login) {
            // The WeChat path checks the same consent box as code login before any authorization
            // starts.
            checkState = checkBox.isChecked();
            if (checkState) {
                thirdWXLogin();
            } else {
                Toast.makeText(this, "请勾选登录即代表您已同意《用户协议》和《隐私政策》", Toast.LENGTH_SHORT).show();
                return;

            }
        }


    }

    //微信登录
    private void thirdWXLogin() {
        // The listener must be set before showUser, because showUser's result arrives only through
        // these callbacks.
        final Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        ShareSDK.setActivity(LoginActivity.this);
        plat.SSOSetting(false);

        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, final int action, HashMap<String, Object> hashMap) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a user-info action continues; any other completed action just
                        // returns without a message.
                        if (action == Platform.ACTION_USER_INFOR) {
                            ToastUtil.showToast("微信授权成功");
                            //获取用户信息
                            PlatformDb db = platform.getDb();
                            String openid = db.getUserId();
                            String picture = db.getUserIcon();
                            String nickname = db.getUserName();
                            // The WeChat user id, icon and name from the platform's stored data
                            // are sent as openid, picture URL and nickname, with type 1.
                            isBindPhone(1, openid, picture, nickname);
                        }
                    }
                });

            }

            @Override
            public void onError(Platform platform, final int action, final Throwable throwable) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(throwable.getMessage());
                        Log.e("xbm", "onError:i;---> " + action);
                        plat.removeAccount(true);//清除账号和授权一次
                    }
                });

            }

            @Override
            public void onCancel(Platform platform, int action) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling shows a toast and leaves the screen as it was, so the user
                        // can try again.
                        ToastUtil.showToast("已取消授权");
                    }
                });

            }
        });

        // Requests the WeChat user's info, authorizing first when needed; the outcome comes back
        // through the listener set above.
        plat.showUser(null);
    }

    //用第三方登录的方式是否绑定手机
    private void isBindPhone(int type, String openid, String pictureurl, String nickname) {
        // Sends the third-party identity to the server, whose reply says whether a phone is bound
        // and may carry a token.
        MeHttpApi.getUserOauth2(this, type, versionCode, openid, pictureurl, nickname, UserOauth2Info.class, new NMCommonCallBack<UserOauth2Info>() {

            @Override
            public void onSuccess(int code, UserOauth2Info info, String message, String detailMessage) {
                if (OtherStatic.isDestroy(LoginActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An unbound account opens the bind-phone screen with the openid, and this
                        // screen stays open under it.
                        if (info != null && info.getIs_bind_mobile() == 0) {//没有绑定手机
                            startActivity(new Intent(LoginActivity.this, LoginBindPhoneActivity.class)
                                    .putExtra("openid", openid)
                            );
                        } else {
                            // A bound account stores its token and goes to the main screen; a null
                            // reply does nothing at all.
                            if (info != null) {
                                Account.setToken(info.getToken());
                                Account.saveAccount(LoginActivity.this);
                                ARouter.getInstance().build("/main/MainActivity").navigation();
                                finish();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(int error, int errorType, final String msg, String detailMessage) {
                // Unlike the other callbacks, this failure handler posts its toast without first
                // checking whether the activity was destroyed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(msg);
                    }
                });
            }

            @Override
            public void onIntercept(int error, int errorType, String msg, String detailMessage) {

            }

            @Override
            public void onComplete() {

            }

        });

    }

    /**
     * 获取验证码
     */

    private void getAuthCode(String phone) {

        // The string "login" is passed with the phone; success and failure both just show the
        // server's message for 2000 ms.
        MeHttpApi.getAuthcode(this, phone, "login", new NMStringCallBack() {
            @Override
            public void onSuccess(int code, String result, String message, String detailMessage) {
                if (OtherStatic.isDestroy(LoginActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(LoginActivity.this, message, 2000);
                    }
                });
            }

            @Override
            public void onFailure(int error, int errorType, String msg, String detailMessage) {
                if (OtherStatic.isDestroy(LoginActivity.this)) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(LoginActivity.this, msg, 2000);
                    }
                });
            }

            @Override
            public void onIntercept(int error, int errorType, String msg, String detailMessage) {

            }

            @Override
            public void onComplete() {

            }

        });

    }

    /**
     * 定义一个方法来判断当前手机是否安装了微信客户端
     */
    public static boolean isWeixinAvilible(Context context) {
        // 包管理器
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package and compares names exactly; a null list or no match gives
        // false.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    //计时器
    class TimeCount extends CountDownTimer {// 参数为总时间,和计时的时间间隔
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the original label once the full time has passed, so a new code can be
            // requested.
            message_code.setText("获取验证码");
            message_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            message_code.setEnabled(false);
            // Integer division drops the milliseconds, so 45300 ms left shows "45秒后重发".
            message_code.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }

}
