// Replacement for sunfusheng's MarqueeView (not served): shows the given texts one after another,
// a click reports the shown text's position.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows each text as a fixed-style TextView in a ViewFlipper that turns every 3000 ms. Unlike the
 * library, it reads none of its own XML attributes for the interval, text size or colour.
 */
public class MarqueeView extends ViewFlipper {

    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void startWithList(List<? extends CharSequence> notices) {
        // Passes 0 and 0, so the texts flip with no animation, whereas the library's one-argument
        // call slides them with its default animations.
        startWithList(notices, 0, 0);
    }

    /** The texts flip with the given animations (0: none). */
    public void startWithList(List<? extends CharSequence> notices, int inAnimResId, int outAnimResId) {
        stopFlipping();
        removeAllViews();
        clearAnimation();
        if (inAnimResId != 0 && outAnimResId != 0) {
            setInAnimation(getContext(), inAnimResId);
            setOutAnimation(getContext(), outAnimResId);
        } else {
            setInAnimation(null);
            setOutAnimation(null);
        }
        for (int i = 0; i < notices.size(); i++) {
            final TextView textView = new TextView(getContext());
            textView.setText(notices.get(i));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            textView.setTextColor(0xFF333333);
            textView.setTextSize(14);
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, textView);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
