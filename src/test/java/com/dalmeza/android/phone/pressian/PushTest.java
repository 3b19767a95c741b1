/*
 * Tests the push path through GCMIntentService, which is built and started by hand because
 * Robolectric doesn't run started services. A REGISTRATION intent makes the service register with
 * the push server, and the device number it gets back is handed to page JavaScript. A RECEIVE
 * intent opens PopupActivity, posts a notification, may vibrate, and stores the last title, key
 * and type. The tests also cover pushes with missing extras and a stored choice that turns notices
 * off.
 */
package com.dalmeza.android.phone.pressian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTest {
	/**
	 * Every push here has type "1" and vibrate "Y". The pause gives the started work time to
	 * finish before the caller pushes again or checks results.
	 */
	private void push(String key, String title) throws InterruptedException {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("type", "1").putExtra("vibrate", "Y").putExtra("key", key).putExtra("title", title);
		// Starts the service with flags 0 and start id 1.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
		Thread.sleep(300);
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void startRegistersWithPushServer() throws Exception {
		newsstand();
		// newsstand() starts the app, which asks for a REGISTRATION intent. The test takes that
		// intent and runs the service on it.
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTRATION", registration.getAction());
		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
		// StubServer numbers registration ids from 1 in the order it first sees them, so the first
		// device here is "1".
		waitFor(() -> CommonUtilities.DEVICENUM.equals("1"));
		assertTrue(server.records.get(0).startsWith("/push/register.php?regid="));
		assertTrue(server.records.get(0).endsWith("&cp=cp01&media=media01&gubun=D"));

		// The bridge answers by loading javascript:device('1'), calling the returnFnc named in the
		// JSON argument.
		bridge(MainActivity.mhtmlpage).getDeviceNum("{\"returnFnc\":\"device\"}");
		assertEquals("javascript:device('1');", lastUrl(MainActivity.mhtmlpage));
	}

	@Test
	public void pushShowsPopupNotifiesAndStores() throws Exception {
		push("N100", "서비스 점검 안내");
		// The popup is started asynchronously, so the test waits until an activity start is
		// queued.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		PopupActivity popup = launchNext(PopupActivity.class);
		assertEquals("서비스 점검 안내", ((TextView) popup.findViewById(R.id.popup_msg)).getText().toString());
		popup.findViewById(R.id.popup_close).performClick();
		assertTrue(popup.isFinishing());

		// The notification is posted under id 0. Its content intent opens MainActivity.
		Notification notification = shadowOf(notifications()).getNotification(0);
		assertEquals("뉴스스탠드", shadowOf(notification).getContentTitle().toString());
		assertEquals("서비스 점검 안내", shadowOf(notification).getContentText().toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// vibrate "Y" is expected to give one 500 ms vibration.
		assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals("서비스 점검 안내", MySharedPreferences.getLastTitle(app));
		assertEquals("N100", MySharedPreferences.getLastKey(app));
		assertEquals("1", MySharedPreferences.getLastType(app));
	}

	@Test
	public void eachPopupShowsItsOwnTitle() throws Exception {
		push("N100", "첫 번째");
		push("N101", "두 번째");
		// Waiting until N101 is the stored last key means both pushes were handled. Idling the
		// main looper then runs the work they posted.
		waitFor(() -> MySharedPreferences.getLastKey(app).equals("N101"));
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric returns the two started popups second push first. Each must carry its own
		// "msg" extra, not the latest title.
		assertEquals("두 번째", shadowOf(app).getNextStartedActivity().getStringExtra("msg"));
		assertEquals("첫 번째", shadowOf(app).getNextStartedActivity().getStringExtra("msg"));
	}

	@Test
	public void pushWithoutTitleOrVibrateShowsEmptyPopupWithoutVibrating() throws Exception {
		// A push with no title and no vibrate extras.
		Intent bare = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "1").putExtra("key", "N100");
		Robolectric.buildService(GCMIntentService.class, bare).create().startCommand(0, 1);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("", ((TextView) launchNext(PopupActivity.class).findViewById(R.id.popup_msg)).getText().toString());
		// Called directly with null in place of one argument. The vibrator must still report 0 ms
		// afterwards.
		GCMIntentService.generateNotification(app, new Intent(app, MainActivity.class), null, "속보");
		assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void storedChoiceOffShowsNothingInANewProcess() throws Exception {
		// The stored choice is off while the static noticeOption is still true, as it would be in
		// a new process. The service must follow storage: no popup, no notification and no stored
		// last key.
		app.getSharedPreferences(Pref.PREF, 0).edit().putBoolean(Pref.NOTI_USE, false).commit();
		GCMIntentService.noticeOption = true;
		push("N100", "서비스 점검 안내");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, shadowOf(notifications()).size());
		assertEquals("", MySharedPreferences.getLastKey(app));
	}
}
