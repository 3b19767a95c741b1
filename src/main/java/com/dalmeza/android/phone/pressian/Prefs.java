/*
 * Returns the private "CTP_PREFS" preferences, a store separate from "pref" and from the default
 * preferences.
 */
package com.dalmeza.android.phone.pressian;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {
	public static SharedPreferences get(Context context) {
		return context.getSharedPreferences("CTP_PREFS", Context.MODE_PRIVATE);
	}
}
