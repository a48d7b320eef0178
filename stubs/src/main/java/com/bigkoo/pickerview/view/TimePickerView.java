// Replacement for Android-PickerView's TimePickerView (not served): wheels for year, month, day,
// hours, minutes and seconds (those the type asks for) inside the given range; submit reports the
// picked date to the listener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.jallara.jueke.R;

import java.util.Calendar;

/**
 * Keeps one Calendar, cut to whole seconds and clamped between the start and end dates (1900 to
 * 2100 by default). After every turn it rebuilds all six wheels from that Calendar, and a wheel
 * the type hides still holds its value.
 */
public class TimePickerView extends BasePickerView {

    private final PickerWheel[] wheels = new PickerWheel[6];
    private final Calendar start;
    private final Calendar end;
    private Calendar current;

    public TimePickerView(PickerOptions options) {
        super(options, R.layout.pickerview_time);
        int[] ids = {R.id.pickerview_year, R.id.pickerview_month, R.id.pickerview_day,
                R.id.pickerview_hour, R.id.pickerview_min, R.id.pickerview_second};
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
                if (mPickerOptions.timeSelectChangeListener != null) {
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(current.getTime());
                }
            }
        };
        for (int i = 0; i < ids.length; i++) {
            wheels[i] = wheel(ids[i]);
            wheels[i].setVisibility(options.type != null && i < options.type.length && options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnValueChangedListener(changed);
        }
        start = seconds(options.startDate);
        end = seconds(options.endDate);
        if (options.startDate == null) {
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (options.endDate == null) {
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        current = clamp(seconds(options.date));
        fillWheels();
    }

    private static Calendar seconds(Calendar calendar) {
        Calendar c = Calendar.getInstance();
        if (calendar != null) {
            c.setTimeInMillis(calendar.getTimeInMillis());
        }
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private Calendar clamp(Calendar c) {
        if (c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        } else if (c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
        return c;
    }

    private void fillWheels() {
        int startYear = start.get(Calendar.YEAR);
        wheels[0].setItems(numbers(startYear, end.get(Calendar.YEAR), mPickerOptions.labelYear),
                current.get(Calendar.YEAR) - startYear);
        // All twelve months and every day of the month stay on the wheels even in the first and
        // last year, unlike the library, which narrows them there; readWheels instead pulls a pick
        // outside the range back to its edge.
        wheels[1].setItems(numbers(1, 12, mPickerOptions.labelMonth), current.get(Calendar.MONTH));
        wheels[2].setItems(numbers(1, current.getActualMaximum(Calendar.DAY_OF_MONTH), mPickerOptions.labelDay),
                current.get(Calendar.DAY_OF_MONTH) - 1);
        wheels[3].setItems(numbers(0, 23, mPickerOptions.labelHours), current.get(Calendar.HOUR_OF_DAY));
        wheels[4].setItems(numbers(0, 59, mPickerOptions.labelMinutes), current.get(Calendar.MINUTE));
        wheels[5].setItems(numbers(0, 59, mPickerOptions.labelSeconds), current.get(Calendar.SECOND));
    }

    private static String[] numbers(int from, int to, String label) {
        String[] texts = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = (from + i) + label;
        }
        return texts;
    }

    /** Takes the date from the wheels, keeps it inside the range and shows it again. */
    private void readWheels() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(start.get(Calendar.YEAR) + wheels[0].getValue(), wheels[1].getValue(), 1);
        int day = Math.min(wheels[2].getValue() + 1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, wheels[3].getValue());
        c.set(Calendar.MINUTE, wheels[4].getValue());
        c.set(Calendar.SECOND, wheels[5].getValue());
        current = clamp(c);
        fillWheels();
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), clickView);
        }
    }
}
