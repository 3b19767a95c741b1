package com.dalmeza.android.phone.pressian;

public class Common {
	//미디어 버전 피드
	public static final String VERSION_FEED = "/mob/newsStand/versionFeed.php?cp=@cpid&media=@mediaid";
	//뉴스스탠드 zip 다운로드
	public static final String NEWSSTAND_DOWN = "/mob/newsStand/newsStandDownload.php?cp=@cpid&media=@mediaid";
	//이슈 버전 피드
	public static final String ISSUE_FEED = VERSION_FEED + "&issue=@issue";
	//이슈 Book.db 다운로드
	public static final String BOOKDB_DOWN = "/mob/newsStand/bookdbDownload.php?cp=@cpid&media=@mediaid&issue=@issue";
	//이슈 zip 다운로드
	public static final String MEDIA_DOWN = "/mob/newsStand/mediaDownload.php?cp=@cpid&media=@mediaid&issue=@issue";
	//미디어 페이지
	public static final String MEDIA_PAGE = "/mob/newsStand/mediaPage.php?cp=@cpid&media=@mediaid";
}
