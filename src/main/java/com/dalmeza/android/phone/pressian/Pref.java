/*
 * Holds the "pref" file name and the key names used with it; MenuFragment writes NOTI_USE there,
 * and MenuListAdapter reads it with a default of true.
 */
package com.dalmeza.android.phone.pressian;

public class Pref {
	public static final String FIRST_LOGIN = "first_login";
	public static final String NOTI_USE = "noti_use";
	public static final String DEVICE_REG = "devide_reg";
	public static final String DATA_ENABLED = "data_enabled";
	public static final String PREF = "pref";
}
