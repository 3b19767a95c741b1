/*
 * Supplies a list view with one row per CPageInfo_summary from the list passed in by
 * Reader_Tab_DNS, drawing each row as a new white-on-black text label made of the page number and
 * page name.
 */
package com.dalmeza.android.phone.pressian;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CContents_ListAdapter extends BaseAdapter {
	 /** The parent context */
	private Reader_Tab_DNS mcontext = null;
	/**
	 * Kept by reference, not copied, so changes the caller makes to this list show up in later
	 * getCount and getView calls.
	 */
	private ArrayList<CPageInfo_summary> mPageNamearr = null;
	
	public CContents_ListAdapter(Reader_Tab_DNS context, ArrayList<CPageInfo_summary> pageNamearr) {	    	 
            this.mcontext = context;
            this.mPageNamearr = pageNamearr;
    	}
	  
	  public int getCount() {
	    	return mPageNamearr.size();
	    }

	    public Object getItem(int position) {
	    	return  mPageNamearr.get(position);				
	    }
	    public long getItemId(int position) {
	        // The row id is just the position, so ids follow positions if the list is reordered.
	        return position;
	    }
	     public View getView(int position, View convertView, ViewGroup parent) {
	    	 // convertView is ignored, so every call builds a fresh TextView instead of reusing a
	    	 // recycled row.
	    	 TextView title = new TextView(mcontext);	     
	    	 title.setPadding(0, 18, 0, 18);
		     title.setTextColor(Color.WHITE);
		     title.setTextSize(20);
		     title.setBackgroundColor(Color.BLACK);
		     // Row text is three spaces, P, the page number, a dot and the name, e.g. page 3 named
		     // Sports gives "   P3.Sports".
		     title.setText("   P"+ mPageNamearr.get(position).getPageNum() +"." + mPageNamearr.get(position).getPageName());		     
		     return title;
	     }
}
