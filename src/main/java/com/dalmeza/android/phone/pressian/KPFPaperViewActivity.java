/*
 * Pass-through activity. It reads the last viewed issue from preferences and either shows a toast
 * when there is none, or points the global cp id, media id and issue folder at that issue and
 * starts the reader. In both cases it finishes at once.
 */
package com.dalmeza.android.phone.pressian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 최근 본 이슈를 뷰어로 연다
 */
public class KPFPaperViewActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String issue = MySharedPreferences.getLastView_issue(this);
		if (issue.length() == 0) {
			Toast.makeText(getApplicationContext(), "최근 본 지면이 없습니다.", Toast.LENGTH_LONG).show();
		} else {
			String media = MySharedPreferences.getLastView_Media(this);
			CommonUtilities.CP_ID = MySharedPreferences.getLastView_cpid(this);
			CommonUtilities.MEDIA_ID = media;
			// Removes every occurrence of the media id from the saved path, appends "/media_issue"
			// and collapses double slashes. For example, path /x/kpf/media01 with media media01
			// and issue 7 becomes /x/kpf/ + /media01_7, which gives /x/kpf/media01_7.
			CProjectSetting.baseUrl = (MySharedPreferences.getLastView_FilePath(this).replace(media, "") + "/" + media + "_" + issue).replace("//", "/");
			startActivity(new Intent(this, Reader_Tab_DNS.class));
		}
		finish();
	}
}
