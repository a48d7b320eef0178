// Replacement for Android-PickerView's PickerOptions (not served): the settings the builders collect
// for the options and time pickers.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Unlike the library's PickerOptions, this has no fields for divider colour, line spacing, cyclic
 * wheels or centre-only labels. The builders take those settings and drop them.
 */
public class PickerOptions {

    public Context context;

    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public View.OnClickListener cancelListener;

    public String textContentTitle = "";
    public String textContentConfirm;
    public String textContentCancel;
    public int textColorConfirm;
    public int textColorCancel;
    public int textSizeSubmitCancel;
    public int textSizeContent = 18;
    public int textColorCenter = 0xFF2A2A2A;
    public int bgColorWheel = Color.WHITE;
    public int outSideColor = 0x60000000;
    public boolean isDialog;
    public boolean isRestoreItem;

    public String label1 = "";
    public String label2 = "";
    public String label3 = "";
    public int option1;
    public int option2;
    public int option3;

    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String labelYear = "年";
    public String labelMonth = "月";
    public String labelDay = "日";
    public String labelHours = "时";
    public String labelMinutes = "分";
    public String labelSeconds = "秒";

    public PickerOptions(Context context) {
        this.context = context;
    }
}
