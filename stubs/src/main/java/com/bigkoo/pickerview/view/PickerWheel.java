// Part of the Android-PickerView replacement (not served): one wheel of the pickers, on the
// platform's NumberPicker.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

public class PickerWheel extends NumberPicker {

    private OnValueChangeListener listener;
    private boolean filling;

    public PickerWheel(Context context) {
        this(context, null);
    }

    public PickerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
        listener = onValueChangedListener;
        super.setOnValueChangedListener(onValueChangedListener);
    }

    /** Shows the items (one empty row when there are none) and selects index, without telling the listener. */
    public void setItems(String[] items, int index) {
        String[] shown = items.length == 0 ? new String[]{""} : items;
        filling = true;
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(shown.length - 1);
        setDisplayedValues(shown);
        setWrapSelectorWheel(false);
        super.setValue(Math.max(0, Math.min(index, shown.length - 1)));
        filling = false;
    }

    /** Turns the wheel to value as a user's turn does: the listener hears of the change. */
    @Override
    public void setValue(int value) {
        int old = getValue();
        super.setValue(value);
        if (!filling && listener != null && getValue() != old) {
            listener.onValueChange(this, old, getValue());
        }
    }

    void setStyle(int textSizeSp, int textColor, int background) {
        setBackgroundColor(background);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    getResources().getDisplayMetrics()));
            setTextColor(textColor);
        }
    }
}
