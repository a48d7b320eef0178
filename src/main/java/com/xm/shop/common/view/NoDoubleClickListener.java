/*
 * Forwards a click to onNoDoubleClick only when more than the delay, 1500 ms by default, has
 * passed since the last forwarded click.
 */
package com.xm.shop.common.view;

import android.view.View;

/**
 * 不可重复点击事件处理类.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private int min_click_delay_time = 1500;
    private long lastClickTime = 0;

    public NoDoubleClickListener() {
    }

    /**
     * 点击停留时间
     *
     * @param delayTime 间隔时间 单位ms
     */
    public NoDoubleClickListener(int delayTime) {
        min_click_delay_time = delayTime;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // With 1500 ms, clicks at t, t+1500 and t+1600 forward only t and t+1600; dropped clicks
        // leave lastClickTime unchanged.
        if (currentTime - lastClickTime > min_click_delay_time) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
