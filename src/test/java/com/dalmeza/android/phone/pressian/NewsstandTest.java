/*
 * Robolectric tests of the newsstand page's bridge calls against StubServer. They cover
 * downloading and listing issues, removing one, opening one in the reader, a device with no mobile
 * network, the back-key exit rule, and how mobile data follows the Setting screen.
 */
package com.dalmeza.android.phone.pressian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.CheckBox;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class NewsstandTest extends AppTest {
	/**
	 * Asks the bridge for media01's downloaded items with the callback "loaded", then returns the
	 * javascript: URL the app answered with.
	 */
	private String loaded() {
		bridge(MainActivity.mhtmlpage).getLoadedItems("{\"media\":\"media01\",\"fnc\":\"loaded\"}");
		return lastUrl(MainActivity.mhtmlpage);
	}

	@Test
	public void downloadsAndListsIssues() throws Exception {
		newsstand();
		assertEquals("다운로드 완료", download("20261201"));
		// A finished download reports 100 through the progressFnc that download passed in.
		assertEquals("javascript:progress('100');", lastUrl(MainActivity.mhtmlpage));
		assertEquals("다운로드 완료", download("20261215"));
		// An issue unpacks into kpf/media01_<issue>, holding Book.db and app/init.ini.
		assertTrue(new File(kpf("media01_20261215"), "Book.db").isFile());
		assertTrue(new File(kpf("media01_20261215"), "app/init.ini").isFile());
		// Both issues are listed under media01, each with a relative path made from the cp id and
		// the issue.
		assertEquals("javascript:loaded('{\"media01\":[{\"path\":\"../cp01_20261201\",\"issue\":\"20261201\"},"
				+ "{\"path\":\"../cp01_20261215\",\"issue\":\"20261215\"}]}');", loaded());

		// Resets CHybridApp.prePath, as startServer does, before repeating a download that is
		// already current.
		CHybridApp.prePath = "";
		assertEquals("선택하신 목록은 최신버전 입니다.", download("20261215"));
	}

	@Test
	public void removeDeletesFolderAndEntry() throws Exception {
		newsstand();
		download("20261201");
		download("20261215");
		// Removing deletes the issue folder and drops it from the list, leaving the other issue in
		// place.
		bridge(MainActivity.mhtmlpage).mediaRemove(issueJson("20261201") + "}");
		assertFalse(kpf("media01_20261201").exists());
		assertEquals("javascript:loaded('{\"media01\":[{\"path\":\"../cp01_20261215\",\"issue\":\"20261215\"}]}');", loaded());
	}

	@Test
	public void viewOpensIssueInReader() throws Exception {
		Reader_Tab_DNS reader = openIssue("20261201");
		// Opening sets baseUrl to the issue folder, records the issue as last viewed, and loads
		// the first page file.
		assertEquals(kpf("media01_20261201").getPath(), CProjectSetting.baseUrl);
		assertEquals("20261201", MySharedPreferences.getLastView_issue(app));
		assertTrue(lastUrl((android.webkit.WebView) reader.findViewById(R.id.reader_web)).endsWith("/media01_20261201/page1.html"));
	}

	@Test
	public void wifiOnlyDeviceDownloadsAndViews() throws Exception {
		// A null mobile NetworkInfo models a wifi-only device; the whole open flow must still
		// succeed.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		openIssue("20261201");
	}

	@Test
	public void backTwiceExitsOnlyFromTheListPage() throws Exception {
		MainActivity main = newsstand();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Two back presses on a page other than mediaList.html must not close the app; the same
		// two presses on mediaList.html do.
		MainActivity.mhtmlpage.loadUrl("file:///kpf/media01/issue.html");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		MainActivity.mhtmlpage.loadUrl("file:///kpf/media01/mediaList.html");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void mobileDataFollowsSetting() throws Exception {
		newsstand();
		// Mobile on and wifi off, with mobile data not allowed, so the download is refused and no
		// folder is written.
		network(true, false);
		assertEquals("3G설정을 허용 하지 않으셨습니다.", download("20261201"));
		assertFalse(kpf("media01_20261201").exists());

		// loadConfig starts the Setting screen, which the test launches next.
		bridge(MainActivity.mhtmlpage).loadConfig("");
		Setting setting = launchNext(Setting.class);
		((CheckBox) setting.findViewById(R.id.use_3g)).setChecked(true);
		((CheckBox) setting.findViewById(R.id.popup_3g)).setChecked(true);
		CHybridApp.prePath = "";
		bridge(MainActivity.mhtmlpage).mediaDownload(issueJson("20261201") + ",\"progressFnc\":\"progress\"}");
		// With both the use and popup boxes on, the download first asks in a dialog, and the
		// positive button lets it go ahead.
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("본 서비스는 네트워크를 이용하는 서비스로 이용 중에 무선 데이터 통신 요금이 발생할 수 있습니다.",
				((android.widget.TextView) ask.findViewById(R.id.content_mongu)).getText().toString());
		ShadowToast.reset();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("다운로드 완료", ShadowToast.getTextOfLatestToast());

		((CheckBox) Robolectric.buildActivity(Setting.class).setup().get().findViewById(R.id.popup_3g)).setChecked(false);
		// With the popup box off, a mobile-data download goes straight through without asking.
		assertEquals("다운로드 완료", download("20261215"));
	}
}
