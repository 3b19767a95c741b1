/*
 * Immutable pair of a page number and a page name; Reader_Tab_DNS builds one per Book.db page row
 * to fill the contents list.
 */
package com.dalmeza.android.phone.pressian;

public class CPageInfo_summary {
	private String pageNum = "";
	private String pageName = "";

	public CPageInfo_summary(String pageNum, String pageName) {
		this.pageNum = pageNum;
		this.pageName = pageName;
	}

	public String getPageNum() {
		return pageNum;
	}

	public String getPageName() {
		return pageName;
	}
}
