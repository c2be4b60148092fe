package com.ralvirex.premiumapp3.ui.adapters;

import android.widget.ArrayAdapter;

import com.ralvirex.premiumapp3.ApplicationInstance;

import java.util.List;

/**
 * Suggestions for an auto-complete text field (the device's e-mail accounts), filtered by the
 * typed prefix.
 */
public class AutoCompleteAdapter extends ArrayAdapter<String> {

    public AutoCompleteAdapter(List<String> suggestions) {
        super(ApplicationInstance.getContext(), android.R.layout.simple_dropdown_item_1line, suggestions);
    }
}
