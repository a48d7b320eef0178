/*
 * Base screen lifecycle: onCreate sets the layout from onBindLayout, registers with EventBus when
 * the class has a @Subscribe method, then calls initView, initListener and initData in that order;
 * onDestroy unregisters.
 */
package com.xm.shop.common.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the app's screens: sets the layout, then initView, initListener and initData, and
 * registers the screens that have @Subscribe methods with EventBus.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that findViewById in initView can find its views.
        setContentView(onBindLayout());
        // EventBus.register throws when a class has no @Subscribe methods, so screens without
        // handlers skip registration.
        if (hasSubscribers()) {
            EventBus.getDefault().register(this);
        }
        initView();
        initListener();
        initData();
    }

    private boolean hasSubscribers() {
        // getMethods lists only public methods, inherited ones included; EventBus also requires
        // subscriber methods to be public.
        for (Method m : getClass().getMethods()) {
            if (m.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    public abstract int onBindLayout();

    public abstract void initView();

    public void initListener() {
    }

    public abstract void initData();

    public boolean enableToolbar() {
        return false;
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
