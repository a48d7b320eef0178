/*
 * Layout that inflates the initial-loading view and controls its frame animation; startLoading,
 * stopLoading and loading(boolean) all act on the one AnimationDrawable taken in the constructor.
 */
package com.xm.shop.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xm.shop.common.R;

/**
 * 加载动画的View.
 */
public class LoadingInitView extends RelativeLayout {
    private final AnimationDrawable mAnimationDrawable;

    public LoadingInitView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 加载UI
        inflate(context, R.layout.view_init_loading, this);

        ImageView imgTransLoading = (ImageView) findViewById(R.id.img_init_loading);
        // The cast needs the layout's image to carry an AnimationDrawable, or construction throws
        // ClassCastException.
        mAnimationDrawable = (AnimationDrawable) imgTransLoading.getDrawable();
    }

    public void startLoading() {
        mAnimationDrawable.start();
    }

    public void stopLoading() {
        mAnimationDrawable.stop();
    }

    public void loading(boolean isLoading) {
        if (isLoading) {
            startLoading();
        } else {
            stopLoading();
        }
    }
}
