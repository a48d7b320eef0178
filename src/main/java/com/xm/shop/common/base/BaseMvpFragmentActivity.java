package com.xm.shop.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.xm.shop.common.base.model.BaseModel;
import com.xm.shop.common.base.presenter.BasePresenter;
import com.xm.shop.common.base.view.BaseView;

/**
 * A BaseActivity whose work sits in a presenter: the presenter is made before initView runs.
 */
public abstract class BaseMvpFragmentActivity<M extends BaseModel, V extends BaseView, P extends BasePresenter<M, V>> extends BaseActivity {

    protected P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = initPresenter();
        super.onCreate(savedInstanceState);
    }

    public abstract P initPresenter();

    public void setMyTitle(String title) {
        setTitle(title);
    }
}
