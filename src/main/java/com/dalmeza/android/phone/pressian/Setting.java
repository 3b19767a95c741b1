/*
 * Two mobile-data checkboxes that mirror "Y"/"N" preference strings. onCreate reads both values,
 * and every later toggle writes its new value back at once.
 */
package com.dalmeza.android.phone.pressian;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 모바일 데이터(3G) 사용 설정
 */
public class Setting extends Activity implements CompoundButton.OnCheckedChangeListener {
	private CheckBox mUse3G = null;
	private CheckBox mPopup3G = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		mUse3G = (CheckBox) findViewById(R.id.use_3g);
		mPopup3G = (CheckBox) findViewById(R.id.popup_3g);
		mUse3G.setChecked(MySharedPreferences.get3GOk(this).equals("Y"));
		mPopup3G.setChecked(MySharedPreferences.get3GPopup(this).equals("Y"));
		// Listeners are attached after the initial setChecked calls, so loading the stored values
		// does not write them back.
		mUse3G.setOnCheckedChangeListener(this);
		mPopup3G.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == mUse3G) {
			MySharedPreferences.set3GOk(this, isChecked ? "Y" : "N");
		} else {
			MySharedPreferences.set3GPopup(this, isChecked ? "Y" : "N");
		}
	}
}
