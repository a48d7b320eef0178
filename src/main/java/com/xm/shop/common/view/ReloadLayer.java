/*
 * A panel that covers another view with either a loading indicator or a retry prompt. Built with a
 * target view, it puts a FrameLayout in the target's slot in the parent and stacks itself over the
 * target there. setReloadState switches between retry (0), loading (1) and hidden (2). Each entry
 * into loading calls the listener's onCreate, including the first one in init and each tap on a
 * retry control. Callers then move on with show, which brings up retry, or hide.
 */
package com.xm.shop.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xm.shop.common.R;

public class ReloadLayer extends LinearLayout implements View.OnClickListener {

    private Context context;
    //原来需要添加reload的View
    private View orginView;
    //从xml页面已经加载的线性布局
    private View convertView;

    /**
     * This is null in the XML constructor, so entering the loading state calls back only when the
     * panel was built in code.
     */
    private ReloadLayerListener listener;
    //根布局
    private LinearLayout linearLayout_root_reload;
    //加载中
    private LinearLayout loading;
    //连接失败重试
    private LinearLayout reload;
    //重试网络按钮
    private ImageView imageview_wifi;
    //网络断开点这里刷新按钮
    private TextView textview_failure;
    //点这里刷新按钮
    private TextView textview_reload;

    public ReloadLayer(Context context, View orginView, ReloadLayerListener listener) {
        super(context);
        this.context = context;
        this.orginView = orginView;
        this.listener = listener;
        init();
    }

    public ReloadLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        this.removeAllViews();
        convertView = LayoutInflater.from(context).inflate(R.layout.include_reload, null, true);
        linearLayout_root_reload = convertView.findViewById(R.id.linearLayout_root_reload);
        loading = convertView.findViewById(R.id.loading);
        reload = convertView.findViewById(R.id.reload);
        imageview_wifi = convertView.findViewById(R.id.imageview_wifi);
        textview_failure = convertView.findViewById(R.id.textview_failure);
        textview_reload = convertView.findViewById(R.id.textview_reload);


        imageview_wifi.setOnClickListener(this);
        textview_failure.setOnClickListener(this);
        textview_reload.setOnClickListener(this);

        // Setting a listener makes the panel clickable, so taps on its background are taken here
        // instead of reaching the covered view; onClick ignores this id.
        linearLayout_root_reload.setOnClickListener(this);
        // Added before restartDraw runs, so the panel is complete when it is stacked over the
        // target.
        addView(convertView, 0);
        if (orginView != null) {
            restartDraw(orginView);
        }

        // The panel root is forced to fill both directions so it covers the whole target area.
        ViewGroup.LayoutParams layoutParams = linearLayout_root_reload.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        linearLayout_root_reload.setLayoutParams(layoutParams);
        //默认进来显示加载中
        setReloadState(1);
    }


    /**
     * 显示重试按钮
     */
    public void show() {
        setReloadState(0);
    }

    /**
     * 显示加载进度条
     */
    public void reloading() {
        setReloadState(1);
    }

    /**
     * 隐藏
     */
    public void hide() {
        setReloadState(2);
    }


    /**
     * The target must already have a ViewGroup parent. Its layout params move to the wrapper, and
     * this panel is added last so it draws above the target.
     */
    private void restartDraw(View v) {

        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        ViewParent parent = v.getParent();

        FrameLayout layout = new FrameLayout(context);
        final ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(v);
        group.removeView(v);
        group.addView(layout, index, layoutParams);
        layout.addView(v);
        layout.addView(this);
        group.invalidate();

    }


    public void setReloadState(int state) {

        // Made visible first, so state 0 or 1 brings the panel back after a hide.
        linearLayout_root_reload.setVisibility(View.VISIBLE);
        switch (state) {
            case 0:
            // Any state other than 1 or 2 falls into the retry layout.
            default:
                loading.setVisibility(View.GONE);
                reload.setVisibility(View.VISIBLE);
                break;
            case 1:
                reload.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onCreate();
                }
                break;
            case 2:
                loading.setVisibility(View.GONE);
                reload.setVisibility(View.GONE);
                linearLayout_root_reload.setVisibility(GONE);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Only the three retry controls start a reload; any other click does nothing.
        if (v.getId() == R.id.imageview_wifi || v.getId() == R.id.textview_failure || v.getId() == R.id.textview_reload) {
            setReloadState(1);
        }
    }


    /**
     * Called on every switch into the loading state, so a new load can start there.
     */
    public interface ReloadLayerListener {
        void onCreate();
    }
}
