/*
 * Hosts a full-screen WebView that runs the HTML5 newsstand page and answers its requests: the
 * public methods take a JSON string and reply by loading a "javascript:fn(...)" URL that calls the
 * page function named in that JSON. Startup shows a blocking spinner, builds the WebView with a
 * CHybridApp bridge, registers for push, checks connectivity and starts a DownLoadThread. That
 * thread either checks the remote version and refreshes the stored newsstand zip, or falls back to
 * the locally stored page when offline. Issue downloads run on the same thread class in "I" mode
 * and report back through mHan message codes. mCFile, the media folder under external storage, is
 * set by the worker thread and later read by removeIssue and intent_Thread, so startup must have
 * run before those are used.
 */
package com.dalmeza.android.phone.pressian;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gcm.GCMRegistrar;

@SuppressLint("NewApi")
public class MainActivity extends Activity{

	/**
	 * Static, so every instance and static caller sees the page built by the most recent onCreate.
	 */
	public static WebView	mhtmlpage = null;
	//다운로드 조판 담을 파일서버 경로
	private File mCFile = null;
	//로딩 표시 하는 프로그래스 객체
	private ProgressDialog mProgressBar = null;
	/**
	 * Frame that receives the WebView in onCreate; the WebView is added in code and is not
	 * declared in the layout.
	 */
	private FrameLayout mFLayout = null;
	/**
	 * Page function that receives download progress; set by downloadJson and called with '100' by
	 * mHan code 100 and by the refused-3G path.
	 */
	private String mProgressMethod = "";
	/**
	 * Written by downloadJsonVersion and stored with the new list entry in downloadIssue, so the
	 * version check must run before the entry is added, as downloadIssue does.
	 */
	private String updateTime = "";
	//2번 터치 시 종료 처리
	private boolean mExitFlag = false;

