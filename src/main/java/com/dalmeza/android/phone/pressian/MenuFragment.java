/*
 * Builds the slide-out menu as a list. onActivityCreated styles the ListView and starts
 * MenuListTask, whose array becomes a MenuListAdapter that shows position 0 as a settings header
 * and sends that header's button and checkbox events back here. Tapping a row closes the slide-out
 * through the hosting MenuActivity and then switches its content using the row's Bundle. Header
 * taps toggle the settings panel, open notices or start KPFPaperViewActivity, and the checkbox is
 * stored under Pref.NOTI_USE and copied into GCMIntentService.noticeOption.
 */
package com.dalmeza.android.phone.pressian;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends ListFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private static final String TAG = "MenuFragment";

	private MenuActivity menuActivity;
	private SharedPreferences pref;
	private String SCREEN_LABEL;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a MenuActivity or this cast throws ClassCastException; menuActivity and
		// pref are set before resetListAdapter because row clicks and the header callbacks use
		// them.
		menuActivity = (MenuActivity) getActivity();
		pref = getActivity().getSharedPreferences(Pref.PREF, Context.MODE_PRIVATE);
		ListView listView = getListView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.menu_divider_color)));
		listView.setDividerHeight(1);

		resetListAdapter();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The slide-out closes for every enabled row, including SERVICE rows, which only log.
		menuActivity.getSlideoutHelper().close();
		MenuItem item = ((MenuItem) l.getItemAtPosition(position));
		if (item.getType() == MenuItem.Type.SERVICE) {
			Log.d(TAG, "on click menu item type 'service'");
		} else {
			// A missing mda_seq reads as 0, and a missing mda_key or cat_nm_list reads as null.
			Bundle data = item.getData();
			menuActivity.switchContent(data.getInt("mda_seq"), data.getString("mda_key"), item.getMenuTitle(),
					data.getString("cat_nm_list"));
		}
	}

	/**
	 * doInBackground runs off the UI thread and onPostExecute runs on it, so the adapter is always
	 * installed on the UI thread.
	 */
	protected class MenuListTask extends AsyncTask<Void, Void, MenuItem[]> {

		@Override
		protected MenuItem[] doInBackground(Void... params) {

			List<MenuItem> paperList = new ArrayList<MenuItem>();
			List<MenuItem> playList = new ArrayList<MenuItem>();

			// index 0 stays null; the adapter shows the settings header there
			MenuItem[] arrMi = new MenuItem[paperList.size() + playList.size() + 1];

			// With both lists empty, the length is 0 + 0 + 1 = 1, so the adapter gets only the
			// header row.
			return arrMi;
		}

		@Override
		protected void onPostExecute(MenuItem[] result) {

			MenuListAdapter adapter = new MenuListAdapter(MenuFragment.this, R.layout.slideout, result);
			setListAdapter(adapter);
			// A transparent cache hint keeps the list background from turning solid while it
			// scrolls.
			getListView().setCacheColorHint(Color.TRANSPARENT);
		}

	}

	public void resetListAdapter() {
		new MenuListTask().execute();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.noti_use) {// notification 업데이트 사용
			// commit writes synchronously before the static flag changes, so the stored value and
			// GCMIntentService.noticeOption agree after each toggle.
			pref.edit().putBoolean(Pref.NOTI_USE, isChecked).commit();
			if (isChecked) {
				GCMIntentService.noticeOption = true;
			} else {
				GCMIntentService.noticeOption = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.settingbutton) {
			// MenuListAdapter sets this tag to the header's settings layout; each tap flips its
			// visibility and swaps the arrow image to match.
			View settingLayout = (View) v.getTag();
			if (settingLayout.getVisibility() == View.VISIBLE) {
				v.setBackgroundResource(R.drawable.img_arrow_down);
				settingLayout.setVisibility(View.GONE);
			} else {
				v.setBackgroundResource(R.drawable.img_arrow_up);
				settingLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (v.getId() == R.id.notice_menu) { // 공지사항
				menuActivity.getSlideoutHelper().close();
				menuActivity.noticeView();
			} else if (v.getId() == R.id.pdf_view) {
				menuActivity.getSlideoutHelper().close();
				Intent intent = new Intent(menuActivity, KPFPaperViewActivity.class);
				startActivity(intent);
			}
		}
	}
}
