/*
 * Lists the notices of one type in a ListActivity. onCreate fetches a JSON array from the server
 * on a background thread, using the type plus the CP and media ids, turns it into GCMInfo records
 * sorted by update time, and hands the list to mResultHan on the UI thread. The handler stores the
 * list, saves it to preferences, binds the adapter and scrolls to the row given by "now". A click
 * passes the chosen record's fields to GCMDetailView and closes this screen; the detail screen's
 * back button rebuilds the tab screen with the same "now" and type.
 */
package com.dalmeza.android.phone.pressian;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class GCMView extends ListActivity
{

	private MyAdapter mAdapter;
	public static WebView mhtmlpage = null;
	public ProgressDialog mProgress;
	
	private String mType = "";
	private String mNow = "0";
	
	ArrayList<GCMInfo> mGcminfo = null;
	
	private File mCFile = null;
	
	private FrameLayout mFLayout = null;	

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gcmview);

        // Type comes from the tab screen, "11" or "22", and is sent as the type query parameter.
        mType = getIntent().getStringExtra("type");
        mNow = getIntent().getStringExtra("now");
        // Dismissed in mResultHan, which always receives a message because the thread posts the
        // list even after an exception.
        mProgress = ProgressDialog.show(this, "", "Loading...", true);
        new Thread()
        {
            public void run()
            {
                ArrayList<GCMInfo> list = new ArrayList<GCMInfo>();
                try
                {
                    // If the read or the array parse throws, the list stays empty; an error
                    // partway through the loop keeps the rows parsed so far, unsorted.
                    String json = CommonUtilities.readText("http://" + CommonUtilities.IP + ":" + CommonUtilities.PORT + "/push/noticeList.php?type=" + mType
                            + "&cp=" + CommonUtilities.CP_ID + "&media=" + CommonUtilities.MEDIA_ID);
                    JSONArray arr = new JSONArray(json);
                    for (int i = 0; i < arr.length(); i++)
                    {
                        // optString returns "" for a missing key, so each field is non-null and
                        // the later toString and trim calls don't hit null.
                        JSONObject obj = arr.getJSONObject(i);
                        GCMInfo info = new GCMInfo();
                        info.setKey_id(obj.optString("key_id"));
                        info.setCp_id(obj.optString("cp_id"));
                        info.setMedia_id(obj.optString("media_id"));
                        info.setNotice_type(obj.optString("notice_type"));
                        info.setTitle(obj.optString("title"));
                        info.setDesc(obj.optString("desc"));
                        info.setNews_id(obj.optString("news_id"));
                        info.setWidget_id(obj.optString("widget_id"));
                        info.setUser_id(obj.optString("user_id"));
                        info.setNotice_cnt(obj.optString("notice_cnt"));
                        info.setSend_dt(obj.optString("send_dt"));
                        info.setInsert_dt(obj.optString("insert_dt"));
                        info.setUpdate_dt(obj.optString("update_dt"));
                        list.add(info);
                    }
                    // Ascending by update_dt string, through GCMInfo.compareTo.
                    Collections.sort(list);
                }
                catch (Exception e)
                {
                }
                // mResultHan was created with the activity on the main thread, so the list is
                // handled on the UI thread, where views may be touched.
                mResultHan.obtainMessage(0, list).sendToTarget();
            }
        }.start();
    }
    



    @Override
    protected void onDestroy() 
    {
        super.onDestroy();	
    }




    @Override
    public void onBackPressed() 
    {
        super.onBackPressed();	
        
        // Clears the stored notice list that the tab screen uses to pick a tab from the last
        // pushed key.
        MySharedPreferences.setComNotice(getApplicationContext(), null);
        finish();

    }    

    
	
    @Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
    {
		super.onListItemClick(l, v, position, id);

        Intent intent = new Intent(this, GCMDetailView.class);
        // Row index as a string; it returns here through the tab screen as "now" and is used to
        // scroll back to this row.
        intent.putExtra("now", position+"");
        intent.putExtra("type", mType);
        // GCMDetailView adds this key to the stored viewed keys, which gubun then colours cyan.
        intent.putExtra("key", mGcminfo.get(position).getKey_id().toString());
        intent.putExtra("cpid", mGcminfo.get(position).getCp_id().toString());
        intent.putExtra("desc", mGcminfo.get(position).getDesc().toString());
        intent.putExtra("insertdt", mGcminfo.get(position).getInsert_dt().toString());
        intent.putExtra("mediaid", mGcminfo.get(position).getMedia_id().toString());
        intent.putExtra("newsid", mGcminfo.get(position).getNews_id().toString());
        intent.putExtra("noticecnt", mGcminfo.get(position).getNotice_cnt().toString());
        intent.putExtra("noticetype", mGcminfo.get(position).getNotice_type().toString());
        intent.putExtra("senddt", mGcminfo.get(position).getSend_dt().toString());
        intent.putExtra("title", mGcminfo.get(position).getTitle().toString());
        intent.putExtra("updatedt", mGcminfo.get(position).getUpdate_dt().toString());
        intent.putExtra("userid", mGcminfo.get(position).getUser_id().toString());
        intent.putExtra("widgetid", mGcminfo.get(position).getWidget_id().toString());
        startActivity(intent);
        // Closed because the detail screen's back button starts a new tab screen instead of
        // returning here.
        finish();
		
	}


			
	
	/**
	 * 알림 데이터를 표시하기 위한 어댑터
	 */
	class MyAdapter extends ArrayAdapter<GCMInfo>
	{
		private Context context;
		private ArrayList<GCMInfo> items;

		public MyAdapter(Context context, int textViewResourceId,
				ArrayList<GCMInfo> objects)
		{
			super(context, textViewResourceId, objects);
			this.context = context;
			this.items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			// Reuses a recycled row view when given one and inflates a new row only when
			// convertView is null.
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.tongsinnewsnoticelistrow, null);
			}

			
			TextView title = (TextView)v.findViewById(R.id.list_row_title);
			GCMInfo item = items.get(position);

			title.setText(item.getTitle()+"\n"
				+item.getDesc()+"\n"
				+item.getNews_id()+"\n"
				+item.getSend_dt()+"\n"
				+item.getInsert_dt()+"\n"
				+"key = "+item.getKey_id()+"\n"
				);
			
			gubun(title, item);
			return v;
		}
		
		// 이미 본 항목은 글자색을 바꾼다
