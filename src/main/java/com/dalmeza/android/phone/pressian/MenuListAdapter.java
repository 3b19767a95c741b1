/*
 * Feeds the menu ListView from a MenuItem array whose slot 0 is the settings header and whose
 * other slots are separators or rows. getItemViewType and getViewTypeCount keep recycled views
 * within their own layout. getView binds the header's controls to the owning MenuFragment and sets
 * titles on the other rows, and isEnabled decides which rows can be tapped.
 */
package com.dalmeza.android.phone.pressian;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuListAdapter extends ArrayAdapter<MenuItem> {
	private Context ctx;
	private MenuItem[] list;
	private LayoutInflater inf;
	private SharedPreferences pref;
	private MenuFragment menuFragment;

	/**
	 * This constructor leaves menuFragment null, so the header's buttons and checkbox get null
	 * listeners.
	 */
	public MenuListAdapter(Context context, int rowResourceId, MenuItem[] array) {
		super(context, rowResourceId, array);
		ctx = context;
		list = array;
		inf = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pref = context.getSharedPreferences(Pref.PREF, Context.MODE_PRIVATE);
		Log.i("Normal", "MenuListAdapter");
	}

	public MenuListAdapter(MenuFragment f, int rowResourceId, MenuItem[] array) {
		super(f.getActivity(), rowResourceId, array);
		menuFragment = f;
		ctx = f.getActivity();
		list = array;
		inf = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pref = ctx.getSharedPreferences(Pref.PREF, Context.MODE_PRIVATE);
		Log.i("Normal", "MenuListAdapter");
	}

	public int getViewTypeCount() {
		return 3;
	}

	public int getItemViewType(int position) {
		// There are three types: 0 for the header, 1 for separators and 2 for every other item;
		// getViewTypeCount has to stay at 3 to cover them.
		return position == 0 ? 0 : list[position].getType() == MenuItem.Type.SEPERATOR ? 1 : 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MenuItem item = list[position];
		View view = null;

		if (position == 0) {
			if (convertView == null) {
				view = inf.inflate(R.layout.menuitem_login, null);
			} else {
				// ListView only hands back a convertView of the same view type, so reuse needs no
				// check of the layout.
				view = convertView;
			}
			ImageView settingButton = (ImageView) view.findViewById(R.id.settingbutton);
			ImageView noticeMenu = (ImageView) view.findViewById(R.id.notice_menu);
			ImageView pdfView = (ImageView) view.findViewById(R.id.pdf_view);
			View settingLayout = view.findViewById(R.id.setting_layout);
			View menuLayout = view.findViewById(R.id.menu_layout);
			CheckBox notiuse = (CheckBox) view.findViewById(R.id.noti_use);

			settingButton.setTag(settingLayout);
			settingButton.setOnClickListener(menuFragment);

			noticeMenu.setTag(menuLayout);
			noticeMenu.setOnClickListener(menuFragment);

			pdfView.setTag(menuLayout);
			pdfView.setOnClickListener(menuFragment);

			// An unset value shows as checked. Setting the state before attaching the listener
			// means a newly inflated header does not write the value back.
			notiuse.setChecked(pref.getBoolean(Pref.NOTI_USE, true));
			notiuse.setOnCheckedChangeListener(menuFragment);

		} else {
			if (convertView == null) {
				if (item.getType() == MenuItem.Type.SEPERATOR)
					view = inf.inflate(R.layout.menugrouptitle, null);
				else
					view = inf.inflate(R.layout.menuitem, null);
			} else {
				view = convertView;
			}
			TextView text1 = (TextView) view.findViewById(R.id.text1);
			text1.setText(list[position].getMenuTitle());
		}
		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		// Slot 0 is null, so the header row itself is never tappable and only its buttons respond;
		// separators are disabled too.
		return list[position] != null
				&& (list[position].getType() == MenuItem.Type.CLICKABLE || list[position].getType() == MenuItem.Type.SERVICE);
	}
}
