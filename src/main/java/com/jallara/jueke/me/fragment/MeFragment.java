/*
 * Shows the signed-in user's profile page. On resume, or when the fragment is shown again, it
 * fetches a MeInfo from the server, keeps it in mInfo and fills the avatar, VIP, phone, SMS and
 * sub-account views on the UI thread. initView binds the views, and initListener sends taps from
 * nine areas to onClick. onClick mostly opens WebActivity with an H5 URL that ends in the account
 * token. The agent, contact and settings taps read mInfo, so they do nothing until the first
 * successful load.
 */
package com.jallara.jueke.me.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jallara.jueke.R;
import com.jallara.jueke.home.activity.TheTourismManagementActivity;
import com.jallara.jueke.me.activity.SettingActivity;
import com.jallara.jueke.me.api.MeHttpApi;
import com.jallara.jueke.me.bean.MeInfo;
import com.jallara.jueke.webview.WebActivity;
import com.xm.shop.common.base.BaseFragment;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.user.Account;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.XmImageLoader;
import com.xm.shop.network.base.HttpConsts;

/**
 * 我的fragment
 */
@Route(path = "/main/MeFragment")
public class MeFragment extends BaseFragment implements View.OnClickListener {
ImageView image ; //头像
TextView tvNickname ;  //手机号
TextView tvName, tvFansCount ;
TextView tv_account, tv_vip_title, tv_vip_desc;
LinearLayout linearLayoutRootTitle ; //顶部布局
LinearLayout llBg; //顶部布局
ConstraintLayout clHead ;
TextView msg_account; //短信账号
RelativeLayout rlVip ; //vip
ImageView iv_vip; //vip

LinearLayout ll_customers ; //我的客户
LinearLayout llMyOrder ;  //我的订单
LinearLayout llMsgSell; //短信购买
LinearLayout llVipCenter; //VIP中心
LinearLayout llAgencyEnter, llCallMe, llSetting;   //代理中心  联系我们  系统设置

LinearLayout ll_msg_num ;  //短信余量
TextView tv_application_center; //申请代理/代理中心

/**
 * Last profile returned by the server. It stays null until a load succeeds, and the agent, contact
 * and settings branches of onClick return early while it is null.
 */
MeInfo mInfo;

    @Override
    public void initView(View mRootView) {
        image = mRootView.findViewById(R.id.image);
        tvNickname = mRootView.findViewById(R.id.tv_nickname);
        tvName = mRootView.findViewById(R.id.tv_name);
        linearLayoutRootTitle = mRootView.findViewById(R.id.linearLayout_root_title);
        tv_account = mRootView.findViewById(R.id.tv_account);
        msg_account = mRootView.findViewById(R.id.msg_account);
        llBg = mRootView.findViewById(R.id.ll_bg);
        iv_vip = mRootView.findViewById(R.id.iv_vip);
        rlVip = mRootView.findViewById(R.id.rl_vip);
        tv_vip_title = mRootView.findViewById(R.id.tv_vip_title);
        tv_vip_desc = mRootView.findViewById(R.id.tv_vip_desc);
        tvFansCount = mRootView.findViewById(R.id.tv_fans_count);

        llMyOrder = mRootView.findViewById(R.id.ll_my_order);
        llMsgSell = mRootView.findViewById(R.id.ll_msg_sell);
        llVipCenter = mRootView.findViewById(R.id.ll_vip_center);
        llAgencyEnter = mRootView.findViewById(R.id.ll_agency_enter);
        llCallMe = mRootView.findViewById(R.id.ll_call_me);
        llSetting = mRootView.findViewById(R.id.ll_setting);
        tv_application_center = mRootView.findViewById(R.id.tv_application_center);
        ll_msg_num = mRootView.findViewById(R.id.ll_msg_num);
        ll_customers = mRootView.findViewById(R.id.ll_customers);

        // Passes true to set the status bar icon color for this screen. onHiddenChanged makes the
        // same call when the fragment is shown again, because show and hide do not run initView
        // again.
        OtherStatic.changStatusIconCollor(mActivity, true);
    }

