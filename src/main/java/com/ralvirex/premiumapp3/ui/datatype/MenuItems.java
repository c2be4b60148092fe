package com.ralvirex.premiumapp3.ui.datatype;

import java.util.ArrayList;
import java.util.List;

/** The side menu items, each identified by its index in the side_menu_items list. */
public class MenuItems {

    private List<MenuItem> mMenuItems = new ArrayList<>();

    public MenuItems(List<String> menuItemNames) {
        for (int i = 0; i < menuItemNames.size(); i++) {
            mMenuItems.add(new MenuItem(i, menuItemNames.get(i)));
        }
    }

    public void setItemVisibility(int index, boolean visible) {
        mMenuItems.get(index).setVisible(visible);
    }

    /** The items shown in the menu, in their order. */
    public List<MenuItem> getVisibleItems() {
        List<MenuItem> visibleItems = new ArrayList<>();
        for (MenuItem menuItem : mMenuItems) {
            if (menuItem.isVisible()) {
                visibleItems.add(menuItem);
            }
        }
        return visibleItems;
    }
}