private void gubun(TextView tx, GCMInfo item)
{
	// Re-reads the viewed keys for every row, then sets white and switches to cyan on the first
	// key equal after trimming: stored " 15" matches key_id "15 ". If the read throws, the colour
	// is left as the recycled view had it.
	ArrayList<ViewKeyArr> keyarr = new ArrayList<ViewKeyArr>();
	
	try
	{
		keyarr.addAll(MySharedPreferences.getViewKey(getApplicationContext()));

		tx.setTextColor(Color.WHITE);
		for (int i = 0; i < keyarr.size(); i++)
		{
			if (keyarr.get(i).getKey().toString().trim().equals(item.getKey_id().toString().trim()))
			{
				tx.setTextColor(Color.CYAN);
				break;
			}
		}

	}
	catch (IOException e)
	{
	}
}
	
	}
    
	Handler mResultHan = new Handler()
	{

		public void handleMessage(Message msg)
		{
			 try
			 {
			// Any failure while dismissing the dialog is ignored so the list still gets bound.
			mProgress.dismiss();

			 }catch(Exception e)
			 {
				 
			 }
			 mGcminfo = (ArrayList<GCMInfo>) msg.obj;
			 // Saved so the tab screen can find the notice type of the last pushed key.
			 MySharedPreferences.setComNotice(getApplicationContext(), mGcminfo);
			 mAdapter = new MyAdapter(GCMView.this, R.layout.tongsinnewsnoticelistrow, mGcminfo);
			 setListAdapter(mAdapter);
			 try
			 {
				 // A "now" of "3" selects the fourth row; a null or non-numeric value throws and
				 // is ignored.
				 getListView().setSelection(Integer.parseInt(mNow));
			 }
			 catch (Exception e)
			 {
			 }

		};
	};




}
