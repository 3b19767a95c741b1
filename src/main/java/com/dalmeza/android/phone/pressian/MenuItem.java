/*
 * One row of a menu list: its row type, a title and a Bundle of data, all fixed when the row is
 * built.
 */
package com.dalmeza.android.phone.pressian;

import android.os.Bundle;

public class MenuItem {
	public enum Type {
		CLICKABLE, SEPERATOR, SERVICE
	}

	private Type type;
	private Bundle data;
	private String menuTitle;

	public MenuItem(Type type, String menuTitle, Bundle data) {
		this.type = type;
		this.menuTitle = menuTitle;
		this.data = data;
	}

	public Type getType() {
		return type;
	}

	public Bundle getData() {
		return data;
	}

	public String getMenuTitle() {
		return menuTitle;
	}
}
