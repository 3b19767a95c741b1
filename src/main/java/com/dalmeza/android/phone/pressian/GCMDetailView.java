package com.dalmeza.android.phone.pressian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;

public class GCMDetailView extends Activity
{



	/**
	 * Handed back to the tab screen on back press so the list it came from can be reopened.
	 */
	private String mNow = "";
	private String mType = "";
	private TextView mTitle = null;	
	private TextView mDatetime = null;
	private TextView mTongsinsa = null;
	private TextView mMedianame = null;
	private WebView mWebview_article1 = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);	
    	setContentView(R.layout.gcmdetailview);


    	
    	// Holds the stored viewed keys plus this one; the whole list is written back once both
    	// were read, so the list viewer can mark this key as seen.
    	ArrayList<ViewKeyArr> key_arr = new ArrayList<ViewKeyArr>();
		String type = "";
		ViewKeyArr keyarr = null;
    	
        Intent intent = getIntent();
        Bundle myBundle = intent.getExtras();
		String now = "";
		String desc = "";
		String mediaid = "";
		String senddt = "";
		String title = "";
		String key = "";
		try
		{
			now = myBundle.getString("now");
			type = myBundle.getString("type");
			key = myBundle.getString("key");
			keyarr = new ViewKeyArr();
			keyarr.setKey(key);
			
			key_arr.addAll(MySharedPreferences.getViewKey(getApplicationContext()));
			mNow = now;
			mType = type;
			if (key != null)
			{
				key_arr.add(keyarr);
				MySharedPreferences.setViewKey(getApplicationContext(), key_arr);
			}
		}
		catch (Exception e)
		{
		}
		
    	// These reads sit outside the try, so a missing extras bundle throws here.
    	desc = myBundle.getString("desc");
    	mediaid = myBundle.getString("mediaid");
        senddt = myBundle.getString("senddt");
        title = myBundle.getString("title");

    	
    	mTitle = (TextView)findViewById(R.id.title);		
    	mDatetime = (TextView)findViewById(R.id.datetime);
    	mTongsinsa = (TextView)findViewById(R.id.tongsinsa);
    	mMedianame = (TextView)findViewById(R.id.medianame);

    	mWebview_article1 = (WebView)findViewById(R.id.webview_article1);		
    	
    	
    	mTitle.setText(title);
    	mDatetime.setText(senddt);
		// "11" marks a notice; any other type value, empty included, gets the breaking-news label.
		if (type.equals("11"))
		{
			mTongsinsa.setText("공지");
		}
		else
		{
			mTongsinsa.setText("속보기사");
		}
    	mMedianame.setText("미디어 ID : "+mediaid);
    	
    	// Angle brackets are escaped before newlines become <br>, otherwise the inserted tags
    	// would be escaped too. '%' and '#' are URL-escaped because loadData treats '%' as the start
    	// of a URL escape and '#' as the start of a fragment.
    	desc = desc.replaceAll("<", "&lt;");
    	desc = desc.replaceAll(">", "&gt;");
    	desc = desc.replaceAll("\n", "<br>");
    	desc = desc.replaceAll("%", "%25").replaceAll("#", "%23");
        // Example: desc "a<b\nc" ends up in the body as "a&lt;b<br>c".
        String data = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head><body><div style=\"text-align:left\">" + desc + "</div>" + "</body>"+"</html>";
         
       	mWebview_article1.loadData(data, "text/html;charset=UTF-8", "UTF-8");
    }



    
    @Override
    public void onBackPressed() 
    {
    	super.onBackPressed();	
    	
        // now and type go back so the tab screen reopens on the same tab ("11" first, "22"
        // second).
        Intent intent = new Intent(this, Gooji_Article_Tab.class);
        intent.putExtra("now", mNow);
        intent.putExtra("type", mType);
        startActivity(intent);
    	finish();
    }
    

}
