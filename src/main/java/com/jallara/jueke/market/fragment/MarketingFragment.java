/*
 * Drives the marketing tab, which shows SMS counts for the current or previous month, tiles that
 * open the SMS screens, and a paged recommendation list. Every onResume reloads the counts and the
 * VIP flags, and restarts the list from page "1". The two month tabs set type and reload the
 * counts. The VIP flags decide whether the group-send tile opens its screen or a VIP dialog. Each
 * network callback first checks that the activity still exists, then moves its view work onto the
 * UI thread with runOnUiThread.
 */
package com.jallara.jueke.market.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jallara.jueke.R;
import com.jallara.jueke.home.activity.TheTourismManagementActivityV114;
import com.jallara.jueke.home.adapter.HomeFragmentRecommendCustomersAdapter;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.home.bean.RecommendInfo;
import com.jallara.jueke.market.activity.GroupSendingShortMessageActivity;
import com.jallara.jueke.market.activity.MassTaskActivity;
import com.jallara.jueke.market.activity.MessageListActivity;
import com.jallara.jueke.market.activity.TestCoordinatorLayoutActivity;
import com.jallara.jueke.market.api.MarketHttpApi;
import com.jallara.jueke.market.bean.MarketListInfo;
import com.jallara.jueke.market.bean.MarketingFragmentInfo;
import com.jallara.jueke.me.api.MeHttpApi;
import com.jallara.jueke.me.bean.VipInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xm.shop.common.base.BaseFragment;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.user.Account;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.network.base.HttpConsts;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so other code can build the fragment by route rather
 * than by class.
 */
@Route(path = "/main/MarketingFragment")
public class MarketingFragment extends BaseFragment implements View.OnClickListener {

    LinearLayout linearlayout_root_title;
    TextView title;
    RelativeLayout back;
    LinearLayout ll_broadcast_Messages;
    LinearLayout ll_mass_task;
    LinearLayout ll_the_tourism_management;
    LinearLayout ll_message_template;
    TextView tv_last_month;
    TextView tv_month;
    TextView tv_all_sum;
    TextView tv_send_success;
    TextView tv_buy_msg;
    TextView tv_send_failed;
    TextView tv_send_all_num;
    TextView tv_marin_sum;
    FamiliarRecyclerView recyclerView;
    SmartRefreshLayout refresh_view;


    /**
     * Shows the recommendation rows; getRecommendData hands it the same list object after each
     * page.
     */
    private HomeFragmentRecommendCustomersAdapter adapter;

    /**
     * Both VIP flags start at 0 and change only when getVipData succeeds. Until then, or after a
     * failed request, the group-send tile opens the VIP dialog.
     */
    private int is_member;
    int is_batch_send_sms;

