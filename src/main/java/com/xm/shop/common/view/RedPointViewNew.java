/*
 * A text badge drawn as a small coloured marker over a corner of another view. When it is built
 * with a target view, it takes that view's place in its parent with a new FrameLayout that holds
 * the target and then the badge. The badge's FrameLayout gravity and margins then pin it to the
 * chosen corner. init applies the defaults through the same setters callers use, and setPosition
 * is the step that turns the stored corner and margin into layout params. show and hide switch
 * visibility and record it in a flag.
 */
package com.xm.shop.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.xm.shop.common.R;

/**
 * 用于实现类似QQ的小红点
 */

public class RedPointViewNew extends AppCompatTextView {

    /**
     * Given in dip and turned into pixels in init, so 5 dip is 10 px at density 2.
     */
    private static final int DEFAULT_MARGIN_DIP = 5;
    private static final int DEFAULT_PADDING_DIP = 5;


    /**
     * Set only by the constructor that takes a target view; restartDraw uses it to build the
     * wrapping FrameLayout.
     */
    private Context context;

    private ShapeDrawable pointBg;
    // 默认颜色
    private int colorBg = Color.RED;
    private int colorContent = Color.WHITE;
    // 默认字体大小
    private String content;
    /**
     * Kept at 1.5 times the text size by setSizeContent; 15 gives 22, since the fraction is cut
     * off.
     */
    private int sizeBg;
    private int sizeContent = 15;

    // 默认位置
    private int left_right = Gravity.RIGHT;
    //默认位置
    private int top_bottom = Gravity.TOP;

    // Layout属性
    private int pointMargin;
    private int pointMarginLeft;
    private int pointMarginRight;
    /**
     * Computed from 5 minus 5 dip, so it is 0 and the badge has no horizontal padding.
     */
    private int paddingPixels;

    // 开关是否打开
    private boolean isShown;


    /**
     * When this is not null, init moves it into a wrapper FrameLayout together with this badge.
     */
    private View orginView;


    /**
     * No target view is given here, so nothing is wrapped and the badge stays where the XML places
     * it.
     */
    public RedPointViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The target view must already sit in a ViewGroup parent, because restartDraw casts
     * getParent() to ViewGroup and uses it at once.
     */
    public RedPointViewNew(Context context, View orginView) {
        super(context);
        this.context = context;
        this.orginView = orginView;
        init();
    }

    /**
     * 设置红点里的内容
     *
     * @param content 红点提示内容
     */
    public void setContent(String content) {
        this.content = content;
        // A null content shows no text.
        this.setText(content == null ? "" : content);
    }

    /**
     * 设置红点里内容颜色
     *
     * @param color 内容颜色
     */
    public void setColorContent(int color) {
        this.colorContent = color;
        this.setTextColor(colorContent);
    }

    /**
     * 设置背景颜色
     *
     * @param color 背景颜色
     */
    public void setColorBg(int color) {
        // The colour is only stored here and nothing is redrawn; getDefaultBackground reads it.
        this.colorBg = color;
    }

    /**
     * 设置红点形状
     *
     * @param isOval 是否为圆圈
     */
    public void setOval(boolean isOval) {
        // The chosen drawable resource replaces the current background; true picks the circle
        // shape and false the oval one.
        if (isOval) {
            this.setBackgroundResource(R.drawable.bg_com_circle_red_shape);
        } else {
            this.setBackgroundResource(R.drawable.bg_com_oval_red_shape);
        }
    }


    /**
     * 设置红点的位置，默认在内层View的右上角
     *
     * @param left_right left_right
     * @param top_bottom top_bottom
     */
    public void setPosition(int left_right, int top_bottom) {
        this.left_right = left_right;
        this.top_bottom = top_bottom;
        // This is the only path that applies pointMargin, so a margin set later takes effect at
        // the next setPosition call.
        setPositionParams(left_right, top_bottom);
    }

    /**
     * 设置红点距离内层VIew的边距
     *
     * @param margin margin
     */
    public void setPointMargin(int margin) {
        // The value is in pixels, not dip, unlike the default that init sets.
        this.pointMargin = margin;
    }

    /**
     * 设置红点大小
     *
     * @param sizeContent sizeContent
     */
    public void setSizeContent(int sizeContent) {
        this.sizeContent = sizeContent;
        // setTextSize with a bare number uses sp units.
        this.setTextSize(sizeContent);
        this.sizeBg = (int) (sizeContent * 1.5);
    }

