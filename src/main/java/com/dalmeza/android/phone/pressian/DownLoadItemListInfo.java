/*
 * Serializable record of one downloaded issue: cp id, media id, issue key and update time, all
 * fixed at construction. Being Serializable lets ObjectSerializer turn it into a string.
 */
package com.dalmeza.android.phone.pressian;

import java.io.Serializable;

public class DownLoadItemListInfo implements Serializable {
	private String cp_id = "";
	private String media_id = "";
	private String issue = "";
	private String updatetime = "";

	public DownLoadItemListInfo(String cp_id, String media_id, String issue, String updatetime) {
		this.cp_id = cp_id;
		this.media_id = media_id;
		this.issue = issue;
		this.updatetime = updatetime;
	}

	public String getCp_id() {
		return cp_id;
	}

	public String getMedia_id() {
		return media_id;
	}

	public String getIssue() {
		return issue;
	}

	public String getUpdatetime() {
		return updatetime;
	}
}
