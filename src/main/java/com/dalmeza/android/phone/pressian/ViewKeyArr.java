/*
 * Serializable holder of one key string, which stays empty until setKey is called.
 */
package com.dalmeza.android.phone.pressian;

import java.io.Serializable;

public class ViewKeyArr implements Serializable {
	private String key = "";

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