    /**
     * 显示点亮显示红点
     */
    public void show() {
        this.setVisibility(View.VISIBLE);
        // The flag only mirrors the last show or hide call; setVisibility called directly does not
        // update it.
        isShown = true;
    }

    /**
     * 关闭隐藏显示红点
     */
    public void hide() {
        // GONE frees the badge's space in the wrapper rather than just hiding it.
        this.setVisibility(View.GONE);
        isShown = false;
    }

    /**
     * 获取默认的shape（色彩圆圈或椭圆形）
     *
     * @return ShapeDrawable
     */
    private ShapeDrawable getDefaultBackground() {
        int r = 30;
        // Eight values give an x and a y radius for each of the four corners, all 30 px.
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(colorBg);
        return drawable;
    }


    /**
     * 根据内容红点布局父控件设置红点位置
     *
     * @param left_right left_right
     * @param top_bottom top_bottom
     */
    private void setPositionParams(int left_right, int top_bottom) {
        // The params are FrameLayout ones so that the wrapper made in restartDraw can read their
        // gravity and margins.
        final FrameLayout.LayoutParams originParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For example RIGHT | TOP puts the badge in the top right corner.
        originParams.gravity = left_right | top_bottom;
        // Margins are set only on the two outer edges of the corner. With a 10 px margin, RIGHT
        // and TOP give (0, 10, 10, 0). Any value other than LEFT or RIGHT, or TOP or BOTTOM, keeps
        // all margins at 0.
        switch (left_right) {
            case Gravity.LEFT:
                switch (top_bottom) {
                    case Gravity.TOP:
                        originParams.setMargins(pointMargin, pointMargin, 0, 0);
                        break;
                    case Gravity.BOTTOM:
                        originParams.setMargins(pointMargin, 0, 0, pointMargin);
                        break;
                }

                break;
            case Gravity.RIGHT:
                switch (top_bottom) {
                    case Gravity.TOP:
                        originParams.setMargins(0, pointMargin, pointMargin, 0);
                        break;
                    case Gravity.BOTTOM:
                        originParams.setMargins(0, 0, pointMargin, pointMargin);
                        break;
                }
                break;
        }
        this.setLayoutParams(originParams);
    }


    /**
     * 初始化工作，获取屏幕密度与默认属性设置
     */
    private void init() {
        // The margin must be set before the setPosition call below, which reads it.
        pointMargin = dipToPixels(DEFAULT_MARGIN_DIP);
        pointMarginLeft = dipToPixels(DEFAULT_MARGIN_DIP);
        pointMarginRight = dipToPixels(DEFAULT_MARGIN_DIP);
        this.setTypeface(Typeface.DEFAULT_BOLD);
        this.paddingPixels = dipToPixels(DEFAULT_PADDING_DIP - DEFAULT_PADDING_DIP);
        setPadding(paddingPixels, 0, paddingPixels, 0);
        setGravity(Gravity.CENTER);
        // content is still null here, so the badge starts with empty text.
        setContent(content);
        setColorContent(colorContent);
        setSizeContent(sizeContent);
        // This runs before restartDraw, so the badge already carries FrameLayout params when it is
        // added to the wrapper.
        setPosition(left_right, top_bottom);
        setColorBg(colorBg);
        this.isShown = false;
        if (orginView != null) {
            restartDraw(orginView);
        }
    }


    private void restartDraw(View v) {

        // These params are read before the target is removed and are reused for the wrapper, so
        // the wrapper takes over the target's size rules in the parent.
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        ViewParent parent = v.getParent();
        FrameLayout layout = new FrameLayout(context);
        final ViewGroup group = (ViewGroup) parent;
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {

            // Badges already sitting directly in the parent are removed first.
            if (group.getChildAt(i) instanceof RedPointViewNew) {
                group.removeView(group.getChildAt(i));
            }
        }

        // The index is taken after those removals, so the wrapper goes into the target's current
        // slot.
        int indexOfChild = group.indexOfChild(v);
        group.removeView(v);
        group.addView(layout, indexOfChild, layoutParams);
        layout.addView(v);
        // The badge is added after the target, so it is drawn on top of it.
        layout.addView(this);
        group.invalidate();

    }

    /**
     * 根据手机的分辨率将dip 的单位 转成为 px(像素)
     *
     * @param dip dip
     * @return int
     */
    private int dipToPixels(int dip) {
        // The value is cut to an int, so 5 dip at density 1.5 gives 7 px.
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                r.getDisplayMetrics());
        return (int) px;
    }
}
