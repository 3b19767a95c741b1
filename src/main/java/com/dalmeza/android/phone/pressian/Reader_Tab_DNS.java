/*
 * The reader screen holds one WebView. When CProjectSetting.baseUrl names an issue folder,
 * onCreate loads that folder's Book.db page table into mPages, fills the contents list and opens a
 * page file; otherwise it loads the server's media page. Page JavaScript reaches the public
 * methods through the HybridApp bridge. View changes from those calls go through mHandler or
 * runOnUiThread, and replies go back as javascript: URLs built by returnScript. State shared with
 * other screens and later readers sits in statics such as nowpageindex, kind, id and mReaderWeb.
 */
package com.dalmeza.android.phone.pressian;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 이슈 뷰어. 열린 이슈(CProjectSetting.baseUrl)의 Book.db 페이지를 보여주고,
 * 열린 이슈가 없으면 컨텐츠 서버의 미디어 페이지를 보여준다.
 */
public class Reader_Tab_DNS extends Activity {
	public static boolean nowdetailview = false;
	//"P" : 이슈 페이지 보기 중
	public static String kind = "";
	/**
	 * Used by handler message 2, so it must be set before that message is sent.
	 */
	public static String now_video_url = "";
	/**
	 * Zero-based index of the shown page. It is static, so it outlives one reader; onCreate resets
	 * it to 0 when it does not fit the newly loaded issue.
	 */
	public static int nowpageindex = 0;
	/**
	 * Set to "Y" by webUpdateEvent just before this screen finishes; AppTest puts it back to "N"
	 * for each test.
	 */
	public static String UPDATEYN = "N";
	/**
	 * Written by MenuActivity.switchContent and saved to preferences in every onCreate.
	 */
	public static String id = "";
	/**
	 * The WebView of the most recently created reader, kept so the static runScript can reach it
	 * without an activity; each onCreate replaces it.
	 */
	private static WebView mReaderWeb = null;

	private WebView mWeb = null;
	private View mBottomMenu = null;
	private ListView mContentsList = null;
	/**
	 * Filled once by loadPages in idx order. The handler, the contents list and the bridge methods
	 * all index into it, and it stays empty in media-page mode.
	 */
	private ArrayList<CPageInfo> mPages = new ArrayList<CPageInfo>();

