package com.ralvirex.premiumapp3.ui.datatype;

/** the Class for an item in the menu, identified by its id and carrying its display text and visibility */
public class MenuItem {

	private int id;
	private String menuItemName;
	/**
	 * Items start visible, and stay so until setVisible(false) is called.
	 */
	private boolean mVisible = true;
	
	public MenuItem(int id, String text) {
		this.id = id;
		this.menuItemName = text;
	}

	public String getItemText() {
		return menuItemName;
	}
	
	public int getMenuItemId() {
		return id;
	}
	
	public void setVisible(boolean visible) {
		this.mVisible = visible;
	}
	
	public boolean isVisible() {
		return mVisible;
	}
}
