/*
 * Hosts the slide-out menu. It inflates the slideout layout, adds the menu fragment under the tag
 * "menu" (MenuTest looks it up by that tag) and opens the slide. The fragment reaches back through
 * getSlideoutHelper, noticeView and switchContent.
 */
package com.dalmeza.android.phone.pressian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import slideout.SlideoutHelper;

/**
 * 슬라이드 메뉴 화면 (MenuFragment)
 */
public class MenuActivity extends FragmentActivity {
	private SlideoutHelper mSlideoutHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slideout);
		mSlideoutHelper = new SlideoutHelper(this);
		// The fragment is added asynchronously by commit, so its list is not ready when onCreate
		// returns.
		getSupportFragmentManager().beginTransaction().add(R.id.slideout_placeholder, new MenuFragment(), "menu").commit();
		mSlideoutHelper.open();
	}

	public SlideoutHelper getSlideoutHelper() {
		return mSlideoutHelper;
	}

	public void noticeView() {
		startActivity(new Intent(this, Gooji_Article_Tab.class));
	}

	//선택한 미디어를 뷰어로 연다
	public void switchContent(int mda_seq, String mda_key, String title, String cat_nm_list) {
		// Sets the global media id and the reader id, then clears baseUrl so the reader opens the
		// server's media page rather than a downloaded issue folder.
		CommonUtilities.MEDIA_ID = mda_key;
		Reader_Tab_DNS.id = String.valueOf(mda_seq);
		CProjectSetting.baseUrl = "";
		startActivity(new Intent(this, Reader_Tab_DNS.class));
	}
}
