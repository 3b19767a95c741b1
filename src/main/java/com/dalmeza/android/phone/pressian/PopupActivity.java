/*
 * Shows the "msg" extra of the starting intent in the popup layout; the close button only finishes
 * the activity.
 */
package com.dalmeza.android.phone.pressian;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 푸시 메시지 팝업
 */
public class PopupActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);
		((TextView) findViewById(R.id.popup_msg)).setText(getIntent().getStringExtra("msg"));
		findViewById(R.id.popup_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
