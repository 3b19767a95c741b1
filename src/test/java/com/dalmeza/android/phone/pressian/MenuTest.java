/*
 * Robolectric tests of the slide-out menu opened from a reader. They cover the settings header
 * folding open and shut, the push checkbox keeping the preference and the GCMIntentService flag in
 * step, the notice item starting Gooji_Article_Tab, and the paper-view item either showing a toast
 * or reopening the last viewed issue.
 */
package com.dalmeza.android.phone.pressian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {
	private MenuActivity menu;

	/** Opens the menu from the reader and returns its header row. */
	private View openMenu(Reader_Tab_DNS reader) throws InterruptedException {
		// The click only queues MenuActivity; launchNext then builds it.
		reader.findViewById(R.id.menu_button).performClick();
		menu = launchNext(MenuActivity.class);
		ListFragment fragment = (ListFragment) menu.getSupportFragmentManager().findFragmentByTag("menu");
		// The menu fragment fills its adapter after creation, so the test waits for it.
		waitFor(() -> fragment.getListAdapter() != null);
		// Row 0 is the header that holds the settings button, the checkboxes and the menu items
		// used below.
		return fragment.getListAdapter().getView(0, null, fragment.getListView());
	}

	@Test
	public void foldsSettingsAndSwitchesPushes() throws Exception {
		// No issue folder is set, so this reader shows the server media page.
		Reader_Tab_DNS reader = Robolectric.buildActivity(Reader_Tab_DNS.class).setup().get();
		View header = openMenu(reader);
		View button = header.findViewById(R.id.settingbutton);
		button.performClick();
		assertEquals(View.VISIBLE, header.findViewById(R.id.setting_layout).getVisibility());
		// The button's background arrow follows the fold state: up while open, down while closed.
		assertEquals(R.drawable.img_arrow_up, shadowOf(button.getBackground()).getCreatedFromResId());
		button.performClick();
		assertEquals(View.GONE, header.findViewById(R.id.setting_layout).getVisibility());
		assertEquals(R.drawable.img_arrow_down, shadowOf(button.getBackground()).getCreatedFromResId());

		CheckBox push = (CheckBox) header.findViewById(R.id.noti_use);
		// Push notices start on with a fresh preference store.
		assertTrue(push.isChecked());
		push.setChecked(false);
		assertFalse(GCMIntentService.noticeOption);
		// Each openMenu builds a new header, so this check shows the state comes from storage and
		// not from the old view.
		assertFalse(((CheckBox) openMenu(reader).findViewById(R.id.noti_use)).isChecked());
		((CheckBox) openMenu(reader).findViewById(R.id.noti_use)).setChecked(true);
		assertTrue(app.getSharedPreferences(Pref.PREF, 0).getBoolean(Pref.NOTI_USE, false));
		assertTrue(GCMIntentService.noticeOption);

		openMenu(reader).findViewById(R.id.notice_menu).performClick();
		// Choosing the notice item finishes the menu as well as starting the next screen.
		assertTrue(menu.isFinishing());
		launchNext(Gooji_Article_Tab.class);
	}

	@Test
	public void paperViewOpensLastViewedIssue() throws Exception {
		Reader_Tab_DNS reader = Robolectric.buildActivity(Reader_Tab_DNS.class).setup().get();
		// Nothing has been viewed yet, so the activity shows a toast and finishes without starting
		// the reader.
		openMenu(reader).findViewById(R.id.pdf_view).performClick();
		KPFPaperViewActivity paper = launchNext(KPFPaperViewActivity.class);
		assertEquals("최근 본 지면이 없습니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(paper.isFinishing());

		reader = openIssue("20261215");
		// Cleared so that the last assert proves KPFPaperViewActivity rebuilt baseUrl from the
		// saved last-view preferences.
		CProjectSetting.baseUrl = "";
		openMenu(reader).findViewById(R.id.pdf_view).performClick();
		launchNext(KPFPaperViewActivity.class);
		// KPFPaperViewActivity starts the reader, so its intent comes next in the queue.
		launchNext(Reader_Tab_DNS.class);
		assertEquals(kpf("media01_20261215").getPath(), CProjectSetting.baseUrl);
	}
}
