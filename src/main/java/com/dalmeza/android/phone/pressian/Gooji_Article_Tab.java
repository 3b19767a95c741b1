/*
 * Builds a two-tab screen in which each tab is a GCMView: the first for type "11", the second for
 * "22". Both tabs get the same "now" row. An incoming type picks the tab; otherwise the last
 * pushed key is looked up in the stored notice list, and notice_type "1" opens the first tab while
 * anything else opens the second.
 */
package com.dalmeza.android.phone.pressian;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import java.util.ArrayList;

public class Gooji_Article_Tab extends TabActivity
{

	TabHost mTab;
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        
        Intent intent = getIntent();
        Bundle myBundle = intent.getExtras();
        String nowposition="0";
        try
		{
        	// Missing extras make this throw, giving "0"; extras without "now" give null, which
        	// GCMView's parseInt rejects and ignores.
        	nowposition = myBundle.getString("now");
		}
		catch (Exception e)
		{
			nowposition = "0";
		}
        String type="";
		try
		{
			type = myBundle.getString("type");
		}
		catch (Exception e)
		{
			type = "";
		}
        
        Intent intent_g = new Intent (this,GCMView.class);
        intent_g.putExtra("type", "11");
        intent_g.putExtra("now", nowposition);
        Intent intent_a = new Intent (this,GCMView.class);        
        intent_a.putExtra("type", "22");
        intent_a.putExtra("now", nowposition);
        TabHost tabHost = getTabHost();
        
        tabHost.addTab(tabHost.newTabSpec("공지사항")
                .setIndicator("공지사항")
                .setContent(intent_g));
         
        tabHost.addTab(tabHost.newTabSpec("속보기사")
                .setIndicator("속보기사")
                .setContent(intent_a));
         
        if (type.equals("11"))
		{
	        tabHost.setCurrentTab(0);
		}									
		else if(type.equals("22"))
  		{
     		tabHost.setCurrentTab(1);
		}
		else
		{
			// pick the tab from the notice type of the last pushed key
			try
			{
				// If the key isn't found, type2 stays "" and the second tab is chosen; any
				// exception leaves the tab as it was.
				String key = "";
				String type2 = "";
				ArrayList<GCMInfo> info = new ArrayList<GCMInfo>();
				key = MySharedPreferences.getLastKey(getApplicationContext());
				info = MySharedPreferences.getComNotice(getApplicationContext());
				for (int i = 0; i < info.size(); i++)
				{
					if (key.toString().trim().equals(info.get(i).getKey_id().toString().trim()))
					{
						type2 = info.get(i).getNotice_type();
						break;
					}

				}
				
				if(type2.equals("1"))
				{
					tabHost.setCurrentTab(0);
				}
				else
				{
					tabHost.setCurrentTab(1);
				}	
			
			}
			catch (Exception e)
			{
			}
			
		}
	}

}
