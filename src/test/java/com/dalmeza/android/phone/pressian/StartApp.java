/*
 * Drives the app by polling for about four seconds. Each round idles the main looper, runs any
 * started service as GCMIntentService, and builds any started activity with its intent. The last
 * activity built is reported as the screen, along with its WebView's last URL, the latest toast
 * and CommonUtilities.DEVICENUM. All of these are static or process-wide state, so they reflect
 * everything that ran in the loop.
 */
package com.dalmeza.android.phone.pressian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric against the running stand-in server (127.0.0.1:8090) and prints
 * what a user would see. It plays the host's part only: it launches the activities and services that
 * the app starts. Not a test: `mvn test` leaves it out (README: start commands).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 40 rounds of 100 ms give about four seconds; starts queued after that are not shown.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null) {
				// Every started service intent is run as GCMIntentService, whatever class it
				// names.
				Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1);
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				// The activity class is loaded by the name in the intent's component. Each new one
				// replaces screen, and earlier ones are left as they are.
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
		}
		System.out.println("screen: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closed)" : ""));
		WebView web = findWebView(screen.getWindow().getDecorView());
		// If the screen has no WebView, this falls back to the static MainActivity.mhtmlpage, and
		// prints "-" when that is null too.
		System.out.println("page: " + (web == null ? MainActivity.mhtmlpage == null ? "-" : shadowOf(MainActivity.mhtmlpage).getLastLoadedUrl() : shadowOf(web).getLastLoadedUrl()));
		System.out.println("toast: " + (ShadowToast.getLatestToast() == null ? "-" : ShadowToast.getTextOfLatestToast()));
		System.out.println("device number from the push server: " + CommonUtilities.DEVICENUM);
	}

	/**
	 * Depth-first search that returns the first WebView in child order, or null when the tree has
	 * none.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = findWebView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
