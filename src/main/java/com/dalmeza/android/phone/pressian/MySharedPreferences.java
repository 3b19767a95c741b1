/*
 * Static accessors over the app's default SharedPreferences, one key per value, with no state kept
 * between calls. String getters return "" when a key is absent. Every string setter reads the
 * current value first and commits only when it differs, so repeating the same value skips the disk
 * write. Lists are stored as strings made by ObjectSerializer and read back with an empty list as
 * the fallback. None of these keys are in the "pref" file used by Pref or the "CTP_PREFS" file
 * opened by Prefs.
 */
package com.dalmeza.android.phone.pressian;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;

public class MySharedPreferences {

	public static String getVersion(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		// A missing key and a stored empty string both come back as "".
		String version = prefs.getString("version", "");
		return version;
	}

	public static void setVersion(Context c, String ver) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("version", "");
		// str is never null because of the "" default, so a null ver causes no
		// NullPointerException here; the comparison fails and the write goes ahead.
		if (!str.equals(ver)) {
			Editor editor = prefs.edit();
			editor.putString("version", ver);
			// commit blocks until the write finishes, and its boolean result is ignored.
			editor.commit();
		}
	}

	public static void setComNotice(Context c, ArrayList<GCMInfo> arr) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		Editor editor = prefs.edit();
		try {
			// If serialization throws, nothing is put for "gooji", and the commit leaves the
			// stored list as it was.
			editor.putString("gooji", ObjectSerializer.serialize(arr));
		} catch (IOException e) {

		}
		editor.commit();
	}

	public static ArrayList<GCMInfo> getComNotice(Context c) throws IOException {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		// The fallback is the serialized form of an empty list, so a missing key gives an empty
		// ArrayList rather than null. That fallback is serialized on every call, even when the key
		// exists, because Java evaluates arguments first. The cast checks only for ArrayList, not
		// the element type.
		return (ArrayList<GCMInfo>) ObjectSerializer.deserialize(prefs.getString("gooji",
				ObjectSerializer.serialize(new ArrayList<GCMInfo>())));
	}

	public static String getLastCpID(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		// Returns the upper-cased form that setLastCpID stores, or "" if it was never set.
		String cp_id = prefs.getString("lastcp", "");
		return cp_id;
	}

	public static void setLastCpID(Context c, String cp_id) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("lastcp", "");
		// The comparison ignores case and the value is stored upper-cased. With "AB12" stored,
		// "ab12" writes nothing, while "cd34" stores "CD34". A null cp_id throws
		// NullPointerException at toUpperCase.
		if (!str.toUpperCase().equals(cp_id.toUpperCase())) {
			Editor editor = prefs.edit();
			editor.putString("lastcp", cp_id.toUpperCase());
			editor.commit();
		}
	}

	public static String getLastKey(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String key = prefs.getString("key", "");
		return key;
	}

	public static void setLastKey(Context c, String key) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		// Only getLastKey and setLastKey use the key "key" in this class.
		String str = prefs.getString("key", "");
		if (!str.equals(key)) {
			Editor editor = prefs.edit();
			editor.putString("key", key);
			editor.commit();
		}
	}

	public static String getLastTitle(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String title = prefs.getString("ltitle", "");
		return title;
	}

	public static void setLastTitle(Context c, String ltitle) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("ltitle", "");
		if (!str.equals(ltitle)) {
			Editor editor = prefs.edit();
			editor.putString("ltitle", ltitle);
			editor.commit();
		}
	}

	public static String getLastType(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		// The key "type" holds whatever string the caller passed; nothing here limits its values.
		String type = prefs.getString("type", "");
		return type;
	}

	public static void setLastType(Context c, String type) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("type", "");
		if (!str.equals(type)) {
			Editor editor = prefs.edit();
			editor.putString("type", type);
			editor.commit();
		}
	}

	public static void setViewKey(Context c, ArrayList<ViewKeyArr> arr) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		Editor editor = prefs.edit();
		try {
			// This follows the same pattern as setComNotice under "keyarr": a serialization
			// failure leaves the earlier list in place.
			editor.putString("keyarr", ObjectSerializer.serialize(arr));
		} catch (IOException e) {

		}
		editor.commit();
	}

	public static ArrayList<ViewKeyArr> getViewKey(Context c) throws IOException {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		// A missing "keyarr" yields an empty list, and an IOException from serialize or
		// deserialize reaches the caller.
		return (ArrayList<ViewKeyArr>) ObjectSerializer.deserialize(prefs.getString("keyarr",
				ObjectSerializer.serialize(new ArrayList<ViewKeyArr>())));
	}

	public static String getLastMediaID(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String media_id = prefs.getString("lastmediaid", "");
		return media_id;
	}

	public static void setLastMediaID(Context c, String media_id) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("lastmediaid", "");
		// Like setLastCpID, the comparison ignores case and the value is stored upper-cased, here
		// under "lastmediaid", which is a different key from "lastmedia".
		if (!str.toUpperCase().equals(media_id.toUpperCase())) {
			Editor editor = prefs.edit();
			editor.putString("lastmediaid", media_id.toUpperCase());
			editor.commit();
		}
	}

	public static void setDownItemList(Context c, ArrayList<DownLoadItemListInfo> downArr) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		Editor editor = prefs.edit();
		try {
			// The whole list is replaced on each call, so adding one entry means reading the list,
			// changing it and passing all of it back.
			editor.putString("downlist", ObjectSerializer.serialize(downArr));
		} catch (IOException e) {

		}
		editor.commit();
	}

	public static ArrayList<DownLoadItemListInfo> getDownItemList(Context c) throws IOException {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		// Changes to the returned list are not stored until it is passed back to setDownItemList.
		return (ArrayList<DownLoadItemListInfo>) ObjectSerializer.deserialize(prefs.getString("downlist",
				ObjectSerializer.serialize(new ArrayList<DownLoadItemListInfo>())));
	}

	public static String getLastView_Media(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		// Reads "lastmedia", which setLastView_Media compares case-sensitively, unlike
		// "lastmediaid".
		String lastmedia = prefs.getString("lastmedia", "");
		return lastmedia;
	}

	public static void setLastView_Media(Context c, String lastmedia) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("lastmedia", "");
		if (!str.equals(lastmedia)) {
			Editor editor = prefs.edit();
			editor.putString("lastmedia", lastmedia);
			editor.commit();
		}
	}

	public static String getLastView_cpid(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String lastcpid = prefs.getString("lastcpid", "");
		return lastcpid;
	}

	public static void setLastView_cpid(Context c, String cpid) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		// Uses the key "lastcpid", which is separate from "lastcp" used by setLastCpID, and
		// compares it with case.
		String str = prefs.getString("lastcpid", "");
		if (!str.equals(cpid)) {
			Editor editor = prefs.edit();
			editor.putString("lastcpid", cpid);
			editor.commit();
		}
	}

	public static String getLastView_issue(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String lastissue = prefs.getString("lastissue", "");
		return lastissue;
	}

	public static void setLastView_issue(Context c, String issue) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("lastissue", "");
		if (!str.equals(issue)) {
			Editor editor = prefs.edit();
			editor.putString("lastissue", issue);
			editor.commit();
		}
	}

	/**
	 * Each last-view value has its own key, so changing one never clears the stored media, cpid,
	 * issue or file path.
	 */
	public static String getLastView_FilePath(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String lastfile = prefs.getString("lastfile", "");
		return lastfile;
	}

	public static void setLastView_FilePath(Context c, String filepath) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("lastfile", "");
		if (!str.equals(filepath)) {
			Editor editor = prefs.edit();
			editor.putString("lastfile", filepath);
			editor.commit();
		}
	}

	public static String getModel(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String model = prefs.getString("model", "");
		return model;
	}

	public static void setModel(Context c, String model) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("model", "");
		if (!str.equals(model)) {
			Editor editor = prefs.edit();
			editor.putString("model", model);
			editor.commit();
		}
	}

	public static String getDeviceID(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String deviceid = prefs.getString("deviceid", "");
		return deviceid;
	}

	public static void setDeviceID(Context c, String deviceID) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		// deviceid is written only when it changes, so a value set once stays across launches
		// until a different one is set.
		String str = prefs.getString("deviceid", "");
		if (!str.equals(deviceID)) {
			Editor editor = prefs.edit();
			editor.putString("deviceid", deviceID);
			editor.commit();
		}
	}

	public static void setDeviceToken(Context c, String deviceToken) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		// The key is "DeviceToken" with a capital D, unlike the lower-case "deviceid"; the getter
		// and setter must use the same spelling.
		String str = prefs.getString("DeviceToken", "");
		if (!str.equals(deviceToken)) {
			Editor editor = prefs.edit();
			editor.putString("DeviceToken", deviceToken);
			editor.commit();
		}
	}

	public static String getDeviceToken(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String DeviceToken = prefs.getString("DeviceToken", "");
		return DeviceToken;
	}

	public static String getLoginID(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String loginid = prefs.getString("loginid", "");
		return loginid;
	}

	public static void setLoginID(Context c, String loginid) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		// An empty loginid and an absent one both read back as "" from getLoginID.
		String str = prefs.getString("loginid", "");
		if (!str.equals(loginid)) {
			Editor editor = prefs.edit();
			editor.putString("loginid", loginid);
			editor.commit();
		}
	}

	public static String getLoginPass(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String loginpass = prefs.getString("loginpass", "");
		return loginpass;
	}

	public static void setLoginPass(Context c, String loginpass) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("loginpass", "");
		if (!str.equals(loginpass)) {
			Editor editor = prefs.edit();
			editor.putString("loginpass", loginpass);
			editor.commit();
		}
	}

	public static String get3GPopup(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		// Both 3G values are kept as strings, not booleans, and the "" default is what callers see
		// before the first set.
		String popup = prefs.getString("3GPopup", "");
		return popup;
	}

	public static void set3GPopup(Context c, String G3Popup) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("3GPopup", "");
		if (!str.equals(G3Popup)) {
			Editor editor = prefs.edit();
			editor.putString("3GPopup", G3Popup);
			editor.commit();
		}
	}

	public static String get3GOk(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String okString = prefs.getString("3GOk", "");
		return okString;
	}

	public static void set3GOk(Context c, String yn) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("3GOk", "");
		if (!str.equals(yn)) {
			Editor editor = prefs.edit();
			editor.putString("3GOk", yn);
			editor.commit();
		}
	}

	public static String getPush(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		// "pushok" is in the default preferences, not under Pref.NOTI_USE in the "pref" file that
		// MenuFragment writes, so the two settings do not follow each other.
		String pushok = prefs.getString("pushok", "");
		return pushok;
	}

	public static void setPush(Context c, String pushok) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("pushok", "");
		if (!str.equals(pushok)) {
			Editor editor = prefs.edit();
			editor.putString("pushok", pushok);
			editor.commit();
		}
	}

	/**
	 * The three keys gplcpid, gplMediaid and gplID are kept apart from the last-view and last-cp
	 * keys, and each is compared with case.
	 */
	public static String getGaPanLastCpid(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String gplcpid = prefs.getString("gplcpid", "");
		return gplcpid;
	}

	public static void setGaPanLastCpid(Context c, String gplcpid) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("gplcpid", "");
		if (!str.equals(gplcpid)) {
			Editor editor = prefs.edit();
			editor.putString("gplcpid", gplcpid);
			editor.commit();
		}
	}

	public static String getGaPanLastMediaid(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String gplMediaid = prefs.getString("gplMediaid", "");
		return gplMediaid;
	}

	public static void setGaPanLastMediaid(Context c, String gplMediaid) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("gplMediaid", "");
		if (!str.equals(gplMediaid)) {
			Editor editor = prefs.edit();
			editor.putString("gplMediaid", gplMediaid);
			editor.commit();
		}
	}

	public static String getGaPanLastID(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String gplID = prefs.getString("gplID", "");
		return gplID;
	}

	public static void setGaPanLastID(Context c, String gplID) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("gplID", "");
		if (!str.equals(gplID)) {
			Editor editor = prefs.edit();
			editor.putString("gplID", gplID);
			editor.commit();
		}
	}

	public static String getFirstExecute(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		// firstExe, firstSetExe and FirstGuide are independent keys, and each reads as "" until
		// its setter stores something else.
		String firstids = prefs.getString("firstExe", "");
		return firstids;
	}

	public static void setFirstExecute(Context c, String exe) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("firstExe", "");
		if (!str.equals(exe)) {
			Editor editor = prefs.edit();
			editor.putString("firstExe", exe);
			editor.commit();
		}
	}

	public static String getFirstSetExe(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String firstSetids = prefs.getString("firstSetExe", "");
		return firstSetids;
	}

	public static void setFirstSetExe(Context c, String exe) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("firstSetExe", "");
		if (!str.equals(exe)) {
			Editor editor = prefs.edit();
			editor.putString("firstSetExe", exe);
			editor.commit();
		}
	}

	public static String getFirstGuide(Context c) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		String guide = prefs.getString("FirstGuide", "");
		return guide;
	}

	public static void setFirstGuide(Context c, String exe) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		String str = prefs.getString("FirstGuide", "");
		if (!str.equals(exe)) {
			Editor editor = prefs.edit();
			editor.putString("FirstGuide", exe);
			editor.commit();
		}
	}

}
