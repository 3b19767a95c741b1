/*
 * Shared static paths: the folder of the open issue and the name of the app subfolder inside it.
 */
package com.dalmeza.android.phone.pressian;

public class CProjectSetting {
	//열린 이슈의 폴더
	public static String baseUrl = "";
	//이슈 폴더 안에서 init.ini 와 LogData.log 를 담는 폴더
	public static String appName = "/app";
}
