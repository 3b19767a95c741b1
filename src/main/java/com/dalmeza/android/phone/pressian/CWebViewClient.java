/*
 * Keeps every link the user follows inside the same WebView rather than handing it to another app.
 */
package com.dalmeza.android.phone.pressian;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CWebViewClient extends WebViewClient {
	public CWebViewClient(MainActivity context, String yn) {
	}

	//페이지 이동은 앱의 WebView 안에서 처리
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells WebView this load is already handled, so it does not load the URL a
		// second time.
		return true;
	}
}
