/*
 * Fills the side menu list from a MenuItems set. setElements gives it an array adapter over the
 * items visible at that moment, and each row shows its item's text and carries the item as its
 * tag.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.datatype.MenuItem;
import com.ralvirex.premiumapp3.ui.datatype.MenuItems;

/**
 * The side menu list: one row (id drawer_row) per visible menu item, tagged with its MenuItem.
 */
public class DrawerList extends ListView {

    public DrawerList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setElements(MenuItems menuItems) {
        // getVisibleItems builds a new list on each call, so later visibility changes appear only
        // after setElements runs again.
        setAdapter(new ArrayAdapter<MenuItem>(getContext(), R.layout.drawer_list_row, menuItems.getVisibleItems()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast needs the root of drawer_list_row to be a TextView.
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).getItemText());
                row.setTag(getItem(position));
                return row;
            }
        });
    }
}
