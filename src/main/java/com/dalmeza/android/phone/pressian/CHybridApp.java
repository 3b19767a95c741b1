/*
 * Bridges web content and the native screens: each method takes a JSON string (or nothing) and
 * relays it to the host that built this instance, which is a MainActivity, a MediaPopup or a
 * Reader_Tab_DNS, each set by its own constructor. Most methods forward the string to a host
 * method. Others set static Reader_Tab_DNS fields such as nowdetailview and then post a numeric
 * code to the handler, whose receiver gives the code its meaning. Only the fields set by the
 * chosen constructor are non-null, so a method that uses another host's field throws
 * NullPointerException on that instance; a few methods check which host is set first.
 */
package com.dalmeza.android.phone.pressian;

import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class CHybridApp {
	 /**
	  * Static, so these values are shared by every instance; exit and updateexit are not read
	  * anywhere in this class.
	  */
	 public static boolean exit = false;
     public static boolean updateexit = false;
     /**
      * Counts every mediaView call, including a call that only sets RESULT.
      */
     public static int mediaViewCount = 0;
     /**
      * Last argument passed to mediaDownload, shared by all instances and used to skip a repeated
      * identical request.
      */
     public static String prePath = "";
     private Handler mHan = null;
     private MainActivity mContext = null;
     private MediaPopup mMediaContext = null;
     private WebView mWeb = null;
     private String mMedia = "";
     private String mCpid = "";
     private Reader_Tab_DNS ctx;
	 CHybridApp(MainActivity context,Handler han){
		 mContext = context;
		 mHan = han;
	 } 
	 
	 CHybridApp(MainActivity context,Handler han,WebView web,String media,String cpid){
	     mContext = context;
	     mHan = han;
		 mWeb = web;
		 mMedia = media;
		 mCpid = cpid;
	 } 
	 
	 CHybridApp(MediaPopup context) {
         mMediaContext = context;
     }
	 CHybridApp(Reader_Tab_DNS tabDNS, Handler readHandler) {
        ctx = tabDNS;
        mHan = readHandler;
	}

 	/**
 	 * Reads the callback name from returnFnc and runs it in mWeb with a JSON object of mediaId and
 	 * cpId, e.g. returnFnc "cb" gives javascript:cb('{"mediaId":...,"cpId":...}'). Needs the
 	 * constructor that sets mWeb; a missing returnFnc or bad JSON posts -1 to the handler instead.
 	 */
 	public void getNewsStandInfo(String methodNameJson){
 		try {
 			JSONObject json = new JSONObject(methodNameJson);
 			JSONObject sendJson = new JSONObject();
 			StringBuffer strBuffer =  new StringBuffer();
 			
 			sendJson.accumulate("mediaId", mMedia);
 			sendJson.accumulate("cpId", mCpid);
 			
 			strBuffer.append("javascript:"+json.getString("returnFnc").toString()+"('"+sendJson.toString()+"');");
 			mWeb.loadUrl(strBuffer.toString());	
 		
 		} catch (JSONException e) {
 			mHan.sendEmptyMessage(-1);
 		}
 		
 	}
 	
 	public void setNewsStandConfig(String JSONString){
 	}
 	public void getSectionInfo(String json) {
 		ctx.sectionResult(json);
 	}
 	public void getDeviceNum(String jsonStr) {
 		mContext.deviceCall(jsonStr);
 	}
 	
 	public void getLoadedItems(String itemJson) {
 		mContext.loadedCall(itemJson);
 	}
 	
 	public void mediaRemove(String jsonRemove) {
 		mContext.removeIssue(jsonRemove);
 	}
 	
	/**
	 * Forwards to the first host that is set, checking MainActivity, then Reader_Tab_DNS, then
	 * MediaPopup; when none is set the call is dropped.
	 */
	public void netStat(String jsonNetwork) {
		 if(mContext != null ){
			 mContext.networkStateSend(jsonNetwork);			 
		 }else if(ctx != null ){
			 ctx.networkStateSend(jsonNetwork);			 
		 }else if(mMediaContext != null ){
			 mMediaContext.networkStateSend(jsonNetwork);			 
		 }

 	}
	
	public void optionChange(String jsonOption){
		ctx.noticeOption(jsonOption);
	}
	
    /**
     * When RESULT is false, the call only sets it to true and downloads nothing; when it is true,
     * the list goes to downloadItemList.
     */
    public void mediaView(String jsonItemList) {
	    mediaViewCount++;
		    if(mContext.RESULT){
		    	mContext.downloadItemList(jsonItemList);
		    }else{
		    	mContext.RESULT = true;
		    }
	    }
    /**
     * prePath is updated either way, so a request is skipped only when it matches the one directly
     * before it.
     */
    public void mediaDownload(String jsondown) {
		if(!prePath.equals(jsondown)){
			mContext.downloadJson(jsondown);
		}
		prePath = jsondown;
		
        
    }

	
	
	public void pageback(String json) {
		Reader_Tab_DNS.nowdetailview=false;

		// Only kind "P" (after trimming) posts 99998; other kinds only clear the detail flag.
		if(Reader_Tab_DNS.kind.trim().equals("P")){
			mHan.sendEmptyMessage(99998);
			Reader_Tab_DNS.nowdetailview=false;
		}

	}
	
	/**
	 * Status "1" sets the detail flag and posts 99997; "0" and "2" clear it and post 99998. Any
	 * other status, a missing status or bad JSON changes nothing.
	 */
	public void readerStatusChaged(String json) {

		Log.i("detail key", json);
		try {
			JSONObject obj = new JSONObject(json);
			if(obj.getString("status").equals("1")){

				Reader_Tab_DNS.nowdetailview=true;
				mHan.sendEmptyMessage(99997);
			}else if(obj.getString("status").equals("0")){

				Reader_Tab_DNS.nowdetailview=false;
				mHan.sendEmptyMessage(99998);
			}else if(obj.getString("status").equals("2")){

				Reader_Tab_DNS.nowdetailview=false;
				mHan.sendEmptyMessage(99998);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Marks the detail view as open, then posts 99999.
	 */
	public void viewdetail(String json) {
		Reader_Tab_DNS.nowdetailview=true;
		
			mHan.sendEmptyMessage(99999);
		
		
	}
	
	   public void update() {
		   ctx.webUpdateEvent();
	}

	/**
	 * Stores url in Reader_Tab_DNS.now_video_url so the handler can read it on message 2; imsiStr
	 * is not used.
	 */
	public void getVideoURL(String url, String imsiStr) {
		
		Reader_Tab_DNS.now_video_url = url;
		mHan.sendEmptyMessage(2);
		
	}
	
	/**
	 * The argument is a 1-based page number, stored 0-based and also sent as the message code,
	 * e.g. "3" stores 2 and posts 2. A non-numeric argument changes nothing.
	 */
	public void sendPage4Section(String arg){
		try{
			Reader_Tab_DNS.nowpageindex=Integer.parseInt(arg)-1;
			mHan.sendEmptyMessage(Integer.parseInt(arg)-1);
		}catch(Exception e){
			e.getMessage();
		}
	}
	
	public void click_exit() {
	    
	    mHan.sendEmptyMessage(909090);
	}
	
	public void loadUrlWithAnimation(String jsonActionData) {
		mContext.swapAni(jsonActionData);
	}
	
	public void loadConfig(String nonstr){
	   mContext.setting();
	}
	
	public void pageMoved(String json) {
        ctx.nowPage(json);
        
    }
	
	/**
	 * Prefers the Reader_Tab_DNS host, then MainActivity; on a MediaPopup instance nothing
	 * happens.
	 */
	public void openPopup(String json) {
		if(ctx!=null){
			ctx.popupShow(json);
		}else if(mContext!=null){
			mContext.popupShow(json);
		}
	}
	
	public void setPopupSize(String json) {
		if(ctx!=null){			
			ctx.size(json);
		}else if(mContext!=null){			
			mContext.size(json);
		}
	}

	
	/**
	 * The menu is hidden only when a reader host is set, but the flag and message 99999 are always
	 * applied, so mHan must have been set by the constructor.
	 */
	public void hideMenuButton(String json) {
		if(ctx!=null){
			ctx.bottomMenu_InVisible();
		}
		Reader_Tab_DNS.nowdetailview=true;
		mHan.sendEmptyMessage(99999);
	}
	
	/**
	 * Unlike hideMenuButton, no handler message is posted.
	 */
	public void showMenuButton(String json) {
		if(ctx!=null){
			ctx.bottomMenu_Visible();
		}
		Reader_Tab_DNS.nowdetailview=false;
	}	
		
	public void closePopup(String json) {
	    mMediaContext.closeFinish();
	}
	
	/**
	 * Routes on substrings of target: any "m" goes to the static Reader_Tab_DNS.runScript,
	 * otherwise any "p" goes to the MediaPopup host, so "m" wins when both appear. Errors are
	 * ignored.
	 */
	public void runScript(String json) {
	    try {
            JSONObject obj = new JSONObject(json);
            
            String target = obj.getString("target");
            if(target.indexOf("m") != -1){
                Reader_Tab_DNS.runScript(json);
            }else if(target.indexOf("p") != -1){
                mMediaContext.runScript(json);
            }
        } catch (Exception e) {}
	}
	
	public void getBookJson(String json) {
		ctx.getBookJson_Reader(json);
	}
	
	public void getSwipeInfo(String json) {
	}
	
	public void openNativeBrowser(String json) {
		ctx.openBrowser(json);
	}
	
    public void getCompileDate(String json) {
        ctx.CompileDate();
    }
	
    public void setOption(String json) {
    }
}
