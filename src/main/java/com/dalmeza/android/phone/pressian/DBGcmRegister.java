/*
 * Background thread that registers the push id with the push server at mIp:mPort. It reads
 * deviceNum from the JSON reply into CommonUtilities.DEVICENUM, then saves the id in preferences.
 * Any failure, network or JSON, is only logged and leaves both values as they were.
 */
package com.dalmeza.android.phone.pressian;

import android.content.Context;
import android.util.Log;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 푸시 등록 아이디를 푸시 서버에 등록하는 쓰레드.
 * 서버가 준 디바이스 번호를 CommonUtilities.DEVICENUM 에 둔다.
 */
public class DBGcmRegister extends Thread {
	//푸시로 시작된 경우 "Y"
	public static String PUSH = "N";
	private String mIp = "";
	private String mPort = "";
	private String mRegId = "";
	private Context mContext = null;
	private String mGubun = "";

	public DBGcmRegister(String ip, String port, String regId, Context context, String gubun) {
		mIp = ip;
		mPort = port;
		mRegId = regId;
		mContext = context;
		mGubun = gubun;
	}

	@Override
	public void run() {
		try {
			// Only the registration id is URL-encoded; cp, media and gubun are sent as they stand.
			String result = CommonUtilities.readText("http://" + mIp + ":" + mPort + "/push/register.php?regid=" + URLEncoder.encode(mRegId, "UTF-8")
					+ "&cp=" + CommonUtilities.CP_ID + "&media=" + CommonUtilities.MEDIA_ID + "&gubun=" + mGubun);
			CommonUtilities.DEVICENUM = new JSONObject(result).getString("deviceNum");
			// Runs only after the reply parsed, so the token is stored only once the server has
			// given a device number.
			MySharedPreferences.setDeviceToken(mContext, mRegId);
		} catch (Exception e) {
			Log.i("DBGcmRegister", "register fail " + e);
		}
	}
}
