/*
 * Tests Reader_Tab_DNS on a downloaded issue: page URLs, the contents list, and the CHybridApp
 * bridge calls that answer the page or move it. It also tests the article log. pageMoved sends a
 * counter request to the log server, and when the server is down the entry is written to
 * app/LogData.log in the issue folder. A later reader start or CLogData.sendLocalLog sends the
 * kept entry and deletes the file. The test swaps `server` for a new StubServer on the same port
 * to simulate the server coming back.
 */
package com.dalmeza.android.phone.pressian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.StubServer;

public class ReaderTest extends AppTest {
	@Test
	public void showsIssuePagesAndContentsList() throws Exception {
		Reader_Tab_DNS reader = openIssue("20261201");
		WebView web = (WebView) reader.findViewById(R.id.reader_web);
		// kind is static, so it shows the mode the last opened reader chose.
		assertEquals("P", Reader_Tab_DNS.kind);
		assertTrue(lastUrl(web).endsWith("/media01_20261201/page1.html"));

		reader.findViewById(R.id.contents_button).performClick();
		ListView contents = (ListView) reader.findViewById(R.id.contents_list);
		assertEquals(View.VISIBLE, contents.getVisibility());
		assertEquals(3, contents.getAdapter().getCount());
		// A contents row is three spaces, "P" with the page number and a dot, then the section
		// name.
		assertEquals("   P3.경제", ((android.widget.TextView) contents.getAdapter().getView(2, null, contents)).getText().toString());
		// Choosing a row loads that page and hides the list again.
		contents.performItemClick(null, 2, 2);
		assertTrue(lastUrl(web).endsWith("/media01_20261201/page3.html"));
		assertEquals(View.GONE, contents.getVisibility());
	}

	@Test
	public void bridgeAnswersAndMovesThePage() throws Exception {
		Reader_Tab_DNS reader = openIssue("20261201");
		WebView web = (WebView) reader.findViewById(R.id.reader_web);
		CHybridApp bridge = bridge(web);
		bridge.getSectionInfo("{\"returnFnc\":\"sections\"}");
		// The answer arrives asynchronously as a javascript: URL that calls returnFnc with the
		// sections as a JSON array of page and name.
		waitFor(() -> lastUrl(web).startsWith("javascript:"));
		assertEquals("javascript:sections('[{\"page\":\"1\",\"name\":\"종합\"},{\"page\":\"2\",\"name\":\"정치\"},{\"page\":\"3\",\"name\":\"경제\"}]');",
				lastUrl(web));

		bridge.sendPage4Section("2");
		waitFor(() -> lastUrl(web).endsWith("/page2.html"));
		// hideMenuButton hides the bottom menu, and pageback shows it again.
		bridge.hideMenuButton("");
		waitFor(() -> reader.findViewById(R.id.bottom_menu).getVisibility() == View.GONE);
		bridge.pageback("");
		waitFor(() -> reader.findViewById(R.id.bottom_menu).getVisibility() == View.VISIBLE);
		// The size must be set before openPopup; the popup's WebView later takes its height of 200
		// from it.
		bridge.setPopupSize("{\"width\":\"300\",\"height\":\"200\"}");
		bridge.openPopup("{\"url\":\"file:///popup.html\"}");
		MediaPopup popup = launchNext(MediaPopup.class);
		// The popup's WebView is the first child of the activity's content view.
		WebView popupWeb = (WebView) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///popup.html", lastUrl(popupWeb));
		assertEquals(200, popupWeb.getLayoutParams().height);
		bridge(popupWeb).closePopup("");
		assertTrue(popup.isFinishing());
		// click_exit finishes the reader and sets the static CHybridApp.exit flag.
		bridge.click_exit();
		waitFor(() -> reader.isFinishing());
		assertTrue(CHybridApp.exit);
	}

	@Test
	public void articleLogIsSentOrKeptUntilNextStart() throws Exception {
		Reader_Tab_DNS reader = openIssue("20261201");
		CHybridApp bridge = bridge((WebView) reader.findViewById(R.id.reader_web));
		// Page 2 logs with key "2026120102", the issue date plus a two-digit page. nowpageindex 1
		// shows the index counts from zero.
		bridge.pageMoved("{\"page\":\"2\"}");
		waitFor(() -> server.records.size() == 1);
		assertTrue(server.records.get(0), server.records.get(0).startsWith("/log/?cmd=counter&define=3&service=newsstand&key=2026120102&"));
		assertEquals(1, Reader_Tab_DNS.nowpageindex);

		// The port is kept so the new server takes the same address the app already uses.
		int port = server.port();
		server.stop();
		// With no server listening, this entry is written to the issue's log file instead.
		bridge.pageMoved("{\"page\":\"3\"}");
		File log = new File(kpf("media01_20261201"), "app/LogData.log");
		waitFor(log::isFile);

		server = new StubServer(port, new File("stubs/content"));
		// A new reader start sends the kept entry for page 3, then deletes the file.
		Robolectric.buildActivity(Reader_Tab_DNS.class).setup();
		waitFor(() -> server.records.size() == 1);
		assertTrue(server.records.get(0), server.records.get(0).startsWith("/log/?cmd=counter&define=3&service=newsstand&key=2026120103&"));
		waitFor(() -> !log.exists());
	}

	@Test
	public void logKeptWhenUnsentAndRestartedWhenUnreadable() throws Exception {
		newsstand();
		download("20261201");
		// Points CLogData at the issue folder, where it reads and writes app/LogData.log.
		CProjectSetting.baseUrl = kpf("media01_20261201").getPath();
		File log = new File(kpf("media01_20261201"), "app/LogData.log");
		Files.write(log.toPath(), "unreadable".getBytes());
		int port = server.port();
		server.stop();
		// Sending fails with the server down, and sendLocalLog can't send either, so the file
		// remains.
		new CLogData().logSend("3", "2026120103");
		new CLogData().sendLocalLog();
		assertTrue(log.isFile());

		server = new StubServer(port, new File("stubs/content"));
		new CLogData().sendLocalLog();
		// Only the new entry is sent: the old unreadable contents give no request, and the file is
		// removed.
		assertEquals(1, server.records.size());
		assertTrue(server.records.get(0), server.records.get(0).startsWith("/log/?cmd=counter&define=3&service=newsstand&key=2026120103&"));
		assertFalse(log.exists());
	}
}
