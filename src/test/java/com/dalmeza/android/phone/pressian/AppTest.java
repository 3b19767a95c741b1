/*
 * Base class for Robolectric tests. Before each test it starts StubServer on port 0, serving
 * stubs/content, points CommonUtilities at that port, and resets app statics with wifi connected
 * and mobile disconnected. The helpers drive the app as its web pages would, by calling the
 * HybridApp bridge directly, and waitFor pumps the main looper while the app's background threads
 * finish. The usual order is newsstand, then download, then mediaView; openIssue chains all three.
 */
package com.dalmeza.android.phone.pressian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Runs each test against the stand-in server (stubs/server) on a free port of this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Port 0 lets the server take any free port, which server.port() then reports.
		server = new StubServer(0, new File("stubs/content"));
		// Statics live as long as the test JVM, so every one the app reads is reset here;
		// otherwise one test would inherit another's media id, page index or issue folder.
		CommonUtilities.IP = "127.0.0.1";
		CommonUtilities.PORT = String.valueOf(server.port());
		CommonUtilities.LOGIN_RECIVE_IP = "127.0.0.1:" + server.port();
		CommonUtilities.CP_ID = "cp01";
		CommonUtilities.MEDIA_ID = "media01";
		CProjectSetting.baseUrl = "";
		Reader_Tab_DNS.nowpageindex = 0;
		Reader_Tab_DNS.UPDATEYN = "N";
		CHybridApp.prePath = "";
		CommonUtilities.DEVICENUM = "";
		// Wifi only by default, so downloads do not reach the mobile-data setting that
		// mobileDataFollowsSetting tests.
		network(false, true);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Sets which of the mobile and wifi networks are connected. */
	protected void network(boolean mobile, boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each type gets a NetworkInfo that is either connected or disconnected;
		// wifiOnlyDeviceDownloadsAndViews instead removes the mobile entry by setting it to null.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_MOBILE, 0, true, mobile ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	protected File kpf(String name) {
		// The kpf folder on external storage, where CommonUtilities.URL points and where
		// downloaded issues are unpacked.
		return new File(Environment.getExternalStorageDirectory(), "kpf/" + name);
	}

	/** The host's part: launches the activity that the app last started, which must be of that class. */
	protected <T extends Activity> T launchNext(Class<T> type) {
		// getNextStartedActivity removes the intent from the queue, so each started activity can
		// be launched once, in the order the app started them.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// Reuses the app's own intent, and setup drives the activity through create to resume.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	protected static CHybridApp bridge(WebView web) {
		// The object registered as HybridApp, so tests can call bridge methods just as page
		// JavaScript would.
		return (CHybridApp) shadowOf(web).getJavascriptInterface("HybridApp");
	}

	protected static String lastUrl(WebView web) {
		return shadowOf(web).getLastLoadedUrl();
	}

	/** The newsstand page, shown when the version feed fails. */
	protected MainActivity newsstand() throws InterruptedException {
		// An unknown cp id makes the version feed fail, which leaves the app on the local
		// newsstand page; the real id is restored afterwards for later requests.
		CommonUtilities.CP_ID = "nocp";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity.mhtmlpage is static; wait until it has loaded CommonUtilities.URL.
		waitFor(() -> CommonUtilities.URL.equals(lastUrl(MainActivity.mhtmlpage)));
		CommonUtilities.CP_ID = "cp01";
		return main;
	}

	/** Downloads an issue from the newsstand page and returns the toast that ends it. */
	protected String download(String issue) throws InterruptedException {
		// Reset first, so the wait cannot pick up a toast from an earlier step.
		ShadowToast.reset();
		// progressFnc names the page callback for progress; downloadsAndListsIssues checks for the
		// final javascript:progress('100').
		bridge(MainActivity.mhtmlpage).mediaDownload(issueJson(issue) + ",\"progressFnc\":\"progress\"}");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String issueJson(String issue) {
		// Returns JSON without its closing brace, so callers append either more fields or just
		// "}". For issue x this gives {"cp":"cp01","media":"media01","issue":"x" .
		return "{\"cp\":\"cp01\",\"media\":\"media01\",\"issue\":\"" + issue + "\"";
	}

	/** Downloads the issue and opens it from the newsstand page in the reader. */
	protected Reader_Tab_DNS openIssue(String issue) throws InterruptedException {
		newsstand();
		assertEquals("다운로드 완료", download(issue));
		bridge(MainActivity.mhtmlpage).mediaView(issueJson(issue) + "}");
		// The reader intent can arrive after the bridge call returns. peekNextStartedActivity
		// leaves it queued for launchNext.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return launchNext(Reader_Tab_DNS.class);
	}

	/** Runs the main looper until the app's background threads have made the condition true. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 200 rounds of 25 ms, about 5 seconds. Each round idles the main looper so
		// callbacks posted by background threads run, and the final assert fails with "timed out".
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
