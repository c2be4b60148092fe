package com.ralvirex.premiumapp3.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Spinner of the dialling codes: items are the map's entries (key the country, value the dialling
 * code), each shown as "country +code".
 */
public class AreaCodesAdapter extends ArrayAdapter<Map.Entry<String, String>> {

    public AreaCodesAdapter(Context context, int resource, Map<String, String> areaCodes) {
        super(context, resource, new ArrayList<>(areaCodes.entrySet()));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setText(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setText(super.getDropDownView(position, convertView, parent), position);
    }

    private View setText(View view, int position) {
        ((TextView) view).setText(getItem(position).getKey() + " +" + getItem(position).getValue());
        return view;
    }
}
