package com.ellalin.tick;

/**
 * Holds one drawer row: its label and icon resource id.
 */
public class NavigationDrawerItem {
	// icon resource of the item
	public int icons;
 
	// name of the item
	public String item;
 
	public  NavigationDrawerItem(String item, int icons) {
		this.item = item;
		this.icons = icons;
	}
	//second constructor
	public NavigationDrawerItem(String item) {
		this.item = item;
	}
}