    /**
     * 0 selects the current month and -1 the previous one. onResume does not reset it, so
     * returning to the screen reloads whichever tab was last chosen.
     */
    int type = 0;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_market_new2;
    }

    @Override
    public void initView(View view) {
        linearlayout_root_title =view.findViewById(R.id.toolbar_root);
        title = view.findViewById(R.id.toolbar_title);
        back = view.findViewById(R.id.back);
        back.setVisibility(View.GONE);
        ll_broadcast_Messages = view.findViewById(R.id.ll_broadcast_Messages);
        ll_mass_task = view.findViewById(R.id.ll_mass_task);
        ll_the_tourism_management = view.findViewById(R.id.ll_the_tourism_management);
        ll_message_template = view.findViewById(R.id.ll_message_template);
        tv_last_month = view.findViewById(R.id.tv_last_month);
        tv_month = view.findViewById(R.id.tv_month);
        tv_all_sum = view.findViewById(R.id.tv_all_sum);
        tv_send_success = view.findViewById(R.id.tv_send_success);
        tv_send_all_num = view.findViewById(R.id.tv_send_all_num);
        recyclerView = view.findViewById(R.id.recyclerView);
        refresh_view = view.findViewById(R.id.refresh_view);
        // On API 21 and above the toolbar is padded by the status bar height, so its content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            linearlayout_root_title.setPadding(0, OtherStatic.getStatusHeight(mActivity),0,0);
        }

        // 设置状态栏黑色文字、图标
        OtherStatic.changStatusIconCollor(mActivity,true);

        /**
         * 布局处理
         **/
        // 允许上拉加载，关闭自动加载和下拉刷新
        refresh_view.setEnableLoadMore(true);
        // Pages load only when the user pulls up at the end of the list. Refresh is off, which is
        // why onRefresh below is empty.
        refresh_view.setEnableAutoLoadMore(false);
        refresh_view.setEnableRefresh(false);

        // 上拉加载，下来刷新监听
        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isMore = false;
                // The request reuses page as the previous response left it (its next_page), so
                // each pull appends the following page.
                getRecommendData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }
        });

    }

    @Override
    public void initListener() {
        ll_broadcast_Messages.setOnClickListener(this);
        ll_mass_task.setOnClickListener(this);
        ll_the_tourism_management.setOnClickListener(this);
        ll_message_template.setOnClickListener(this);
        tv_last_month.setOnClickListener(this);
        tv_month.setOnClickListener(this);
    }

    @Override
    public void initData() {
        title.setText("营销");
        // The adapter is attached here; the recommendation callbacks later call it to show rows
        // and footers.
        adapter = new HomeFragmentRecommendCustomersAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    // 是否可以加载更多
    boolean isMore = true;
    // 分页参数
    String page = "1";
    List<MarketListInfo> mList = new ArrayList<>();
    @Override
    public void onResume() {
        super.onResume();
        // The counts are requested with the current type, so the last chosen month tab is what
        // reloads.
        setData();
        getVipData();

        // Resetting page to "1" and replacing list with an empty one makes a resume show the first
        // page again instead of appending to old rows.
        isMore = true;
        page = "1";
        list = new ArrayList<>();
        getRecommendData();
    }



    /**
     * vip 信息
     */
    private void getVipData(){
        // Fetches the member flags that gate the group-send tile in onClick.
        MeHttpApi.getVipData(getActivity(), VipInfo.class, new NMCommonCallBack<VipInfo>() {
            @Override
            public void onSuccess(int code, final VipInfo vipInfo, String method, String time) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null reply leaves both flags at their previous values.
                        if (vipInfo == null) {
                            return;
                        }
                        is_member = vipInfo.getIs_member();
                        is_batch_send_sms = vipInfo.getIs_batch_send_sms();
                        Log.e("xbm","Market:is_member: "+is_member);
                        Log.e("xbm","Market:is_batch_send_sms: "+is_batch_send_sms);
                    }
                });
            }

            @Override
            public void onFailure(int code, int errCode, String msg, String method) {
                // On failure nothing changes, so the flags keep whatever an earlier response set,
                // or 0.
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onIntercept(int statusCode, int code, String bean, String method) {

            }
        });
    }


    /**
     * 加载推荐数据
     */
    private View footer;
    List<RecommendInfo.DataBean> list = new ArrayList<>();
    /**
     * Loads one page into list. For example, page "1" might return next_page "2" with 10 items:
     * list grows to 10 rows, and the next pull sends "2".
     */
    private void getRecommendData(){
        HomeHttpApi.homeRecommendData(getActivity(), page, RecommendInfo.class, new NMCommonCallBack<RecommendInfo>() {
            @Override
            public void onSuccess(int code, RecommendInfo info, String method, String time) {
                if (OtherStatic.isDestroy(getActivity())){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both loading indicators are finished whichever gesture started the
                        // request.
                        refresh_view.finishRefresh();
                        refresh_view.finishLoadMore();
                        // The next page number is taken as the server sends it; the client does
                        // not compute it.
                        page = info.getNext_page();
                        for (int i = 0; i < info.getData().size(); i++) {
                            list.add(info.getData().get(i));
                        }
                        // The adapter gets the same growing list object each time, holding all
                        // pages loaded since the last reset.
                        adapter.setNewInstance(list);
                        // is_stop 1 marks the last page. The null check on footer means repeated
                        // last-page replies add only one footer.
                        if (info.getIs_stop() == 1){
                            // 禁止加载更多
                            refresh_view.setEnableLoadMore(false);
                            // 全部加载完的底部提示布局
                            if (footer == null){
                                footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_mytask_load_all,recyclerView,false);
                                adapter.addFooterView(footer,-1,LinearLayout.VERTICAL);
                            }
                        }else {
                            // When more pages exist, any end-of-list footer is removed, for
                            // example after onResume restarts the list from page 1.
                            if (footer != null){
                                adapter.removeFooterView(footer);
                                footer = null;
                            }
                            // 允许加载更多
                            refresh_view.setEnableLoadMore(true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(int code, int errCode, String msg, String method) {
                if (OtherStatic.isDestroy(getActivity())){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure only stops the indicators; page and list stay as they were, so
                        // the next pull asks for the same page again.
                        refresh_view.finishRefresh();
                        refresh_view.finishLoadMore();
                    }
                });
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onIntercept(int statusCode, int code, String bean, String method) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_broadcast_Messages://群发短信
                // Both flags must be non-zero to open group sending; if either is 0, the VIP
                // dialog opens instead.
                if (is_member == 0){
                    openVipDialog();
                }else if (is_batch_send_sms == 0){
                    openVipDialog();
                }else {
                    startActivity(new Intent(getActivity(), GroupSendingShortMessageActivity.class));
                }
                break;
            case R.id.ll_mass_task://群发任务
                startActivity(new Intent(getActivity(), MassTaskActivity.class));
                break;
            case R.id.ll_the_tourism_management://导游管理
                startActivity(new Intent(getActivity(), TheTourismManagementActivityV114.class));
                break;
            case R.id.ll_message_template://消息模板
                startActivity(new Intent(getActivity(), MessageListActivity.class));
                break;
            case R.id.tv_buy_msg://购买短信
               startActivity(new Intent(getActivity(), TestCoordinatorLayoutActivity.class));
                break;
            case R.id.tv_last_month:
                // Switching to the previous month swaps the tab styles, then reloads the counts
                // with type -1.
                type = -1;
                setTextColorAndBgColor("#ff418cff",
                        R.drawable.bg_market_text_bule,
                        "#ffffffff",
                        R.drawable.bg_market_text_white);
                setData();

                break;
            case R.id.tv_month:
                // Switching back to the current month reverses the style pair and reloads the
                // counts with type 0.
                type = 0;
                setTextColorAndBgColor("#ffffffff",
                        R.drawable.bg_market_text_white,
                        "#ff418cff",
                        R.drawable.bg_market_text_bule);
                setData();
                break;

        }
    }

    /**
     * The first click listener is empty. The second opens the VIP purchase web page, with the
     * account token appended at the end of the URL.
     */
    private void openVipDialog(){
        MyDialog.popOpenVip(getActivity(), "温馨提示", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/main/WebActivity")
                        .withString("url", ApiUtils.BASE_H5_URL+ ApiUtils.H5_VIPBUY_VIP+Account.getToken())
                        .withString("title","开通会员").navigation();
            }
        });
    }

    /**
     * Applies a text colour and a background drawable to each tab. Color.parseColor throws
     * IllegalArgumentException on a malformed string; the callers pass fixed literals.
     */
    private void setTextColorAndBgColor(String tv_last_month_color, int drawable_id_tv_last_month,
                                        String tv_month_color, int drawable_id_tv_month) {

        tv_last_month.setTextColor(Color.parseColor(tv_last_month_color));
        tv_last_month.setBackgroundResource(drawable_id_tv_last_month);
        tv_month.setTextColor(Color.parseColor(tv_month_color));
        tv_month.setBackgroundResource(drawable_id_tv_month);
    }

    /**
     * Requests the summary for the current type. Only the success path touches the counter views;
     * the failure path only shows messages or navigates.
     */
    private void setData() {
        MarketHttpApi.getMartingHome(getActivity(),type, MarketingFragmentInfo.class, new NMCommonCallBack<MarketingFragmentInfo>() {
            @Override
            public void onSuccess(int code, MarketingFragmentInfo bean, String method, String time) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bean == null) {
                            return;
                        }

                        // Each int is turned into text first, because TextView.setText(int) would
                        // treat the number as a resource id.
                        tv_all_sum.setText(""+bean.getTotal_sms_num());
                        tv_send_success.setText(String.valueOf(bean.getSend_success_num()));
                        tv_send_all_num.setText(String.valueOf(bean.getSend_total_num()));
                    }
                });
            }

            @Override
            public void onFailure(int code, int errCode, String msg, String method) {
                if (OtherStatic.isDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error code 4011 opens the single-login popup with the server message.
                        // Any other error shows the message as a toast for 3000 ms, and an
                        // Unauthorized code also opens the login screen first.
                        if (4011 == errCode) {
                            MyDialog.popSingleLogin(getActivity(), msg);
                        } else {
                            if (HttpConsts.Unauthorized==errCode){
                                // 登录过期,重新登录
                                ARouter.getInstance().build("/main/LoginActivity").navigation();
                            }
                            MyDialog.popupToast2(getActivity(), msg, 3000);
                        }

                    }
                });
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onIntercept(int statusCode, int code, String bean, String method) {

            }
        });
    }
}
