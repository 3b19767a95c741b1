/*
 * Process-wide connection settings and ids, kept in mutable statics that other classes and the
 * tests overwrite. There is also a blocking helper that fetches a URL as text, which DBGcmRegister
 * calls from its own thread.
 */
package com.dalmeza.android.phone.pressian;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommonUtilities {
	//GCM 발신자 아이디
	public static String SENDER_ID = "100000000001";
	//푸시 서버
	public static String IP = "127.0.0.1";
	public static String PORT = "8090";
	public static String CP_ID = "cp01";
	public static String MEDIA_ID = "media01";
	public static String MEDIA_NAME = "NEWSSTAND";
	//뉴스스탠드 페이지
	public static String URL = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/kpf/" + MEDIA_ID + "/index.html";
	//푸시 서버가 준 디바이스 번호
	public static String DEVICENUM = "";
	//컨텐츠 서버 (host:port)
	public static String LOGIN_RECIVE_IP = "127.0.0.1:8090";

	//주소의 응답을 UTF-8 문자열로 돌려준다
	static String readText(String addr) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(addr).openConnection();
		// Only connecting has a 10 second limit; no read timeout is set here.
		conn.setConnectTimeout(10000);
		BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		StringBuilder text = new StringBuilder();
		// readLine strips line breaks, so the lines are joined with nothing between them: a reply
		// of "a" and "b" on two lines returns "ab".
		for (String line; (line = br.readLine()) != null;) {
			text.append(line);
		}
		br.close();
		conn.disconnect();
		return text.toString();
	}
}