	/**
	 * Built during construction on the main thread, so messages run there. Message 2 opens
	 * now_video_url in a video viewer, 99997 and 99999 hide the bottom menu, 99998 shows it, and
	 * 909090 sets CHybridApp.exit and closes the screen. Any other value from 0 to page count
	 * minus 1 shows that page.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(now_video_url), "video/*");
				startActivity(intent);
			} else if (msg.what == 99997 || msg.what == 99999) {
				mBottomMenu.setVisibility(View.GONE);
			} else if (msg.what == 99998) {
				mBottomMenu.setVisibility(View.VISIBLE);
			} else if (msg.what == 909090) {
				CHybridApp.exit = true;
				finish();
			} else if (msg.what >= 0 && msg.what < mPages.size()) {
				showPage(msg.what);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reader);

		mWeb = (WebView) findViewById(R.id.reader_web);
		// Published before the page loads, so the static runScript always targets the newest
		// reader.
		mReaderWeb = mWeb;
		MainActivity.webSetting(mWeb);
		mWeb.addJavascriptInterface(new CHybridApp(this, mHandler), "HybridApp");
		mBottomMenu = findViewById(R.id.bottom_menu);
		mContentsList = (ListView) findViewById(R.id.contents_list);

		findViewById(R.id.menu_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Reader_Tab_DNS.this, MenuActivity.class));
			}
		});
		findViewById(R.id.contents_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mContentsList.setVisibility(mContentsList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		mContentsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// List positions equal mPages indexes because both are filled by the same loop in
				// loadPages.
				mContentsList.setVisibility(View.GONE);
				showPage(position);
			}
		});

		// A non-empty baseUrl means an issue folder is open. KPFPaperViewActivity sets it and
		// MenuActivity.switchContent clears it.
		if (CProjectSetting.baseUrl.length() != 0) {
			kind = "P";
			loadPages();
			// The index may be left over from another issue, so it is clamped. For example, index
			// 7 from a ten-page issue becomes 0 when the new issue has five pages.
			if (nowpageindex < 0 || nowpageindex >= mPages.size()) {
				nowpageindex = 0;
			}
			showPage(nowpageindex);
		} else {
			kind = "";
			mWeb.loadUrl("http://" + CommonUtilities.LOGIN_RECIVE_IP + Common.MEDIA_PAGE.replace("@cpid", CommonUtilities.CP_ID).replace("@mediaid", CommonUtilities.MEDIA_ID));
		}

		//푸시로 프로세스가 시작될 때 GCMIntentService 가 읽어 간다
		MySharedPreferences.setGaPanLastCpid(this, CommonUtilities.CP_ID);
		MySharedPreferences.setGaPanLastMediaid(this, CommonUtilities.MEDIA_ID);
		MySharedPreferences.setGaPanLastID(this, id);

		//오프라인 중에 저장된 기사 로그 전송
		new Thread() {
			public void run() {
				new CLogData().sendLocalLog();
			}
		}.start();
	}

	//Book.db 의 페이지 목록 (page 테이블: idx, pubpage, title, cmd)
	private void loadPages() {
		ArrayList<CPageInfo_summary> summary = new ArrayList<CPageInfo_summary>();
		// Needs baseUrl/Book.db with a page table; SQLite errors are not caught here or in
		// onCreate.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(CProjectSetting.baseUrl + "/Book.db", null, SQLiteDatabase.OPEN_READONLY);
		// ORDER BY idx fixes the order that list positions, handler page codes and nowPage numbers
		// all depend on.
		Cursor cursor = db.rawQuery("SELECT idx, pubpage, title, cmd FROM page ORDER BY idx", null);
		while (cursor.moveToNext()) {
			CPageInfo page = new CPageInfo();
			page.setIdx(cursor.getString(0));
			page.setPubpage(cursor.getString(1));
			page.setTitle(cursor.getString(2));
			page.setCmd(cursor.getString(3));
			mPages.add(page);
			// In the contents list, pubpage serves as the page number and title as its name.
			summary.add(new CPageInfo_summary(page.getPubpage(), page.getTitle()));
		}
		cursor.close();
		db.close();
		mContentsList.setAdapter(new CContents_ListAdapter(this, summary));
	}

	private void showPage(int index) {
		nowpageindex = index;
		mWeb.loadUrl("file://" + CProjectSetting.baseUrl + "/" + mPages.get(index).getCmd());
	}

	//json 의 returnFnc 를 arg 로 호출한다
	static void returnScript(Activity act, WebView web, String json, String arg) {
		try {
			// Builds javascript:fn(arg). For example, json {"returnFnc":"done"} with arg 'Wifi'
			// runs done('Wifi'). A missing key or bad JSON sends nothing.
			loadScript(act, web, "javascript:" + new JSONObject(json).getString("returnFnc") + "(" + arg + ");");
		} catch (JSONException e) {
		}
	}

	static void loadScript(Activity act, final WebView web, final String script) {
		// Loading a javascript: URL runs the script in the current page. WebView may only be used
		// on its UI thread, so the load is posted there whichever thread calls this.
		act.runOnUiThread(new Runnable() {
			public void run() {
				web.loadUrl(script);
			}
		});
	}

	static String quote(Object json) {
		// Wraps the text in single quotes and puts a backslash before each inner single quote, so
		// it reaches JavaScript as one string literal: it's becomes 'it\'s'.
		return "'" + json.toString().replace("'", "\\'") + "'";
	}

	//네트워크 상태 "cell", "Wifi"
	static void networkState(Activity act, WebView web, String json) {
		// Answers the page's returnFnc with MainActivity's network state as a quoted string.
		returnScript(act, web, json, quote(MainActivity.networkState(act)));
	}

	//json 의 script 를 WebView 에서 실행
	static void runScriptIn(Activity act, WebView web, String json) {
		try {
			// The script value runs as given; a missing "script" key throws JSONException and
			// nothing runs.
			loadScript(act, web, "javascript:" + new JSONObject(json).getString("script"));
		} catch (JSONException e) {
		}
	}

	public static void runScript(String json) {
		// Does nothing until some reader has been created. The WebView's own context is used as
		// the activity for runOnUiThread.
		if (mReaderWeb != null) {
			runScriptIn((Activity) mReaderWeb.getContext(), mReaderWeb, json);
		}
	}

	public void sectionResult(String json) {
		// Replies with one {page, name} object per page as a quoted JSON string; with no pages the
		// reply is '[]'.
		JSONArray sections = new JSONArray();
		try {
			for (int i = 0; i < mPages.size(); i++) {
				sections.put(new JSONObject().put("page", mPages.get(i).getPubpage()).put("name", mPages.get(i).getTitle()));
			}
		} catch (JSONException e) {
		}
		returnScript(this, mWeb, json, quote(sections));
	}

	public void getBookJson_Reader(String json) {
		// Same as sectionResult, but each entry also carries idx and the page file as url.
		JSONArray book = new JSONArray();
		try {
			for (int i = 0; i < mPages.size(); i++) {
				CPageInfo page = mPages.get(i);
				book.put(new JSONObject().put("idx", page.getIdx()).put("page", page.getPubpage()).put("title", page.getTitle()).put("url", page.getCmd()));
			}
		} catch (JSONException e) {
		}
		returnScript(this, mWeb, json, quote(book));
	}

	//보고 있는 페이지(1부터)를 저장하고 기사 로그를 보낸다
	public void nowPage(String json) {
		try {
			// The page sends a 1-based number, so page 3 becomes index 2. nowpageindex is assigned
			// before the lookup below, so an out-of-range number still changes it, although no log
			// is sent.
			nowpageindex = Integer.parseInt(new JSONObject(json).getString("page")) - 1;
			final String key = mPages.get(nowpageindex).getIdx();
			// The log goes out on its own thread, with code 3 and the page's idx as the key.
			new Thread() {
				public void run() {
					new CLogData().logSend("3", key);
				}
			}.start();
		} catch (Exception e) {
		}
	}

	public void networkStateSend(String json) {
		networkState(this, mWeb, json);
	}

	public void noticeOption(String json) {
		try {
			// Only the exact string "Y" turns notices on; anything else, such as "y", turns them
			// off. The preference and the live GCMIntentService flag are written together so they
			// agree.
			boolean use = new JSONObject(json).getString("use").equals("Y");
			getSharedPreferences(Pref.PREF, MODE_PRIVATE).edit().putBoolean(Pref.NOTI_USE, use).commit();
			GCMIntentService.noticeOption = use;
		} catch (JSONException e) {
		}
	}

	public void webUpdateEvent() {
		// Set before finish, so anything that reads it after this screen closes sees "Y".
		UPDATEYN = "Y";
		finish();
	}

	public void size(String json) {
		MainActivity.size(json);
	}

	public void popupShow(String json) {
		try {
			// Only url is set; MediaPopup's width and height keep their last values.
			MediaPopup.url = new JSONObject(json).getString("url");
			startActivity(new Intent(this, MediaPopup.class));
		} catch (JSONException e) {
		}
	}

	public void bottomMenu_Visible() {
		// Goes through mHandler because view visibility must change on the UI thread.
		mHandler.sendEmptyMessage(99998);
	}

	public void bottomMenu_InVisible() {
		mHandler.sendEmptyMessage(99997);
	}

	public void openBrowser(String json) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new JSONObject(json).getString("url"))));
		} catch (JSONException e) {
		}
	}

	public void CompileDate() {
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					// lastUpdateTime is when the package was last installed or updated. It is
					// shown in the device time zone, and any failure is silently dropped.
					long time = getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;
					Toast.makeText(getApplicationContext(), "빌드 날짜 : " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)), Toast.LENGTH_LONG).show();
				} catch (Exception e) {
				}
			}
		});
	}
}
