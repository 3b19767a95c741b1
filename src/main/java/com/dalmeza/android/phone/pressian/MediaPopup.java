/*
 * Popup with a single WebView sized by the static width and height, loading the static url.
 * Callers set these fields before starting it, as Reader_Tab_DNS.popupShow does with url. It
 * registers the same HybridApp bridge, and its close, script and network-state methods use
 * Reader_Tab_DNS's static helpers against this popup's own WebView.
 */
package com.dalmeza.android.phone.pressian;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 페이지가 연 팝업. url 을 width x height 크기의 WebView 로 보여준다.
 */
public class MediaPopup extends Activity {
	/**
	 * Read only in onCreate, so a change made after the popup opens has no effect on it.
	 */
	public static String url = "";
	/**
	 * width and height are static, so a size set for one popup carries over to the next.
	 */
	public static int width = ViewGroup.LayoutParams.MATCH_PARENT;
	public static int height = ViewGroup.LayoutParams.MATCH_PARENT;
	private WebView mWeb = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWeb = new WebView(this);
		MainActivity.webSetting(mWeb);
		mWeb.addJavascriptInterface(new CHybridApp(this), "HybridApp");
		setContentView(mWeb, new ViewGroup.LayoutParams(width, height));
		mWeb.loadUrl(url);
	}

	public void closeFinish() {
		finish();
	}

	public void runScript(String json) {
		Reader_Tab_DNS.runScriptIn(this, mWeb, json);
	}

	public void networkStateSend(String json) {
		Reader_Tab_DNS.networkState(this, mWeb, json);
	}
}