    @Override
    public void initListener(){
        // All nine areas share this fragment as their listener, and onClick tells them apart by
        // view id. A new clickable row needs both a line here and a case there.
        llMyOrder.setOnClickListener(this);
        llMsgSell.setOnClickListener(this);
        llVipCenter.setOnClickListener(this);
        llAgencyEnter.setOnClickListener(this);
        llCallMe.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        rlVip.setOnClickListener(this);
        ll_msg_num.setOnClickListener(this);
        ll_customers.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile every time the fragment resumes. Values changed in the web pages
        // opened from onClick therefore show up on return.
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Switching with show and hide does not call onResume, so the status bar call and the
        // refresh are repeated here, only when the fragment becomes visible.
        if (!hidden){
            OtherStatic.changStatusIconCollor(getActivity(), true);
            initData();
        }
    }

    @Override
    public void initData() {
        // Requests the profile as a MeInfo. Each result is posted to the UI thread with
        // runOnUiThread before it touches any view or mInfo.
        MeHttpApi.MeLoadData(getActivity(), MeInfo.class, new NMCommonCallBack<MeInfo>() {
            @Override
            public void onSuccess(int i, MeInfo meInfo, String s, String s1) {
                // Drops the result if the host activity is gone, since both runOnUiThread and the
                // image loader need getActivity().
                if (OtherStatic.isDestroy(getActivity())){return;}
                // A null body keeps the previous mInfo and the views as they were.
                if (meInfo == null){ return;}
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mInfo is assigned on the UI thread, which is the same thread where
                        // onClick reads it.
                        mInfo = meInfo;
                        XmImageLoader.loadCircleImage(getActivity(), image, meInfo.getFace(), R.mipmap.icon_user_defult,R.mipmap.icon_user_defult);
                        XmImageLoader.loadImage(getActivity(), iv_vip, meInfo.getLevel_image());
                        tv_vip_title.setText(meInfo.getVip_title());
                        // Level id 0 shows the general VIP title and description. Any other level
                        // id shows that level's name and getLevel_exp_desc(); for example,
                        // level_id 2 takes the second branch.
                        if (meInfo.getLevel_id() == 0){
                            tv_vip_title.setText(meInfo.getVip_title());
                            tv_vip_desc.setText(meInfo.getVip_desc());
                        }else {
                            tv_vip_title.setText(meInfo.getLevel_name());
                            tv_vip_desc.setText(meInfo.getLevel_exp_desc());
                        }
                        tvNickname.setText(meInfo.getMobile());
                        // Appending an empty string turns the counts into text. If a count is an
                        // int, passing it straight to setText would pick the overload that takes a
                        // resource id.
                        msg_account.setText(meInfo.getSms_num() + "");
                        tv_account.setText(meInfo.getSub_num() + "");
                        // Only -1 gives the application label. Every other value gets the
                        // agent-center label, including 0, which onClick treats as under review.
                        if (meInfo.getAgent_status() == -1){ //未申请
                            tv_application_center.setText("申请代理");
                        }else {  //已申请
                            tv_application_center.setText("代理中心");
                        }
                        tv_account.setText(meInfo.getSub_num() + "");
                    }
                });
            }

