/*
 * Sends article view counts to a log server and keeps the unsent ones on disk to retry later.
 * logSend tries a live send first; if that fails, it appends the type, ID and a timestamp to the
 * three parallel lists of the CLogData held in logData and serializes that object to LogData.log
 * in the app folder. sendLocalLog reloads the file, resends each entry, drops the ones that went
 * through, and deletes the file once it is empty. The server address, service and agent come from
 * init.ini in the same folder; without that file every send counts as done.
 */
package com.dalmeza.android.phone.pressian;

import android.text.format.Time;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class CLogData implements Serializable{

	/**
	 * Holds the queued entries: the saved object's own lists carry the data, while this outer
	 * instance only loads and writes it.
	 */
	private CLogData logData;
	/**
	 * Parallel lists: index i in all three describes one queued entry, so they are always added to
	 * and removed from together.
	 */
	private ArrayList<String> articleTypes;
	private ArrayList<String> articleIDs;
	private ArrayList<String> articleTimes;

	/**
	 * Returns the body with a newline after each line, or an empty string on any error or non-200
	 * status. In local mode a 200 reply returns null without reading the body, and callers take
	 * null as sent.
	 */
	private String sendLogData(String addr, boolean isLocalSend) {
		BufferedReader br = null;
		StringBuilder html = new StringBuilder();
		try {
			URL url = new URL(addr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (conn != null) {

				// Only the connect timeout is set here; reads get no timeout from this code.
				conn.setConnectTimeout(10000);
				conn.setUseCaches(false);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// Stream from server
					if (isLocalSend) {
						conn.disconnect();
						return null;
					}
					br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					while (true) {
						String line = br.readLine();
						if (line == null)
							break;
						html.append(line);
						html.append('\n');
					}
				}
				conn.disconnect();
			}
		} catch (Exception ex) {
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException e) {

			}
		}
		return html.toString();
	}

	public void sendLocalLog() {
		// Does nothing unless a saved log file exists and reads back.
		if (logDataload()) {
			sendLogToServer(0, null, true);
		}
	}

	public void logSend(String articleType, String articleID) {
		// The live send always uses define=3; articleType is only recorded in the queue.
		if (!sendLogToServer(3, articleID, false)) {
			// 전송 실패 시 로컬에 저장

			if (!logDataload()) {
				logData = new CLogData();
				logData.articleTypes = new ArrayList<String>();
				logData.articleIDs = new ArrayList<String>();
				logData.articleTimes = new ArrayList<String>();
			}

			logData.articleTypes.add(articleType);
			logData.articleIDs.add(articleID);
			Time t = new Time();
			t.setToNow();
			// Month is 0-based, hence +1, and fields are not zero-padded, with the space already
			// encoded as %20, e.g. month index 2, day 7, 14:05:09 gives year-3-7%2014:5:9.
			String date = t.year + "-" + (t.month + 1) + "-" + t.monthDay + "%20" + t.hour + ":" + t.minute + ":" + t.second;
			logData.articleTimes.add(date);
			logDataSave();
		}
	}

	// 로그 전송 성공여부 리턴 localSend의 경우 항상 true
	private boolean sendLogToServer(int articleType, String articleID, boolean isLocalSend) {
		String resultMsg;

		File iniurl = new File(CProjectSetting.baseUrl + CProjectSetting.appName + "/init.ini");
		// A missing init.ini counts as success, so logSend queues nothing and sendLocalLog leaves
		// the file in place.
		if (iniurl.isFile() == false) {
			return true;
		}

		Properties ini = new Properties();
		try {
			FileInputStream iniFile = new FileInputStream(CProjectSetting.baseUrl + CProjectSetting.appName + "/init.ini");
			try {
				ini.load(iniFile);
			} finally {
				iniFile.close();
			}

			String service = ini.getProperty("service");
			String target = ini.getProperty("target");
			String ip = ini.getProperty("ip");

			if (isLocalSend) {
				for (int i = 0; i < logData.articleIDs.size(); i++) {
					String url = ip + "/?cmd=counter&define=" + logData.articleTypes.get(i) + "&service=" + service + "&key="
							+ logData.articleIDs.get(i) + "&info=GOOD&agent=" + target + "&time=" + logData.articleTimes.get(i);
					// 보낸 로그만 지우고 보내지 못한 로그는 다음에 다시 보낸다
					if (sendLogData(url, isLocalSend) == null) {
						// Removing at i and then stepping i back keeps the loop on the entry that
						// shifted into this slot.
						logData.articleTypes.remove(i);
						logData.articleIDs.remove(i);
						logData.articleTimes.remove(i--);
					}
				}
				File logfile = new File(CProjectSetting.baseUrl + CProjectSetting.appName + "/LogData.log");
				// Deletes the file once every entry is sent; otherwise it rewrites the file with
				// only the unsent ones.
				if (logData.articleIDs.isEmpty()) {
					logfile.delete();
				} else {
					logDataSave();
				}
				return true;
			} else {
				String url = ip + "/?cmd=counter&define=" + articleType + "&service=" + service + "&key=" + articleID + "&info=GOOD&agent=" + target;
				resultMsg = sendLogData(url, isLocalSend);
				JSONObject resultjson = new JSONObject(resultMsg);
				// A result of T, in any case, means success; an empty or non-JSON reply throws
				// JSONException and the method returns false.
				return resultjson.getString("result").equalsIgnoreCase("T");
			}

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (JSONException e) {
		}

		return false;
	}

	private void logDataSave() {
		ObjectOutputStream oos = null;
		try {
			// Overwrites the whole file with logData each time; write errors are ignored.
			oos = new ObjectOutputStream(new FileOutputStream(CProjectSetting.baseUrl + CProjectSetting.appName + "/LogData.log")); // 로그를 담을 Data

			oos.writeObject(logData);

			oos.flush();
		} catch (Exception Ex) {
		} finally {
			try {
				oos.close();
			} catch (Exception ex) {
			}
		}
	}

	// 읽을 수 있는 저장된 로그가 있을 시 true, 없을 시 false
	private boolean logDataload() {
		File logfile = new File(CProjectSetting.baseUrl + CProjectSetting.appName + "/LogData.log");
		if (logfile.isFile() == false) {
			return false;
		}

		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(CProjectSetting.baseUrl + CProjectSetting.appName + "/LogData.log"));
			// If reading fails, logData keeps whatever value it had before, so the result can
			// reflect an earlier object.
			logData = (CLogData) ois.readObject();

		} catch (Exception Ex) {
		} finally {
			try {
				if (ois != null)
					ois.close();
			} catch (IOException ex) {
			}
		}

		return logData != null;
	}

}
