/*
 * Shows the installed app version and opens the user and privacy agreement pages. It also asks the
 * server whether a newer build exists. initData reads the version name and code from
 * PackageManager and shows the name, then setData sends the code to the server. The reply is kept
 * in mInfo and decides which version indicator is visible. Tapping the version row reads mInfo:
 * when is_new_version is 1 it starts the download-and-install flow through UpdateAppUtils, and
 * otherwise it shows a toast.
 */
package com.jallara.jueke.me.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallara.jueke.R;
import com.jallara.jueke.me.api.MeHttpApi;
import com.jallara.jueke.me.bean.AppVersionInfo;
import com.jallara.jueke.webview.WebActivity2;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.OtherStatic;

import listener.Md5CheckResultListener;
import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import org.jetbrains.annotations.NotNull;

import update.UpdateAppUtils;

public class AboutMeActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout toolbar_root;
    RelativeLayout back;
    TextView toolbar_title;
    RelativeLayout rl_version;
    RelativeLayout rl_agreement;
    RelativeLayout rl_agreement2;
    TextView tv_version_name;
    TextView tv_version_code;
    ImageView iv_version_code;
    String versionName;
    /**
     * Stays 0 when the package lookup fails, and that 0 is still sent to the server in setData.
     */
    int versionCode;


    @Override
    public boolean enableToolbar() {
        // Returns false; the back button and title used here are views in this activity's own
        // layout.
        return false;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_us;
    }

    @Override
    public void initView() {
        toolbar_root = findViewById(R.id.toolbar_root);
        back = findViewById(R.id.back);
        toolbar_title = findViewById(R.id.toolbar_title);
        rl_version = findViewById(R.id.rl_version);
        rl_agreement = findViewById(R.id.rl_agreement);
        rl_agreement2 = findViewById(R.id.rl_agreement2);
        tv_version_name = findViewById(R.id.tv_version_name);
        tv_version_code = findViewById(R.id.tv_version_code);
        iv_version_code = findViewById(R.id.iv_version_code);


    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        rl_version.setOnClickListener(this);
        rl_agreement.setOnClickListener(this);
        rl_agreement2.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbar_title.setText("关于掘客");
        PackageManager pm = getPackageManager();
        try {
            // Flag 0 asks for no extra package details, since only the version name and code are
            // read.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            // versionName
             versionName = pi.versionName;
            // versioncode
             versionCode = pi.versionCode;
             tv_version_name.setText("v"+versionName);

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }
        // Called outside the try block, so the version check runs even when the lookup threw.
        setData();

    }

    /**
     * Null until a successful, non-null reply arrives, and it is set on the UI thread.
     */
    AppVersionInfo mInfo;

    private void setData(){
        MeHttpApi.getAppVersion(this, versionCode, AppVersionInfo.class, new NMCommonCallBack<AppVersionInfo>() {
            @Override
            public void onSuccess(int type, AppVersionInfo info, String smg, String response) {

                // Drops the reply if the activity is already gone, so views are not touched after
                // destruction.
                if(OtherStatic.isDestroy(AboutMeActivity.this)){
                    return;
                }

                // The view changes are posted to the UI thread because the callback is not assumed
                // to run on it.
                AboutMeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(info == null)return;
                        mInfo = info;
                        // 1 means a newer version exists, so the text label is hidden and the
                        // image indicator shown; any other value shows the text and hides the
                        // image.
                        if(info.getIs_new_version() == 1){
                            tv_version_code.setVisibility(View.GONE);
                            iv_version_code.setVisibility(View.VISIBLE);
                        }else{
                            tv_version_code.setVisibility(View.VISIBLE);
                            iv_version_code.setVisibility(View.GONE);

                        }

                    }
                });

            }

            @Override
            public void onFailure(int type, int code, String smg, String response) {

                // On failure mInfo and both indicators stay as they were, so taps on the version
                // row keep doing nothing.
                if(OtherStatic.isDestroy(AboutMeActivity.this)){
                    return;
                }

                AboutMeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                });

            }

            @Override
            public void onIntercept(int type, int code, String smg, String response) {

            }

            @Override
            public void onComplete() {

            }
        });
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.rl_agreement:
                // The page URL is the API base URL with the agreement path appended, and the page
                // title is passed as a separate extra.
                startActivity(new Intent(AboutMeActivity.this, WebActivity2.class)
                        .putExtra("url", ApiUtils.BASE_URL+ApiUtils.H5_USERAGREEMENT).putExtra("title","用户协议"));
                break;
            case R.id.rl_agreement2:
                startActivity(new Intent(AboutMeActivity.this, WebActivity2.class)
                        .putExtra("url",ApiUtils.BASE_URL+ApiUtils.H5_SECRETAGREEMENT).putExtra("title","隐私协议"));
                break;
            case R.id.rl_version:
                // Until the version check has succeeded, taps on the version row are ignored.
                if(mInfo == null)return;
                // The same is_new_version flag that chose the indicator chooses between
                // downloading and the up-to-date toast.
                if(mInfo.getIs_new_version() == 1){
                    upDownLoadApk(mInfo);
                }else{
                    MyDialog.popupToast2(this, "已经是最新版本", 3000);
                }
                break;
        }
    }


    /**
     * Builds an update config (prompt only on Wi-Fi, MD5 check of the apk, notification icon) and
     * a UI config. It then passes both to the UpdateAppUtils singleton together with the server's
     * download URL and change text, and update() starts the flow. The MD5 and download listeners
     * are empty, so this screen does nothing with their results.
     */
    private void upDownLoadApk(AppVersionInfo mInfo) {

        UpdateConfig updateConfig = new UpdateConfig();
        updateConfig.setCheckWifi(true);//是否在wifi状态下才弹出更新提示
        updateConfig.setNeedCheckMd5(true);//apk是否需要md5校验
        updateConfig.setNotifyImgRes(R.mipmap.ic_app_logo);//下载通知的图标

        UiConfig uiConfig = new UiConfig();
        // The "CUSTOM" type makes the update dialog use the layout set on the next line.
        uiConfig.setUiType("CUSTOM");//设置弹框的样式
        uiConfig.setCustomLayoutId(R.layout.dialog_updata);

        UpdateAppUtils
                .getInstance()
                .apkUrl(mInfo.getDownload_url())
                .updateContent(mInfo.getContent())
                .uiConfig(uiConfig)
                .updateConfig(updateConfig)
                .setMd5CheckResultListener(new Md5CheckResultListener() {
                    @Override
                    public void onResult(boolean result) {

                    }
                })
                .setUpdateDownloadListener(new UpdateDownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDownload(int progress) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                    }
                })
                .update();
    }
}
