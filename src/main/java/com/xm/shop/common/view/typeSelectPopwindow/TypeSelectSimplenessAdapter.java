/*
 * Adapts a list of KeyValueInfo options to a list view; each row is the platform's one-line text
 * item showing the option's getValue text, while getItem hands back the whole option.
 */
package com.xm.shop.common.view.typeSelectPopwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xm.shop.common.node.KeyValueInfo;

import java.util.List;

/**
 * The rows of TypeSelectSimplenessPopwindow: each option's value.
 */
public class TypeSelectSimplenessAdapter extends BaseAdapter {

    private final List<KeyValueInfo> values;
    private final Context context;

    public TypeSelectSimplenessAdapter(List<KeyValueInfo> values, Context context) {
        this.values = values;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return values == null ? 0 : values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is its position, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; false leaves attaching the
            // row to the list view.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(values.get(position).getValue());
        return convertView;
    }
}