            @Override
            public void onFailure(int i, int i1, String s, String s1) {
                if (OtherStatic.isDestroy(getActivity())){return;}
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4011 opens the single-login dialog with the server message,
                        // and the return skips the toast.
                        if (4011 == i1){
                            MyDialog.popSingleLogin(getActivity(), s);
                            return;
                        }

                        // An unauthorized code opens the login route and then falls through to the
                        // toast below, so the server message is shown as well.
                        if(HttpConsts.Unauthorized==i1) {
                            ARouter.getInstance().build("/main/LoginActivity").navigation();
                        }
                        MyDialog.popupToast2(getActivity(), s, 3000);
                    }
                });
            }

            // onComplete and onIntercept are empty; all result handling is done in onSuccess and
            // onFailure.
            @Override
            public void onComplete() {

            }

            @Override
            public void onIntercept(int i, int i1, String s, String s1) {

            }
        });
    }



    @Override
    public void onClick(View view) {
        // Each web page URL is BASE_H5_URL plus a path constant plus the raw token, such as
        // BASE_H5_URL + H5_MYORDER + token. Each path constant must therefore end where the token
        // belongs.
        switch (view.getId()){
            // The VIP banner and the VIP center row open the same purchase URL and differ only in
            // the title extra.
            case R.id.rl_vip: //VIP
                startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_VIPBUY_VIP +  Account.getToken())
                        .putExtra("title", "开通vip"));
                break;
            case R.id.ll_vip_center: // 会员中心
                startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_VIPBUY_VIP +  Account.getToken())
                        .putExtra("title", "会员中心"));
                break;
            case R.id.ll_agency_enter: // 申请代理/代理中心
                // Branches on agent status. 0 shows an under-review toast, -1 opens the
                // application page, and any other value opens the agent center.
                if (mInfo == null){ return;}
                if (mInfo.getAgent_status() == 0){ //申请中提示内容
                    MyDialog.popupToast2(getActivity(), "您的资料正在审核中，请耐心等待。",3000);
                }else {  //已申请
                    if (mInfo.getAgent_status() == -1){ //未申请
                        startActivity(new Intent(getActivity(), WebActivity.class)
                                .putExtra("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_AGENTREG +  Account.getToken())
                                .putExtra("title", "申请代理"));
                    }else {
                        startActivity(new Intent(getActivity(), WebActivity.class)
                                .putExtra("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_AGENTCENTER +  Account.getToken())
                                .putExtra("title", "代理中心"));
                    }
                }
                break;
            case R.id.ll_call_me: //联系我们
                // Uses the customer service number from the server, or the fixed number when that
                // field is null or empty. ACTION_DIAL only fills in the dialer, so no call
                // permission is needed.
                if (mInfo == null){ return;}
                if (TextUtils.isEmpty(mInfo.getCustomer_service_phone())){
                    Intent intent=new Intent(Intent.ACTION_DIAL); //拨号界面
                    intent.setData(Uri.parse("tel:" + "4000000000")); //传递电话
                    startActivity(intent); //开启电话
                }else {
                    Intent intent=new Intent(Intent.ACTION_DIAL); //拨号界面
                    intent.setData(Uri.parse("tel:" + mInfo.getCustomer_service_phone())); //传递电话
                    startActivity(intent); //开启电话
                }
                break;
            case R.id.ll_setting: //系统设置
                if (mInfo == null){ return;}
                // Sends the phone number and avatar URL from the last loaded profile to the
                // settings screen.
                startActivity(new Intent(getActivity(), SettingActivity.class)
                        .putExtra("tel", mInfo.getMobile())
                        .putExtra("image_url", mInfo.getFace()));
                break;
            case R.id.ll_my_order : //我的订单
                startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_MYORDER +  Account.getToken())
                        .putExtra("title", "订单列表"));
                Log.e("xbm", "onClick: " + ApiUtils.BASE_H5_URL + ApiUtils.H5_MYORDER);
                break;
            // The SMS balance row and the SMS purchase row both open the SMS purchase page with
            // the same title.
            case R.id.ll_msg_num : //短信余量
                startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_MSGBUY +  Account.getToken())
                        .putExtra("title", "短信购买"));
                break;
            case R.id.ll_msg_sell: //短信购买
                startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_MSGBUY +  Account.getToken())
                        .putExtra("title", "短信购买"));
                Log.e("xbm", "onClick: " + ApiUtils.BASE_H5_URL + ApiUtils.H5_MSGBUY);
                break;
            case R.id.ll_customers : // 我的客户
                // The customer list is a native activity and needs neither the profile nor the
                // token.
                startActivity(new Intent(getActivity(), TheTourismManagementActivity.class));
                break;
            default:break;
        }
    }


    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public int onBindLayout() {
        // Layout that every findViewById in initView reads from, so every id used there must exist
        // in it.
        return R.layout.fragment_me;
    }
}
