/*
 * Base fragment lifecycle: onCreateView inflates onBindLayout, registers with EventBus when a
 * @Subscribe method exists, then runs initView, initListener and initData. onDestroyView
 * unregisters, so registration follows the view's life rather than the fragment's.
 */
package com.xm.shop.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the app's tabs and pages: inflates onBindLayout, then initView, initListener and
 * initData, and registers the fragments that have @Subscribe methods with EventBus.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for subclasses; getActivity is non-null from onAttach onward.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(onBindLayout(), container, false);
        // EventBus throws on a second registration, and onCreateView runs again whenever the view
        // is recreated, hence the isRegistered check.
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The root view is passed in because getView still returns null until onCreateView
        // returns.
        initView(rootView);
        initListener();
        initData();
        return rootView;
    }

    private boolean hasSubscribers() {
        for (Method m : getClass().getMethods()) {
            if (m.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    public abstract int onBindLayout();

    public abstract void initView(View rootView);

    public void initListener() {
    }

    public abstract void initData();

    public boolean enableToolbar() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super, matching the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
