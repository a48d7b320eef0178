/*
 * Pages through recommended customers from HomeHttpApi.homeRecommendData into a recycler view
 * titled for marketing. The page field holds the next page to request: it starts at "1" and is
 * replaced by each response's next_page. Rows build up in list across calls. Because getData runs
 * on every onResume, each return to the screen loads one more page and appends it instead of
 * starting again from the first page.
 */
package com.jallara.jueke.market.activity;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.jallara.jueke.R;
import com.jallara.jueke.home.adapter.HomeFragmentRecommendCustomersAdapter;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.home.bean.RecommendInfo;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.OtherStatic;

import java.util.ArrayList;
import java.util.List;

public class TestCoordinatorLayoutActivity extends BaseActivity {
    LinearLayout linearlayout_root_title;
    TextView title;
    RelativeLayout back;
    FamiliarRecyclerView recyclerView;
    HomeFragmentRecommendCustomersAdapter adapter;
    /**
     * Page number sent as a string; after each success it becomes the server's next_page, for
     * example "1" and then "2".
     */
    String page = "1";
    /**
     * Grows with every successful load and is never cleared in this activity.
     */
    List<RecommendInfo.DataBean> list = new ArrayList<>();

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_market_new2;
    }

    @Override
    public void initView() {
        linearlayout_root_title = findViewById(R.id.toolbar_root);
        title = findViewById(R.id.toolbar_title);
        back = findViewById(R.id.back);
        // The back button is hidden, so its finish listener only takes effect if the view is made
        // visible again.
        back.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        title.setText("营销");
        // The adapter is created in initData rather than initView, so the recycler has no adapter
        // until initData has run.
        adapter = new HomeFragmentRecommendCustomersAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        HomeHttpApi.homeRecommendData(this, page, RecommendInfo.class, new NMCommonCallBack<RecommendInfo>() {
            @Override
            public void onSuccess(int code, final RecommendInfo info, String s, String s1) {
                if (OtherStatic.isDestroy(TestCoordinatorLayoutActivity.this)) {
                    return;
                }
                TestCoordinatorLayoutActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // This page's rows are appended to the existing list before the whole list
                        // goes to the adapter; two resumes of 10 rows each leave the adapter
                        // showing 20.
                        page = info.getNext_page();
                        for (int i = 0; i < info.getData().size(); i++) {
                            list.add(info.getData().get(i));
                        }
                        adapter.setNewInstance(list);
                        adapter.notifyDataSetChanged();
                        // Logs the next page under the tag "xbm" for tracing.
                        Log.e("xbm", "page: " + page);



                    }
                });

            }

            @Override
            public void onFailure(int code, int status, String msg, String sign) {
                if (OtherStatic.isDestroy(TestCoordinatorLayoutActivity.this)) {
                    return;
                }
                // Failure posts an empty runnable, so the list and page stay as they were and the
                // same page is requested next time.
                TestCoordinatorLayoutActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }

            @Override
            public void onIntercept(int i, int i1, String s, String s1) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

}
