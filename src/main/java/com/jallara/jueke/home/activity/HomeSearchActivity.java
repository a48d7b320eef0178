/*
 * Keyword search over the supply list. A TextWatcher copies the field's text into keyWord. Tapping
 * ll_issue checks that the keyword is not empty, hides the keyboard, calls
 * getSupplyListSearchDataV124, and replaces the adapter's contents with the result. initData loads
 * nothing, so the list stays empty until the first search.
 */
package com.jallara.jueke.home.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.jallara.jueke.R;
import com.jallara.jueke.supply.adapter.SupplyListAdapter;
import com.jallara.jueke.supply.api.SupplyHttpApi;
import com.jallara.jueke.supply.bean.SupplyListInfoV124;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ToastUtil;

/**
 * 搜索
 */
public class HomeSearchActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout ll_title;
    RelativeLayout back;
    LinearLayout ll_issue;
    EditText ed_text;
    FamiliarRecyclerView recyclerView;

    SupplyListAdapter supplyListAdapter;
    /**
     * Always matches the field's current text, and is "" when the field is empty.
     */
    String keyWord = "";

    @Override
    public int onBindLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        back = (RelativeLayout) findViewById(R.id.back);
        ll_issue = (LinearLayout) findViewById(R.id.ll_issue);
        ed_text = (EditText) findViewById(R.id.ed_text);
        recyclerView = (FamiliarRecyclerView) findViewById(R.id.recyclerView);
        supplyListAdapter = new SupplyListAdapter(this);
        recyclerView.setAdapter(supplyListAdapter);

        // Puts the cursor in the search field as soon as the screen opens.
        ed_text.requestFocus();
        ed_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text is copied; empty or null text becomes "", which the empty
                // check in onClick then rejects.
                if (editable != null && editable.length() > 0) {
                    keyWord = editable.toString();
                } else {
                    keyWord = "";
                }
            }
        });
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        ll_issue.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_issue:
                // An empty keyword only shows a toast and sends no request.
                if (TextUtils.isEmpty(keyWord)) {
                    ToastUtil.showToast("搜索内容不能为空");
                    return;
                }
                // The keyboard is hidden before the request so the results are not covered.
                hideInput();
                getSearchData();
                break;
        }
    }

    private void getSearchData() {
        // Each search replaces the previous results through setNewInstance; nothing is appended.
        SupplyHttpApi.getSupplyListSearchDataV124(this, 0, keyWord, SupplyListInfoV124.class, new NMCommonCallBack<SupplyListInfoV124>() {
            @Override
            public void onSuccess(int code, SupplyListInfoV124 info, String msg, String systemTime) {
                if (OtherStatic.isDestroy(HomeSearchActivity.this)) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null response leaves the previous results on screen.
                        if (info == null || info.getList().size() < 0) return;
                        supplyListAdapter.setNewInstance(info.getList());
                        supplyListAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(int code, int state, String msg, String data) {
                if (OtherStatic.isDestroy(HomeSearchActivity.this)) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the server message is shown and the list is left unchanged.
                        ToastUtil.showToast(msg);
                    }
                });
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onIntercept(int code, int state, String msg, String data) {
            }
        });
    }

    /**
     * peekDecorView returns null if the window's decor view has not been created yet, and then
     * nothing is hidden. Otherwise the decor view's window token tells the input method which
     * window to close the keyboard for.
     */
    protected void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }
}
