package com.xm.shop.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 实现可自定义某个角度为圆角的布局
 */
public class RoundRectLayout extends RelativeLayout {

    private float[] rect;
    private Path path;

    public RoundRectLayout(Context context) {
        super(context);

    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectLayout(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * round为四个角为圆角
     *
     * @param round 圆角的弧度
     */
    public void setRound(float round) {
        setRound(round, round, round, round);
    }

    /**
     * 针对四个角，分别设置圆角的弧度
     *
     * @param left_top     left_top
     * @param right_top    right_top
     * @param right_bottom right_bottom
     * @param left_bottom  left_bottom
     */
    public void setRound(float left_top, float right_top, float right_bottom, float left_bottom) {
        // Eight values: x and y radius per corner, clockwise from top-left.
        rect = new float[]{left_top, left_top, right_top, right_top, right_bottom, right_bottom, left_bottom, left_bottom};
        path = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path = null;
    }

    protected void dispatchDraw(Canvas canvas) {
        if (rect != null) {
            // The path is built at the first draw after a setRound call or a size change, from
            // the size at that draw.
            if (null == path) {
                int width = this.getWidth();
                int height = this.getHeight();
                path = new Path();
                RectF rectF = new RectF(0.0F, 0.0F, width, height);
                path.addRoundRect(rectF, rect, Path.Direction.CW);
            }
            // Clips only the children; the layout's own background is drawn before dispatchDraw
            // and is not clipped.
            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }

}
