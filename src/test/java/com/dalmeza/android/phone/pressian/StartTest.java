/*
 * Tests MainActivity's start against StubServer's version feed. Online, it stores the update time,
 * finishes and opens the reader on the media page. A new version leaves an unpacked newsstand that
 * an offline start shows. A failed feed also keeps MainActivity open on CommonUtilities.URL, and
 * offline without a newsstand it finishes with a toast.
 */
package com.dalmeza.android.phone.pressian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {
	@Test
	public void startChecksVersionAndOpensReader() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.isFinishing());
		// StubServer formats the media's update time as yyyyMMddHHmmss, hence 14 digits.
		assertTrue(MySharedPreferences.getVersion(app).matches("\\d{14}"));
		Reader_Tab_DNS reader = launchNext(Reader_Tab_DNS.class);
		assertEquals("http://" + CommonUtilities.LOGIN_RECIVE_IP + "/mob/newsStand/mediaPage.php?cp=cp01&media=media01",
				lastUrl((WebView) reader.findViewById(R.id.reader_web)));
	}

	@Test
	public void newVersionDumpsNewsstandForOfflineStart() throws Exception {
		MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> online.isFinishing());
		assertTrue(kpf("media01/index.html").isFile());
		// The downloaded zip is removed once the newsstand is unpacked.
		assertFalse(kpf("media01/media01.zip").exists());
		network(false, false);
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> CommonUtilities.URL.equals(lastUrl(MainActivity.mhtmlpage)));
		assertFalse(offline.isFinishing());
	}

	@Test
	public void feedFailShowsNewsstand() throws Exception {
		// StubServer answers a media it lacks with {"result":"Fail"}, so the feed fails.
		CommonUtilities.MEDIA_ID = "nomedia";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> CommonUtilities.URL.equals(shadowOf(MainActivity.mhtmlpage).getLastLoadedUrl()));
		assertFalse(main.isFinishing());
	}

	@Test
	public void offlineWithoutNewsstandFinishes() throws Exception {
		network(false, false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.isFinishing());
		assertEquals("인터넷 연결을 확인하여 주십시오.", ShadowToast.getTextOfLatestToast());
	}
}