	// 페이지 전이 에니메이션 Map
	private HashMap<String, Integer> mAniMap = null;
	/**
	 * Set to false by codes 101 and 102 and to true by 103; no method in this class reads it.
	 */
	public boolean RESULT = true;
	/**
	 * Created on the UI thread during activity construction, so worker threads post codes here to
	 * touch views and show toasts. -1 and 10001 close the activity, 100 reports completion, 102
	 * and 103 report failure or an up-to-date issue, and 10000 loads the start page.
	 */
	public Handler mHan = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==-1) {
				Toast.makeText(getApplicationContext(), "JSON DATA Error", Toast.LENGTH_LONG).show();
				finish();
			}else if(msg.what==100){
				// Code 100 tells the page's progress function that the download reached 100 before
				// showing the completion toast.
				StringBuffer strBuffer= new StringBuffer();
				strBuffer.append("javascript:"+mProgressMethod+"('100');");
				mhtmlpage.loadUrl(strBuffer.toString());
				Toast.makeText(getApplicationContext(), "다운로드 완료", Toast.LENGTH_LONG).show();
				// The flag is cleared before Reader_Tab_DNS starts, so a later code 100 does not
				// launch it again.
				if(Reader_Tab_DNS.UPDATEYN.trim().equals("Y")){
					Reader_Tab_DNS.UPDATEYN = "N";
					Intent intent = new Intent(MainActivity.this, Reader_Tab_DNS.class);
					startActivity(intent);
				}
			}else if(msg.what==101){
				RESULT = false;
			}else if(msg.what==102){
				Toast.makeText(getApplicationContext(), "다운로드 실패 하였습니다.[1]", Toast.LENGTH_LONG).show();
				RESULT = false;
			}else if(msg.what==103){
				Toast.makeText(getApplicationContext(), "선택하신 목록은 최신버전 입니다.", Toast.LENGTH_LONG).show();
				RESULT = true;
			}else if(msg.what==10000){
				// Sent by the offline startup branch only after it finds a stored index.html.
				mhtmlpage.loadUrl(CommonUtilities.URL);
			}else if(msg.what==10001){
				Toast.makeText(getApplicationContext(), "인터넷 연결을 확인하여 주십시오.", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	};

	/**
	 * Only clears mExitFlag when message 0 arrives, which onBackPressed posts 2 seconds after the
	 * first back press.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mExitFlag = false;
			}
		}
	};
	/**
	 * The spinner shown here is not cancelable and stays up until networkStateSend or the startup
	 * thread dismisses it. The animation map is filled first because swapAni reads it. The thread
	 * starts last, after the WebView is attached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_main);

		try{
			//페이지 전이 에니메이션 번호 세팅
			aniNumSet();

			//다운로드 프로그래스 바 선언, 및 등록
			mProgressBar = new ProgressDialog( this );
			mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressBar.setTitle("Loading...");
			mProgressBar.setMessage("Wait...");
			mProgressBar.setCancelable(false);
			mProgressBar.show();
			
			//frm 레이아웃 조회
			mFLayout =(FrameLayout)findViewById(R.id.parFram);

			// A new WebView is made on every creation and replaces the static reference.
			mhtmlpage = new WebView(this);
			
			webSetting(mhtmlpage);
			//js call 등록
			mhtmlpage.addJavascriptInterface(new CHybridApp(this,mHan,mhtmlpage,CommonUtilities.MEDIA_ID.toString().trim(),CommonUtilities.CP_ID.toString().trim()), "HybridApp");			
			
			//web client 등록
			mhtmlpage.setWebViewClient(new CWebViewClient(MainActivity.this,"Y"));
			//js 콘솔 메시지 로그 출력
			mhtmlpage.setWebChromeClient(new WebChromeClient() {
				// Returning true marks the console message as handled, so it is only written to
				// this log tag.
				@Override
				public boolean onConsoleMessage(ConsoleMessage cm) {
					Log.i("MyApplication", "jdoe|"+cm.message() + " -- From line "
							+ cm.lineNumber() + " of "
							+ cm.sourceId() );
					return true;
				}
			});

		// The WebView is added only after the bridge and clients are registered, so the page never
		// runs without them.
		mFLayout.addView(mhtmlpage);

		//푸시 서비스 등록
		GCMRegistrar.register(this, CommonUtilities.SENDER_ID);

		// Becomes false only when neither mobile nor Wi-Fi reports a connection.
		boolean	internetFlag = true;

		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

		boolean enableMobile = false;
		boolean enableWifi = false;

		// getNetworkInfo can return null on devices without that radio, hence the null checks.
		NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if(mobileNetwork != null && mobileNetwork.isConnected()) {
			enableMobile = true;
		}
		NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(wifiNetwork != null && wifiNetwork.isConnected()) {
			enableWifi = true;
		}

		// Example: Wi-Fi connected and mobile off gives enableWifi true, so internetFlag stays
		// true and the thread takes the online branch.
		if(enableMobile == false && enableWifi == false){
			internetFlag =false;
		}

		//version 체크 및 덤프 해주는 쓰레드 생성
		DownLoadThread downThread = new DownLoadThread(MainActivity.this,internetFlag);
			//다운로드쓰레드 시작
		downThread.start();

		}catch(Resources.NotFoundException e){
			// Reached when a resource lookup fails while the activity is being set up.
			Toast.makeText(getApplicationContext(), "Ini파일이 존재 하지 않습니다.", Toast.LENGTH_LONG).show();
			finish();
		} 
	}


	/**
	 * 앱의 WebView 설정 (뉴스스탠드, 뷰어, 팝업 공통)
	 */
	static void webSetting(WebView web){
		//웹정보 등록
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Static so any WebView in the app can get the same setup. JavaScript and DOM storage are
		// needed by the hybrid page, and file access lets it load pages stored on external
		// storage.
		web.getSettings().setLightTouchEnabled(true);
		web.getSettings().setDomStorageEnabled(true);
		//로컬파일 접근 허용
		web.getSettings().setAllowFileAccess(true);
		//캐쉬 사용 하지 않음.
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		//높은 우선으로 랜더링
		web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		//스크롤 Bar 사용
		web.setVerticalScrollBarEnabled(true);	
		// LOAD_NO_CACHE, set above, makes every load go back to its source instead of using cached
		// copies.
		web.setHorizontalScrollBarEnabled(true);

		///////대화면 지원.
		//기본 비율에 자식뷰 크기에 따라서 범위를 넓힘.
		web.getSettings().setLoadWithOverviewMode(true);
		//wide viewport 사용
		web.getSettings().setUseWideViewPort(true);
		//해상도 관리 줌기능 막기
		web.getSettings().setSupportZoom(false);
		// With zoom off and an initial scale of 100 below, the page keeps a fixed 1:1 scale.
		web.getSettings().setBuiltInZoomControls(false);
		//플러그인 허용
		web.getSettings().setPluginsEnabled(true);
		//js 허용
		web.getSettings().setJavaScriptEnabled(true);
		// Black shows behind the page until its content paints.
		web.setBackgroundColor(Color.BLACK);
		web.setInitialScale(100);
		web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
	}

	/**
	 * Keeps isTwoClickBack true for the timer's lifetime; onTick only logs.
	 */
	class CntTimer extends CountDownTimer
	{
		public CntTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// The flag is raised in the constructor, so it is already true before start() is
			// called.
			isTwoClickBack = true;
		}

		@Override
		public void onFinish() { //타이머가 끝났을 때.
			isTwoClickBack = false;
		}

		@Override
		public void onTick(long millisUntilFinished) { //시작과, 끝사이에 간격마다.
			Log.i("Test", " isTwoClickBack " + isTwoClickBack);
		}
	}

	/**
	 * Read by onKeyDown; true means a first back press happened within the last timer window.
	 */
	private boolean isTwoClickBack = false;

	/**
	 * On the list page, the first back press shows a toast and opens a 2000 ms window, and a
	 * second press inside it finishes the activity. super.onKeyDown still runs on the first press,
	 * so onBackPressed also runs later with its own mExitFlag.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// 두번 눌러 종료는 목록 페이지에서만, 다른 페이지의 뒤로는 onBackPressed 가 처리한다.
		if(keyCode == KeyEvent.KEYCODE_BACK && mhtmlpage.getUrl().indexOf("mediaList.html") != -1) {

			if (isTwoClickBack) { // 두번째 백버튼을 누를 때.
				finish();
				return true;
			} else { // 백버튼이 처음 눌려졌을 경우.
			Toast.makeText(this, "'뒤로'버튼을 한번더 클릭 하시면 종료됩니다.", Toast.LENGTH_SHORT).show();
			// 2000 ms window with a 1 ms tick interval, so onTick logs many times during the
			// window.
			CntTimer timer = new CntTimer(2000, 1);
			timer.start(); // 타이머 시작.
			}
		} return super.onKeyDown(keyCode, event);
	}



	/**
	 * 네트워크 상태 : "cell", "Wifi", 연결이 없으면 ""
	 */
	static String networkState(Context context){
		// Wi-Fi is checked after mobile and overwrites it, so with both connected the result is
		// "Wifi"; with neither it stays "".
		String state = "";

		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(CONNECTIVITY_SERVICE);

		NetworkInfo mobilelNet =  connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNet =  connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (mobilelNet != null && mobilelNet.isConnected()) { 	// mobile network 사용할수 있는 조건인가?

			state = "cell";
		}
		if (wifiNet != null && wifiNet.isConnected()) {	// wifi network 사용할수 있는 조건인가?

			state = "Wifi";
		}
		return state;
	}

	/**
	 * Calls the page function named in "returnFnc" with the network state. Both paths dismiss the
	 * spinner, so this can be what ends the startup spinner.
	 */
	public void networkStateSend(String jsonNetWork){
		String state = networkState(this);

		try {
			JSONObject json = new JSONObject(jsonNetWork);

			StringBuffer strBuffer= new StringBuffer();
			strBuffer.append("javascript:"+json.getString("returnFnc")+"('"+state+"');");
			mhtmlpage.loadUrl(strBuffer.toString());
			mProgressBar.dismiss();
		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(), "NetWork State Error\n"+e.getMessage(), Toast.LENGTH_LONG).show();
			mProgressBar.dismiss();
		}

	}
	/**
	 * view데이터 기동
	 * @param jsonItem
	 */
	public void loadedCall(String jsonItem){
		// Builds a JSON text of downloaded issues keyed by media id and passes it to the page
		// function named in "fnc". Each entry has a path "../cp_issue" and an issue. Entries with
		// the same media id as the previous one join the current array.
		String methodName;
		try{
			try{

				JSONObject json = new JSONObject(jsonItem);

				String choiceMedia = json.getString("media");

				methodName = json.getString("fnc");

				JSONObject sendJson = new JSONObject();
				sendJson.accumulate("", "");							
				sendJson.accumulate(choiceMedia, sendJson);

				// May be null, and then the loop is skipped and the placeholder below is sent.
				ArrayList<DownLoadItemListInfo> downInfo = MySharedPreferences.getDownItemList(getApplicationContext());

				StringBuffer jsonSend = new StringBuffer();

				JSONArray sendArr = new JSONArray();	
				String temp = "";
				JSONObject obj = new JSONObject();
				if(downInfo != null){
					String filePath = "";
					for(int i =0;i <downInfo.size();i++){
						JSONObject jsonSendSub = new JSONObject();
						// Example: cp "C" and issue "12" give path "../C_12".
						jsonSendSub.put("path", "../"+downInfo.get(i).getCp_id()+"_"+downInfo.get(i).getIssue());
						jsonSendSub.put("issue", downInfo.get(i).getIssue());
						filePath ="../kpf/"+downInfo.get(i).getCp_id()+"_"+downInfo.get(i).getIssue()+"/";

						if(temp.equals(downInfo.get(i).getMedia_id().toString())){
							sendArr.put(jsonSendSub);
							obj.put(temp, sendArr);
						}else{

							sendArr = new JSONArray();
							sendArr.put(jsonSendSub);

							temp = downInfo.get(i).getMedia_id().toString();

							obj.put(temp, sendArr);

							if(i !=0){
								if(jsonSend.length() != 0){
									jsonSend.append(",");
								}
								jsonSend.append(obj);						
							}
						}							

						// The last item always appends obj. Example: two items both of media "A"
						// append nothing at index 0 or 1 until the last one, so jsonSend ends as
						// {"A":[{..C_1..},{..C_2..}]}.
						if(i ==  downInfo.size()-1){
							if(jsonSend.length() != 0){
								jsonSend.append(",");
							}
							jsonSend.append(obj);
						}
					}
				}

				StringBuffer strBuffer = new StringBuffer();

				// With no downloads, the page still gets the chosen media key with one empty
				// path/issue pair.
				if(jsonSend.toString().length() == 0 ){
					String strJSON= "{\""+choiceMedia+"\":[{\"path\":\"\",\"issue\":\"\"}]}";
					strBuffer.append("javascript:"+ methodName+"('"+strJSON.replace("{}", "")+"');");
				}else{
					strBuffer.append("javascript:"+ methodName+"('"+jsonSend.toString().replace("{}", "")+"');");

				}


				// Undoes the "\/" escaping that org.json applies to slashes, so paths reach the
				// page as "../C_12".
				mhtmlpage.loadUrl(strBuffer.toString().replace("\\/", "/"));

			} catch (JSONException e) {
				Toast.makeText(getApplicationContext(), "View Error\n"+e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}catch(IOException e){
			Toast.makeText(getApplicationContext(), "IOException Error\n"+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}	

	/**
	 * 디바이스 번호 보내주는 함수
	 */
	public void deviceCall(String jsonStr){
		// Replies to the page function in "returnFnc" with CommonUtilities.DEVICENUM.
		String methodName = "";
		try {
			JSONObject json = new JSONObject(jsonStr);
			methodName = json.getString("returnFnc");
			StringBuffer strBuffer = new StringBuffer();

			strBuffer.append("javascript:"+ methodName+"('"+CommonUtilities.DEVICENUM+"');");
			mhtmlpage.loadUrl(strBuffer.toString());
		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(), "View Error\n"+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 이슈 보기 처리  
	 * @param jsonItemList
	 */
	public void downloadItemList(String jsonItemList) {
		// Decides how to open an issue. If 3G is allowed and the popup preference is Y, a confirm
		// dialog is shown first. If 3G is allowed without the popup, the view thread starts
		// directly. If 3G is not allowed, mobile being connected refuses, Wi-Fi alone starts the
		// thread, and no connection does nothing. Preferences that throw leave the default "N".
		String yn = "N";
		try{
			yn = MySharedPreferences.get3GOk(getApplicationContext());
		}catch(Exception e){

		}

		String popup= "N";
		try{
			popup = MySharedPreferences.get3GPopup(getApplicationContext());
		}catch(Exception e){
		}

		if(yn.equals("Y")){
			if(popup.equals("Y")){
				download_InterNet_Qu2(jsonItemList);
			}else{
				intent_Thread intent = new intent_Thread(jsonItemList);
				intent.start();
			}
		}else{
			ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

			NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Mobile is tested first, so with both radios connected and 3G not allowed the request
			// is refused.
			if(mobileNetwork != null && mobileNetwork.isConnected()){
				Toast.makeText(getApplicationContext(), "3G설정을 허용 하지 않으셨습니다.", Toast.LENGTH_LONG).show();
			}else if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()){
				intent_Thread intent = new intent_Thread(jsonItemList);
				intent.start();
			}
		}
	}
	/**
	 * Json 데이터로 부터 파일서버의 URL과 Param 을 받아서 파일을 다운로드 받도록 하는 메소드
	 * @param jsondown
	 */
	public void downloadJson(String jsondown) {
		// Starts an issue download with the same 3G gating as downloadItemList. progressFnc is
		// stored first, so mHan code 100 can report back to the page.
		try {
			//json 데이터를 set 하기 위해 객체 생성
			JSONObject	json = new JSONObject(jsondown);
			//파일서버로 부터 다운로드 받을 때 필요한 param정보
			String cp_id = json.getString("cp");
			String media_id = json.getString("media");
			String issue = json.getString("issue");
			//progress bar가 움직일때 값을 받아야할 method name
			mProgressMethod = json.getString("progressFnc");

			String yn = MySharedPreferences.get3GOk(getApplicationContext());

			String popup= MySharedPreferences.get3GPopup(getApplicationContext());

			if(yn.equals("Y")){
				if(popup.equals("Y")){
					download_InterNet_Qu(cp_id, issue, media_id, this);
				}else{
					DownLoadThread downThread = new DownLoadThread(MainActivity.this, "I",cp_id,issue,media_id);
					//다운로드쓰레드 시작
					downThread.start();
				}
			}else{
				ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

				NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if(mobileNetwork != null && mobileNetwork.isConnected()){
					Toast.makeText(getApplicationContext(), "3G설정을 허용 하지 않으셨습니다.", Toast.LENGTH_LONG).show();
					// On refusal the page's progress function still receives '100', so the page
					// does not wait forever.
					StringBuffer strBuffer = new StringBuffer();
					strBuffer.append("javascript:"+ mProgressMethod +"('100');");
					mhtmlpage.loadUrl(strBuffer.toString());
				}else if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()){
					DownLoadThread downThread = new DownLoadThread(MainActivity.this, "I",cp_id,issue,media_id);
					//다운로드쓰레드 시작
					downThread.start();

				}
			}

		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(), "다운로드 오류\n"+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Warning dialog about data charges before an issue download. Confirm starts the "I" thread
	 * and cancel finishes the whole activity. Not cancelable, so one of the two buttons must be
	 * chosen.
	 */
	private	void download_InterNet_Qu(final String cp_id, final String issue, final String media_id, final MainActivity context){

		final LinearLayout linear = (LinearLayout) View.inflate(this,R.layout.internet_dialog, null);
		final TextView textV = (TextView)linear.findViewById(R.id.content_mongu);
		textV.setText("본 서비스는 네트워크를 이용하는 서비스로 이용 중에 무선 데이터 통신 요금이 발생할 수 있습니다.");

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				//다운로드 쓰레드 생성
				DownLoadThread downThread = new DownLoadThread(context, "I",cp_id,issue,media_id);
				//다운로드쓰레드 시작
				downThread.start();
			}
		}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).setView(linear).setCancelable(false).show();
	}
	/**
	 * Same warning as download_InterNet_Qu, but confirm starts the view thread for the chosen
	 * issue.
	 */
	private	void download_InterNet_Qu2(final String jsonItemList){

		final LinearLayout linear = (LinearLayout) View.inflate(this,R.layout.internet_dialog, null);
		final TextView textV = (TextView)linear.findViewById(R.id.content_mongu);
		textV.setText("본 서비스는 네트워크를 이용하는 서비스로 이용 중에 무선 데이터 통신 요금이 발생할 수 있습니다.");

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				intent_Thread intent = new intent_Thread(jsonItemList);
				intent.start();

			}
		}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).setView(linear).setCancelable(false).show();
	}

	/**
	 * 버전 업데이트 체크
	 */
	public boolean downloadJsonVersion(String jsonStr,String cp_id,String media_id,String issue) {
		// Returns false when the remote updateTime equals the updateTime of any stored download,
		// whichever issue it belongs to. Otherwise it returns true and leaves the value in
		// updateTime for downloadIssue. Example: remote "T1" with a stored entry "T1" returns
		// false, and downloadIssue sends 103. Parse or read errors show a toast and return false.
		boolean result = true;

		try {
			//json 데이터를 set 하기 위해 객체 생성
			JSONObject	json = new JSONObject(jsonStr);

			updateTime = json.getString("updateTime");
			ArrayList<DownLoadItemListInfo> dInfo = MySharedPreferences.getDownItemList(MainActivity.this);

			for(int i =0;i < dInfo.size();i++){

				if(updateTime.trim().equals(dInfo.get(i).getUpdatetime().trim())){
					return false;
				}
			}
		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(), "버전 체크 오류\n"+e.getMessage(), Toast.LENGTH_LONG).show();
			result = false;
		}catch(IOException e){
			Toast.makeText(getApplicationContext(), "버전 체크 오류\n"+e.getMessage(), Toast.LENGTH_LONG).show();		
			result = false;
		}

		return result;
	}

	/**
	 * Deletes a downloaded issue's folder and its list entry. Files are removed only when the
	 * folder exists, lies inside the base folder, and a list entry matches cp, media and issue
	 * after trimming. Otherwise nothing changes.
	 */
	public void removeIssue(String jsonRemove){
		
		try {
			//json 데이터를 set 하기 위해 객체 생성
			JSONObject	json = new JSONObject(jsonRemove);
			
			//파일서버로 부터 다운로드 받을 때 필요한 param정보
			String cp_id = json.getString("cp");
			String media_id = json.getString("media");
			String issue = json.getString("issue");
			
			StringBuffer removeFilePath = new StringBuffer();

			// mCFile ends with MEDIA_ID; stripping it gives the kpf folder. Example: ".../kpf/M"
			// becomes ".../kpf/" + "/M_12". The folder name uses CommonUtilities.MEDIA_ID, not the
			// media from the JSON.
			removeFilePath.append(mCFile.getPath().replace(CommonUtilities.MEDIA_ID, "")+"/"+CommonUtilities.MEDIA_ID+"_"+issue); 
																		
			File file = new File(removeFilePath.toString());
			File baseDir = new File(mCFile.getPath().replace(CommonUtilities.MEDIA_ID, ""));
		
			
			// Canonical resolution stops an issue value from reaching outside the base. Example:
			// issue "1/../../x" resolves above the kpf folder and is skipped.
			if(file.exists() && isInsideFolder(baseDir, file)){
				ArrayList<DownLoadItemListInfo> downInfo= new ArrayList<DownLoadItemListInfo>();	
			
				downInfo.addAll(MySharedPreferences.getDownItemList(getApplicationContext()));

				for(int i =0;i <downInfo.size();i++){

					if(downInfo.get(i).getCp_id().trim().equals(cp_id.trim()) && downInfo.get(i).getMedia_id().trim().equals(media_id.trim())&& downInfo.get(i).getIssue().trim().equals(issue.trim())){
						
						// The loop breaks right after the removal, so shifting indices never
						// matter.
						downInfo.remove(i);

						MySharedPreferences.setDownItemList(getApplicationContext(),downInfo);

						deleteFiles(removeFilePath.toString());
						
						Toast.makeText(getApplicationContext(), "삭제 성공 하였습니다.", 3000).show();
						
						break;
					}
				}
			}
		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(), "삭제 실패 하였습니다.\n"+e.getMessage().toString(), Toast.LENGTH_LONG).show();

		}catch(IOException es){
			Toast.makeText(getApplicationContext(), "삭제 실패 하였습니다(IO).\n"+es.getMessage().toString(), Toast.LENGTH_LONG).show();
			es.printStackTrace();
		}

	}

	/**
	 * Compares canonical paths after adding a trailing separator, so ".../kpf2/a" is not treated
	 * as inside ".../kpf".
	 */
	private static boolean isInsideFolder(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Depth-first: deletes files, recurses into subfolders, then deletes the now-empty folder
	 * itself.
	 */
	private static void deleteFiles(String path) {
		File pdir = new File(path);
		String[] dirlist = pdir.list();

		for (int i = 0; i < dirlist.length; i++) {
			if(!new File(path + "/" + dirlist[i]).isDirectory()){
				File del = new File(path + "/" + dirlist[i]);
				del.delete();
			}else{
				deleteFiles(path + "/" + dirlist[i] + "/");
			}

		}
		File del = new File(path);
		del.delete();
	}

	/**
	 * 선택한 이슈의 보기 경로를 저장하고 뷰어를 띄우는 쓰레드
	 *
	 */
	class intent_Thread extends Thread{
		/**
		 * Runs off the UI thread and records which issue to open: it sets CProjectSetting.baseUrl,
		 * saves the last-viewed cp, issue, media and folder, then starts Reader_Tab_DNS.
		 */
		private	String jsonItemList = "";
		
		public intent_Thread(String jsonItemList){
			this.jsonItemList = jsonItemList;
		}
		
		@Override
		public void run(){
			super.run();
			
			try {
				//json 데이터를 set 하기 위해 객체 생성
				JSONObject	json = new JSONObject(jsonItemList);

				//파일서버로 부터 다운로드 받을 때 필요한 param정보
				String cp_id = json.getString("cp");
				String media_id = json.getString("media");
				String issue = json.getString("issue");

				StringBuffer view_Path = new StringBuffer();

				view_Path.append(mCFile.getPath().replace(CommonUtilities.MEDIA_ID, "")+"/"+CommonUtilities.MEDIA_ID+"_"+issue);
				// Collapses the double slash left by the path join. Example: ".../kpf//M_12"
				// becomes ".../kpf/M_12".
				CProjectSetting.baseUrl= view_Path.toString().replace("//", "/");


				///////////////////////////////////////////////////////////////////
				//최근본 파일의 데이터 및 이슈 내려받은 파일의 데이터 저장하는 뷰 Path를 따로 생성한다. 
				MySharedPreferences.setLastView_cpid(getApplicationContext(), cp_id);
				MySharedPreferences.setLastView_issue(getApplicationContext(), issue);
				MySharedPreferences.setLastView_Media(getApplicationContext(), media_id);
				// Saves the media folder mCFile, not the issue folder built above.
				MySharedPreferences.setLastView_FilePath(getApplicationContext(), mCFile.getPath());

				Intent intent = new Intent(MainActivity.this,
						Reader_Tab_DNS.class);		
				startActivity(intent);

			} catch (final JSONException e) {
				// The toast is posted to the UI thread because this runs on a worker thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "이슈 보기 실패 하였습니다\n"+e.getMessage().toString(), Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	@Override
	public void onBackPressed() {
		// On the list page two presses within 2 seconds exit, tracked by mExitFlag and cleared by
		// mHandler. On any other page the back press becomes history.back() inside the WebView.
		if(mhtmlpage.getUrl().indexOf("mediaList.html") != -1){
			if(!mExitFlag){
				Toast.makeText(getApplicationContext(), "뒤로 버튼을 한번더 누르시면 종료됩니다.",
						Toast.LENGTH_SHORT).show();
				mExitFlag = true;
				// Message 0 clears mExitFlag after 2000 ms, closing the exit window.
				mHandler.sendEmptyMessageDelayed(0, 2000);		
			}else{
				finish();
			}	
		}else{
			mhtmlpage.loadUrl("javascript:history.back();");
		}
	}

	/**
	 * 페이지 전이 애니메이션
	 * 0.기본 애니메이션
	 * 1~
	 * @param jsonActionData
	 */
	public void swapAni(String jsonActionData){
		// Always applies animation "0" whatever the JSON holds, then sends the page to "url" via
		// location.href.
		try {
			JSONObject jsonAni = new JSONObject(jsonActionData);

			// 페이지 전환 애니메이션 효과
			Animation an = AnimationUtils.loadAnimation(this,mAniMap.get("0"));
			mhtmlpage.setAnimation(an);

			mhtmlpage.loadUrl("javascript:location.href='"+jsonAni.getString("url")+"'");	
		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
		}


	}


	/**
	 * html5 페이지 전이 시 사용할 xml 파일(애니메이션) Map에 mapping
	 */
	private void aniNumSet(){
		// Maps keys "0" to "15" to animation resources; onCreate calls it first because swapAni
		// reads the map.
		mAniMap = new HashMap<String,Integer>();
		mAniMap.put("0",R.anim.anim_0);
		mAniMap.put("1",R.anim.anim_1);
		mAniMap.put("2",R.anim.anim_2);
		mAniMap.put("3",R.anim.anim_3);
		mAniMap.put("4",R.anim.anim_4);
		mAniMap.put("5",R.anim.anim_5);
		mAniMap.put("6",R.anim.anim_6);
		mAniMap.put("7",R.anim.anim_7);
		mAniMap.put("8",R.anim.anim_8);
		mAniMap.put("9",R.anim.anim_9);
		mAniMap.put("10",R.anim.anim_10);
		mAniMap.put("11",R.anim.anim_11);
		mAniMap.put("12",R.anim.anim_12);
		mAniMap.put("13",R.anim.anim_13);
		mAniMap.put("14",R.anim.anim_14);
		mAniMap.put("15",R.anim.anim_15);
	}

	/**
	 * 버전 체크 및 파일 다운로드를 수행하는 쓰레드
	 * 
	 */
	public class DownLoadThread extends Thread{
		/**
		 * The five-argument constructor sets mode "I" for an issue download. The two-argument one
		 * leaves mGubun "" so run picks the startup branches by internetFlag.
		 */
		private	MainActivity	mMain	= null;
		private	String	mGubun	= "";
		private	String	mCpid	= "";
		private	String	mIssue	= "";
		private	String	mMediaId	= "";
		private boolean internetFlag = true;
		/**
		 * 생성자
		 */
		public DownLoadThread(MainActivity main, String gubun,String cp_id,String issue,String media_id) {
			this.mMain	= main;
			this.mGubun	= gubun;
			this.mCpid	= cp_id;
			this.mIssue	= issue;
			this.mMediaId	= media_id;
		}
		public DownLoadThread(MainActivity main,boolean internetFlag) {
			this.mMain	= main;
			this.internetFlag = internetFlag;
		}

		@Override
		public void run(){
			super.run();

			try{
				// Issue mode downloads. Offline startup uses the stored page when its index.html
				// exists and otherwise sends 10001, which closes the app. Online startup runs the
				// version check.
				if(mGubun.equals("I")){
					downloadIssue();
				}else if(internetFlag == false){
					mCFile= new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/kpf/"+CommonUtilities.MEDIA_ID);


					StringBuffer s= new StringBuffer();

					s.append(mCFile.getPath()+"/index.html");

					File file = new File(s.toString());

					if(!file.exists()){
						mHan.sendEmptyMessage(10001);
					}else{
						mHan.sendEmptyMessage(10000);
						mProgressBar.dismiss();

					}

				}else{
					if(versionChk(CommonUtilities.LOGIN_RECIVE_IP+Common.VERSION_FEED.replace("@cpid", CommonUtilities.CP_ID).replace("@mediaid", CommonUtilities.MEDIA_ID),CommonUtilities.LOGIN_RECIVE_IP,CommonUtilities.CP_ID)){
					}
				}
			}catch(Resources.NotFoundException e){
				Toast.makeText(getApplicationContext(), "INI FILE NOT FOUND", Toast.LENGTH_LONG).show();
				mProgressBar.dismiss();
				finish();

			}
		}


		/**
		 * 이슈 다운로드 : 버전 체크, Book.db, zip 다운로드 후 이슈 폴더에 풀고 목록에 추가
		 */
		private void downloadIssue(){
			// Steps in order: version feed (any "Fail" sends 102), version compare (unchanged
			// sends 103), Book.db, issue zip, unzip, then the list update. mCFile must already be
			// set by the startup thread.
			String versionJson = downloadHtml(issueAddr(Common.ISSUE_FEED), "", "");
			if(versionJson.indexOf("Fail") != -1){
				mHan.sendEmptyMessage(102);
				return;
			}
			if(!downloadJsonVersion(versionJson, mCpid, mMediaId, mIssue)){
				mHan.sendEmptyMessage(103);
				return;
			}
			// Makes sure the media folder exists before the issue files are written.
			mCFile.mkdirs();
			String issuePath = mCFile.getPath().replace(CommonUtilities.MEDIA_ID, "") + "/" +CommonUtilities.MEDIA_ID+ "_" +mIssue;
			// Short-circuits left to right, so a failed Book.db skips the zip and a failed zip
			// skips unzip. Any failure sends 102 and leaves the list unchanged.
			if(!downloadHtml(issueAddr(Common.BOOKDB_DOWN), mCpid, mIssue).equals("Success") || !downloadHtml(issueAddr(Common.MEDIA_DOWN), mCpid, mIssue).equals("Success")
					|| !unzip(new File(issuePath + ".zip"), new File(issuePath))){
				mHan.sendEmptyMessage(102);
				return;
			}
			try{
				ArrayList<DownLoadItemListInfo> downInfo = MySharedPreferences.getDownItemList(mMain);
				// The new entry carries the updateTime saved by downloadJsonVersion, which the
				// next version check compares against.
				downInfo.add(new DownLoadItemListInfo(mCpid, mMediaId, mIssue, updateTime));
				MySharedPreferences.setDownItemList(mMain, downInfo);
				mHan.sendEmptyMessage(100);
			}catch(IOException e){
				mHan.sendEmptyMessage(102);
			}
		}

		/**
		 * zip 파일을 폴더에 풀고 zip 파일을 지운다.
		 * @return 성공 여부
		 */
		private boolean unzip(File zipFile, File dir){
			// Copies each entry into dir in 1024-byte chunks, creating parent folders first. The
			// zip is deleted only after every entry is written; any IOException returns false.
			try{
				ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile));
				byte[] buffer = new byte[1024];
				for(ZipEntry entry; (entry = zip.getNextEntry()) != null;){
					File out = new File(dir, entry.getName());
					if(entry.isDirectory()){
						out.mkdirs();
						continue;
					}
					out.getParentFile().mkdirs();
					FileOutputStream fileOutput = new FileOutputStream(out);
					for(int len; (len = zip.read(buffer)) > 0;){
						fileOutput.write(buffer, 0, len);
					}
					fileOutput.close();
				}
				zip.close();
				zipFile.delete();
				return true;
			}catch(IOException e){
				return false;
			}
		}

		private String issueAddr(String path){
			return CommonUtilities.LOGIN_RECIVE_IP+path.replace("@cpid", mCpid).replace("@mediaid", mMediaId).replace("@issue", mIssue);
		}

		/**
		 * On a changed remote updateTime, saves it, downloads and unzips the newsstand into
		 * mCFile, then opens Reader_Tab_DNS and finishes. On an unchanged one it opens
		 * Reader_Tab_DNS directly. If the feed fails, it shows the start page. It always returns
		 * true.
		 */
		private  boolean versionChk(String addr,String ip,String cpid) {
			boolean isVer = true;

			//주소로부터 HTML을 읽어서 String 타입으로 돌려준다.
			String versionJson = downloadHtml(addr.trim(), "", "");


			try {
				String version = "";

				if(versionJson.indexOf("Fail") == -1){
					version= new JSONObject(versionJson).getString("updateTime");

					if(!MySharedPreferences.getVersion(getApplicationContext()).equals(version)){
						MySharedPreferences.setVersion(mMain,version);
						//뉴스스탠드 페이지 덤프
						if(downloadHtml(CommonUtilities.LOGIN_RECIVE_IP+Common.NEWSSTAND_DOWN.replace("@cpid", CommonUtilities.CP_ID).replace("@mediaid", CommonUtilities.MEDIA_ID), "", "").equals("Success")){
							unzip(new File(mCFile, CommonUtilities.MEDIA_ID+".zip"), mCFile);
						}
						Intent intent = new Intent(MainActivity.this, Reader_Tab_DNS.class);
						startActivity(intent);
						finish();
					}else{
						Intent intent = new Intent(MainActivity.this, Reader_Tab_DNS.class);
						startActivity(intent);
						finish();
					}

				}else{
					// On a failed feed, sets the media folder path so later issue work has a base.
					mCFile= new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/kpf/"+CommonUtilities.MEDIA_ID);
					mhtmlpage.loadUrl(CommonUtilities.URL);
					mProgressBar.dismiss();
				}
			}catch (JSONException e) {
				mProgressBar.dismiss();
				finish();

			}
			return isVer;
		}

		/**
		 * 주어진 주소를 연결하고 데이터 다운받고 String 타입으로 돌려준다.
		 * 파일 다운로드가 끝나면 Success를, 에러가 난 경우에는 에러 label을 리턴한다.
		 * 
		 * @param addr
		 * @return String Type(읽은 내용, Success or Fail)
		 */
		private String downloadHtml(String addr,String cp_id,String issue) {
			StringBuilder	html	= new StringBuilder();
			HttpURLConnection	conn	= null;


			FileOutputStream	fileOutput	= null;
			InputStream	inputStream	= null;
			BufferedReader br = null;
			///////////////////////////////////////////////////////////////////////////////////////////////////
			try {
				URL url = new URL("http://" + addr);
				Log.i("down html", addr);

				conn = (HttpURLConnection)url.openConnection();

				if (conn != null) {
					conn.setConnectTimeout(10000);
					conn.setUseCaches(false);


					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

						// The newsstand download matches only when cp_id and issue are empty, as
						// startup passes them; the feed download matches whatever they hold. Both
						// write MEDIA_ID.zip into the media folder and reset mCFile.
						if((addr.indexOf("/mob/newsStand/newsStandDownload.php?cp=") != -1 && cp_id.length() == 0 && issue.length() ==0)||(addr.indexOf("/mob/newsStand/feedContentsDownload.php?cp") != -1)){
							// 데이터를 읽어온다.
							mCFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/kpf/"+ CommonUtilities.MEDIA_ID);
							if (!new File(mCFile.getPath()).exists()) {
								new File(mCFile.getPath()).mkdirs();
							}

							fileOutput =new FileOutputStream(new File(mCFile.getPath() + "/"+ CommonUtilities.MEDIA_ID.toString().trim()+".zip"));

							inputStream = conn.getInputStream();							
							byte[] buffer = new byte[1024];
							int bufferLength = 0; //used to store a temporary size of the buffer
							int sum = 0;
							// now, read through the input buffer and write the contents to the file
							while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
								//add the data in the buffer to the file in the file output stream (the file on the sd card
								fileOutput.write(buffer, 0, bufferLength);
								//add up the size so we know how much is downloaded
								sum += bufferLength;                            
							}
							Log.i("downLoad Size ", sum+"");
							return "Success";

						}else if(addr.toLowerCase().indexOf("bookdb") != -1 && cp_id.length() !=0 && issue.length()!=0){
							//////////////////////////////////////////////////////////////////////////////////////////////////
							// Bookdb 다운로드 
							/////////////////////////////////////////////////////////////////////////////////////////////
							if(mCFile.exists()){

								// Creates the issue folder, so Book.db and later the unzipped
								// files share it.
								if(!new File(mCFile.getPath().replace(CommonUtilities.MEDIA_ID, "") + "/" +CommonUtilities.MEDIA_ID+ "_" +issue).exists()){
									new File(mCFile.getPath().replace(CommonUtilities.MEDIA_ID, "") + "/" +CommonUtilities.MEDIA_ID+ "_" +issue).mkdirs();
								}

								fileOutput = new FileOutputStream(new File(mCFile.getPath().replace(CommonUtilities.MEDIA_ID, "") + "/" +CommonUtilities.MEDIA_ID+ "_" +issue+ "/" + "Book.db"));

								// 데이터를 읽어온다.
								inputStream = conn.getInputStream();

								byte[] buffer = new byte[1024];
								int bufferLength = 0; //used to store a temporary size of the buffer
								int sum = 0;
								// now, read through the input buffer and write the contents to the file
								while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
									//add the data in the buffer to the file in the file output stream (the file on the sd card
									fileOutput.write(buffer, 0, bufferLength);
									//add up the size so we know how much is downloaded
									sum += bufferLength;                            
								}
								Log.i("downLoad Size ", sum+"");
								return "Success";

							}else{
								// Returns "" here, which downloadIssue treats as failure because
								// it is not "Success".
								Toast.makeText(getApplicationContext(), "Book.DB 다운로드 실패 하였습니다.", Toast.LENGTH_LONG).show();

								conn.disconnect();
								return html.toString();
							}
							//////////////////////////////////////////////////////////////////////////////////////////////////
							// Bookdb 다운로드 
							/////////////////////////////////////////////////////////////////////////////////////////////
						}else if(addr.toLowerCase().indexOf("mediadownload") != -1&& cp_id.length() != 0 && issue.length()!=0 ){
							//////////////////////////////////////////////////////////////////////////////////////////////////
							// 이슈 zip 다운로드
							/////////////////////////////////////////////////////////////////////////////////////////////

							if(mCFile.exists()){

								fileOutput = new FileOutputStream(new File(mCFile.getPath().replace(CommonUtilities.MEDIA_ID, "") + "/" +CommonUtilities.MEDIA_ID+ "_" +issue+ ".zip"));


								// 데이터를 읽어온다.
								inputStream = conn.getInputStream();							

								byte[] buffer = new byte[1024];
								int bufferLength = 0; //used to store a temporary size of the buffer
								int sum = 0;
								// now, read through the input buffer and write the contents to the file
								while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
									//add the data in the buffer to the file in the file output stream (the file on the sd card
									fileOutput.write(buffer, 0, bufferLength);
									//add up the size so we know how much is downloaded
									sum += bufferLength;                            
								}
								Log.i("downLoad Size ", sum+"");
								return "Success";

							}else{
								Toast.makeText(getApplicationContext(), "Issue 다운로드 실패 하였습니다.", Toast.LENGTH_LONG).show();

								conn.disconnect();
								return html.toString();
							}

							//////////////////////////////////////////////////////////////////////////////////////////////////
							// 이슈 zip 다운로드
							/////////////////////////////////////////////////////////////////////////////////////////////
						}else{
							// Text replies are read as UTF-8 and each line gets '\n'.
							br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
							while (true) {
								String line = br.readLine();
								if (line == null) break;
								html.append(line + '\n');
							}
						}

					}
					// Reached only for text replies or non-200 codes; the file branches return
					// earlier.
					conn.disconnect();
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();

				return "Fail-UnknownHostException Error";
			} catch (SocketException e) {
				return "Fail-SocketException Error";
			} catch (Exception e) {
				return "Fail-Exception Error";
			} finally {

				// Streams are closed in finally, so they close on success returns and on errors
				// alike.
				if (fileOutput != null) {
					try {
						fileOutput.close();
					} catch (IOException e) { }
				}

				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) { }
				}     

				if (fileOutput != null) {
					try {
						fileOutput.close();
					} catch (IOException e) { }
				}     

				if (br != null) {
					try {
						br.close();
					} catch (IOException e) { }
				}

			}

			// Empty for non-200 replies, so callers see neither "Success" nor "Fail".
			return html.toString();

		}
	}

	/**
	 * Opens the settings screen with a fade-in over a held current screen.
	 */
	public void setting(){
		Intent intent = new Intent(MainActivity.this, Setting.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	/**
	 * Reloads the start page when an update is flagged. Both branches reset CHybridApp.exit and
	 * mediaViewCount, so each return here starts counting from zero. The activity finishes only
	 * when exit is set and the count is exactly 2.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if(Reader_Tab_DNS.UPDATEYN.trim().equals("Y")){
			mhtmlpage.loadUrl(CommonUtilities.URL);
		}

		if(CHybridApp.exit == true && CHybridApp.mediaViewCount == 2){
			CHybridApp.exit = false;
			CHybridApp.mediaViewCount = 0;
			finish();
		}else{
			CHybridApp.exit = false;
			CHybridApp.mediaViewCount = 0;
		}

	}

	/**
	 * Sets MediaPopup width and height from strings. Errors are ignored, so if height fails to
	 * parse, width keeps its new value and height its old one.
	 */
	public static void size(String json){

		try {
			JSONObject jsonobj= new JSONObject(json);

			MediaPopup.width = Integer.parseInt(jsonobj.getString("width"));
			MediaPopup.height = Integer.parseInt(jsonobj.getString("height"));

		} catch (Exception e) {
		}		

	}

	/**
	 * MediaPopup.url is set before the activity starts so the popup can read it; a missing "url"
	 * leaves everything unchanged.
	 */
	public void popupShow(String json){
		try {
			String  url= new JSONObject(json).getString("url");

			MediaPopup.url = url;

			Intent intent = new Intent(MainActivity.this,MediaPopup.class);
			startActivity(intent);
		}catch (Exception e) {
		}

	}

}
