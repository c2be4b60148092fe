package com.ralvirex.premiumapp3.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Spinner of the card countries: items are the map's entries (key the country name, value its
 * country code), each shown by its name.
 */
public class CountryCodesAdapter extends ArrayAdapter<Map.Entry<String, String>> {

    public CountryCodesAdapter(Context context, int resource, Map<String, String> countries) {
        super(context, resource, new ArrayList<>(countries.entrySet()));
    }

    /**
     * Returns the position of the first entry whose value (country code) equals the given one, or 0.
     */
    public int findValue(String value) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getValue().equals(value)) {
                return i;
            }
        }
        return 0;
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
        ((TextView) view).setText(getItem(position).getKey());
        return view;
    }
}
