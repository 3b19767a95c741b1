/*
 * Keeps a toast on screen for a given number of milliseconds by showing it again every 2 seconds
 * on the main looper until the end time is near.
 */
package com.dalmeza.android.phone.pressian;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

public class ToastExpander {
	//토스트를 주어진 시간(ms) 동안 계속 보여준다
	public static void showFor(final Toast toast, long duration) {
		final long end = SystemClock.uptimeMillis() + duration;
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				toast.show();
				// Reposts only if another 2 second step still starts before the end. For a
				// duration of 5000 the toast is shown at 0, 2000 and 4000, and then the 6000 check
				// fails.
				if (SystemClock.uptimeMillis() + 2000 < end) {
					handler.postDelayed(this, 2000);
				}
			}
		});
	}
}
