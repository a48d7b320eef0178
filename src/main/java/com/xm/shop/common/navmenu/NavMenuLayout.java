/*
 * Lays out a horizontal row of equal-width tabs, each a 24dp icon over 11sp text, rebuilt from the
 * arrays whenever one of them is set. Selection lives in one index, and refresh repaints every
 * tab's icon and text colour from it. A tap on another tab selects it and tells the selected
 * listener; a tap on the selected tab only tells the reselected listener. The setters return this
 * so calls can be chained.
 */
package com.xm.shop.common.navmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bottom tab bar: one icon and label per tab; a tap selects the tab and tells the listener.
 */
public class NavMenuLayout extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public interface OnItemReSelectedListener {
        void onItemReSelected(int index);
    }

    /**
     * The arrays start empty so build and refresh work before anything is set; the number of tabs
     * follows textRes alone.
     */
    private int[] iconRes = new int[0];
    private int[] iconResSelected = new int[0];
    private String[] textRes = new String[0];
    private int textColor = Color.parseColor("#666666");
    /**
     * The selected text colour equals the normal one until setTextColorSelected is called.
     */
    private int textColorSelected = textColor;
    /**
     * -1 matches no tab, so every tab draws unselected.
     */
    private int selected = -1;
    private OnItemSelectedListener onItemSelectedListener;
    private OnItemReSelectedListener onItemReSelectedListener;

    public NavMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Each array setter rebuilds all tabs, so setting three arrays builds three times and only the
     * last build has them all.
     */
    public NavMenuLayout setIconRes(int[] iconRes) {
        this.iconRes = iconRes;
        build();
        return this;
    }

    public NavMenuLayout setIconResSelected(int[] iconResSelected) {
        this.iconResSelected = iconResSelected;
        build();
        return this;
    }

    public NavMenuLayout setTextRes(String[] textRes) {
        this.textRes = textRes;
        build();
        return this;
    }

    public NavMenuLayout setTextColorSelected(int color) {
        this.textColorSelected = color;
        refresh();
        return this;
    }

    /** Shows the tab as selected without telling the listeners. */
    public NavMenuLayout setSelected(int index) {
        // An index outside the tabs matches none, so all tabs show unselected.
        selected = index;
        refresh();
        return this;
    }

    /**
     * Only one listener of each kind is kept; setting it again replaces the old one.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnItemReSelectedListener(OnItemReSelectedListener listener) {
        this.onItemReSelectedListener = listener;
    }

    private void build() {
        removeAllViews();
        for (int i = 0; i < textRes.length; i++) {
            final int index = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            // 24dp converted to pixels, e.g. 72px at a density of 3.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            item.addView(icon, new LayoutParams(size, size));
            TextView text = new TextView(getContext());
            text.setText(textRes[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            text.setGravity(Gravity.CENTER);
            item.addView(text);
            item.setOnClickListener(v -> {
                // A tap on the tab already selected skips setSelected and the selected listener.
                if (index == selected) {
                    if (onItemReSelectedListener != null) {
                        onItemReSelectedListener.onItemReSelected(index);
                    }
                    return;
                }
                // The new index is stored and painted before the listener runs, so the listener
                // sees the tab already selected.
                setSelected(index);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(index);
                }
            });
            // Width 0 with weight 1 splits the bar evenly, e.g. four tabs each take a quarter.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout item = (LinearLayout) getChildAt(i);
            boolean on = i == selected;
            int[] icons = on ? iconResSelected : iconRes;
            // With a shorter icon array the later tabs get no image rather than an out-of-range
            // error.
            if (i < icons.length) {
                ((ImageView) item.getChildAt(0)).setImageResource(icons[i]);
            }
            ((TextView) item.getChildAt(1)).setTextColor(on ? textColorSelected : textColor);
        }
    }
}
