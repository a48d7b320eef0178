// Replacement for Android-PickerView's OptionsPickerView (not served): one to three linked wheels;
// turning a wheel refills the wheels after it, submit reports the picked indices to the listener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;
import com.jallara.jueke.R;

import java.util.List;

/**
 * Builds one to three linked wheels on the platform NumberPicker instead of the library's own
 * wheel view. setPicker and show refill each later wheel from the indices of the wheels before it.
 * Every turn and every submit hands the three indices to the options' listeners, with 0 for a
 * hidden wheel.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final PickerWheel wheel1;
    private final PickerWheel wheel2;
    private final PickerWheel wheel3;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options, R.layout.pickerview_options);
        wheel1 = wheel(R.id.pickerview_options1);
        wheel2 = wheel(R.id.pickerview_options2);
        wheel3 = wheel(R.id.pickerview_options3);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill2(mPickerOptions.isRestoreItem ? 0 : wheel2.getValue());
                fill3(mPickerOptions.isRestoreItem ? 0 : wheel3.getValue());
                selectChanged();
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill3(mPickerOptions.isRestoreItem ? 0 : wheel3.getValue());
                selectChanged();
            }
        });
        wheel3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectChanged();
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wheel2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        wheel1.setItems(texts(items1, mPickerOptions.label1), mPickerOptions.option1);
        fill2(mPickerOptions.option2);
        fill3(mPickerOptions.option3);
    }

    /** The lists are read again when shown, as the library's wheels read them: callers may fill them after setPicker. */
    @Override
    public void show() {
        if (items1 != null) {
            wheel1.setItems(texts(items1, mPickerOptions.label1), wheel1.getValue());
            fill2(wheel2.getValue());
            fill3(wheel3.getValue());
        }
        super.show();
    }

    private void fill2(int index) {
        if (items2 == null) {
            return;
        }
        int i1 = wheel1.getValue();
        wheel2.setItems(texts(i1 < items2.size() ? items2.get(i1) : null, mPickerOptions.label2), index);
    }

    private void fill3(int index) {
        if (items3 == null) {
            return;
        }
        int i1 = wheel1.getValue();
        int i2 = wheel2.getValue();
        List<List<T>> level = i1 < items3.size() ? items3.get(i1) : null;
        List<T> items = level != null && i2 < level.size() ? level.get(i2) : null;
        wheel3.setItems(texts(items, mPickerOptions.label3), index);
    }

    private String[] texts(List<?> items, String label) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            texts[i] = label == null ? text : text + label;
        }
        return texts;
    }

    private int index2() {
        return items2 == null ? 0 : wheel2.getValue();
    }

    private int index3() {
        return items3 == null ? 0 : wheel3.getValue();
    }

    private void selectChanged() {
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(wheel1.getValue(), index2(), index3());
        }
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), index2(), index3(), clickView);
        }
    }
}
