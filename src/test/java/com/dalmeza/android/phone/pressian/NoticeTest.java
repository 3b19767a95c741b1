/*
 * Tests the notice lists and their detail view. currentList builds the list activity of the tab
 * host's current tab. A click on a notice opens GCMDetailView, and back opens a fresh
 * Gooji_Article_Tab. Read state is kept in stored preferences through MySharedPreferences, so what
 * one activity stores is what the next one shows: a read notice's row text turns cyan, an unread
 * one's stays white.
 */
package com.dalmeza.android.phone.pressian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NoticeTest extends AppTest {
	/** The host's part: Robolectric doesn't start a tab's activity, so this starts it from the tab's intent. */
	private GCMView currentList(Gooji_Article_Tab tabs) throws InterruptedException {
		// The shadowed tab spec gives the intent the tab would have launched, which carries the
		// list's extras.
		Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		GCMView list = Robolectric.buildActivity(GCMView.class, tab).setup().get();
		// The adapter is not yet set when setup returns, so without this wait callers could get a
		// null adapter.
		waitFor(() -> list.getListAdapter() != null);
		return list;
	}

	/**
	 * Builds the row through the adapter itself. A non-null convert tests how the adapter treats a
	 * reused view.
	 */
	private static TextView row(GCMView list, int position, View convert) {
		return (TextView) list.getListAdapter().getView(position, convert, list.getListView());
	}

	@Test
	public void listsOpensAndMarksNotices() throws Exception {
		// With "B201" stored as the last key, the tab activity is expected to open on tab 1, whose
		// first row is "B200".
		MySharedPreferences.setLastKey(app, "B201");
		Gooji_Article_Tab tabs = Robolectric.buildActivity(Gooji_Article_Tab.class).setup().get();
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		GCMView breaking = currentList(tabs);
		assertEquals("B200", ((GCMInfo) breaking.getListAdapter().getItem(0)).getKey_id());
		tabs.getTabHost().setCurrentTab(0);
		GCMView notices = currentList(tabs);
		assertEquals(2, notices.getListAdapter().getCount());
		// The row text is the title, then a newline, then further text.
		assertTrue(row(notices, 1, null).getText().toString().startsWith("새 지면 보기 <베타> 안내\n"));

		// Clicks position 1 with id 1, the notice checked in the row above.
		notices.getListView().performItemClick(null, 1, 1);
		GCMDetailView detail = launchNext(GCMDetailView.class);
		assertEquals("새 지면 보기 <베타> 안내", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals("2026-12-12 10:00:00", ((TextView) detail.findViewById(R.id.datetime)).getText().toString());
		assertEquals("공지", ((TextView) detail.findViewById(R.id.tongsinsa)).getText().toString());
		assertEquals("미디어 ID : media01", ((TextView) detail.findViewById(R.id.medianame)).getText().toString());
		// The body reaches the WebView through loadData, where a literal percent sign appears as
		// %25.
		assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview_article1)).getLastLoadData().data
				.contains(">지면 보기가 100%25 새로워졌습니다.</div>"));

		// Back press starts a new tab activity, which must reopen tab 0 and select the row that
		// was read.
		detail.onBackPressed();
		Gooji_Article_Tab back = launchNext(Gooji_Article_Tab.class);
		assertEquals(0, back.getTabHost().getCurrentTab());
		GCMView again = currentList(back);
		assertEquals(1, again.getListView().getSelectedItemPosition());
		// The clicked notice is now read (cyan); row 0 was never opened and stays white.
		assertEquals(Color.CYAN, row(again, 1, null).getCurrentTextColor());
		assertEquals(Color.WHITE, row(again, 0, null).getCurrentTextColor());
	}

	@Test
	public void reusedRowOfAReadNoticeShowsUnreadOneAsUnread() throws Exception {
		// Marks only N101 as read before any list exists, so the colour comes from storage alone.
		ViewKeyArr read = new ViewKeyArr();
		read.setKey("N101");
		ArrayList<ViewKeyArr> keys = new ArrayList<ViewKeyArr>();
		keys.add(read);
		MySharedPreferences.setViewKey(app, keys);
		GCMView list = currentList(Robolectric.buildActivity(Gooji_Article_Tab.class,
				new Intent().putExtra("type", "11").putExtra("now", "0")).setup().get());
		TextView readRow = row(list, 1, null);
		assertEquals(Color.CYAN, readRow.getCurrentTextColor());
		// Passing the cyan read row as the convert view checks that the adapter resets the colour
		// for an unread notice instead of keeping the reused one.
		assertEquals(Color.WHITE, row(list, 0, readRow).getCurrentTextColor());
	}

	@Test
	public void detailStoresOnlyAKeyItRead() throws Exception {
		// This intent has no "key" extra, so opening the detail must store no read key.
		Intent noKey = new Intent().putExtra("type", "11").putExtra("desc", "본문").putExtra("title", "제목");
		Robolectric.buildActivity(GCMDetailView.class, noKey).setup();
		assertEquals(0, MySharedPreferences.getViewKey(app).size());

		// A stored "keyarr" value that can't be read must be left as it is when a keyed notice is
		// opened.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("keyarr", "unreadable").commit();
		Robolectric.buildActivity(GCMDetailView.class, noKey.putExtra("key", "N100")).setup();
		assertEquals("unreadable", PreferenceManager.getDefaultSharedPreferences(app).getString("keyarr", ""));
	}
}
