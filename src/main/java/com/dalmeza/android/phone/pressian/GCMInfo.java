/*
 * Holds one notice record as strings that all start empty, and orders records by their update time
 * so a list of them can be sorted with Collections.sort. Being Serializable, a whole record or
 * list can be written out and read back as one object.
 */
package com.dalmeza.android.phone.pressian;

import java.io.Serializable;

public class GCMInfo implements Serializable, Comparable 
{

	/**
	 * Notice key, matched after trimming against the stored viewed keys to colour seen rows, and
	 * against the last pushed key to choose a tab.
	 */
	private String key_id = "";
	/**
	 * cp 회사 아이디
	 */
	private String cp_id = "";
	/**
	 * 미디어 아이디 
	 */
	private String media_id = "";
	/**
	 * 기사 타입
	 */
	private String notice_type = "";
	/**
	 * 뉴스 제목
	 */
	private String title = "";
	/**
	 * 뉴스 내용
	 */
	private String desc = "";
	/**
	 * 뉴스 테이블 key
	 */
	private String news_id = "";
	/**
	 * 위젯아이디
	 */
	private String widget_id = "";
	/**
	 * 사용자아이디
	 */
	private String user_id = "";
	/**
	 * 등록된 횟수
	 */
	private String notice_cnt = "";
	/**
	 * 전송일시
	 */
	private String send_dt = "";
	/**
	 * 등록일시
	 */
	private String insert_dt = "";
	/**
	 * 수정일시
	 */
	private String update_dt = "";
	
	
	public String getKey_id() {
		return key_id;
	}
	public void setKey_id(String key_id) {
		this.key_id = key_id;
	}
	public String getCp_id() {
		return cp_id;
	}
	public void setCp_id(String cp_id) {
		this.cp_id = cp_id;
	}
	public String getMedia_id() {
		return media_id;
	}
	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}
	public String getNotice_type() {
		return notice_type;
	}
	public void setNotice_type(String notice_type) {
		this.notice_type = notice_type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getNews_id() {
		return news_id;
	}
	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}
	public String getWidget_id() {
		return widget_id;
	}
	public void setWidget_id(String widget_id) {
		this.widget_id = widget_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getNotice_cnt() {
		return notice_cnt;
	}
	public void setNotice_cnt(String notice_cnt) {
		this.notice_cnt = notice_cnt;
	}
	public String getSend_dt() {
		return send_dt;
	}
	public void setSend_dt(String send_dt) {
		this.send_dt = send_dt;
	}
	public String getInsert_dt() {
		return insert_dt;
	}
	public void setInsert_dt(String insert_dt) {
		this.insert_dt = insert_dt;
	}
	public String getUpdate_dt() {
		return update_dt;
	}
	public void setUpdate_dt(String update_dt) {
		this.update_dt = update_dt;
	}
	/**
	 * Ordering is a plain string comparison of update_dt, so times sort chronologically only when
	 * they share one fixed-width format: "9:00" sorts after "10:00" because '9' is greater than
	 * '1'.
	 */
	@Override
	public int compareTo(Object other) {
	    return this.update_dt.compareTo(((GCMInfo)other).getUpdate_dt());
	}	

	
}
