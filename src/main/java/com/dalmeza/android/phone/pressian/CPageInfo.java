/*
 * Holds one page's data: string fields for index, page number, title, command and content, plus
 * the WebView, context, reader screen and frame used to show it. The fields are public, so most
 * accessors are plain pass-throughs; only setFrameLayout and setCmd do extra work.
 * getFrame/setFrame and getFrameLayout/setFrameLayout read and write the same frame field.
 */
package com.dalmeza.android.phone.pressian;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class CPageInfo {
	public String idx=""; 
    public String pubpage="";
    public String title="";
    public String cmd="";
    public String content="";
    
    public  WebView webpage=null;
    public  Context context=null;
    public  Reader_Tab_DNS readercont=null;
    public  FrameLayout frame=null;
    
   

	public FrameLayout getFrame() {
		return frame;
	}



	public void setFrame(FrameLayout frame) {
		this.frame = frame;
	}



	public  FrameLayout getFrameLayout() {
		return frame;
	}

	public  void setFrameLayout( FrameLayout fr) {
		// Makes the frame fill its parent before storing it; fr must not be null.
		fr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		this.frame = fr;
	}
	public  Reader_Tab_DNS getReadercont() {
		return readercont;
	}

	public  void setReadercont( Reader_Tab_DNS tabDNS) {
		this.readercont = tabDNS;
	}

	public  Context getContext() {
		return context;
	}

	public  void setContext( Context context) {
		this.context = context;
	}

	public  WebView getWebpage() {
		return webpage;
	}

	public  void setWebpage( WebView wv) {
		this.webpage = wv;
	}

	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	 public String getPubpage() {
			return pubpage;
		}

		public void setPubpage(String pubpage) {
			this.pubpage = pubpage;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getCmd() {
			return cmd;
		}

		/**
		 * Treats cmd as layout JSON. If Layout has CMD, the stored value becomes
		 * Layout.CMD.Init.Argv.url. If cmd is not JSON, lacks Layout, or any step of that path is
		 * missing, the raw string is stored. For example,
		 * {"Layout":{"CMD":{"Init":{"Argv":{"url":"a.html"}}}}} stores a.html.
		 */
		public void setCmd(String cmd) {
			try {
					JSONObject layout = new JSONObject(cmd).getJSONObject("Layout");
					
					// Logged on every call that gets past the Layout lookup, whether or not CMD is
					// present.
					Log.e("UITemplate InitData", "not found CFG");
					if (layout.has("CMD")) {
						cmd = layout.getJSONObject("CMD").getJSONObject("Init").getJSONObject("Argv").getString("url");
					}
					
			} catch (JSONException e) {
				
			}
			
		
			
			this.cmd = cmd;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
    
   
}
