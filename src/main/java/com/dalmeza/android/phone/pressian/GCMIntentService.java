/*
 * Handles push callbacks. Registration sends the new id to the server on its own thread. A
 * received message, if it is a RECEIVE action and the stored notice option is on, is shown three
 * ways: a popup launched through a main-looper handler, the last title, key and type saved to
 * preferences, and a status-bar notification that opens MainActivity. Static fields carry state
 * between showMessage and the handler, and between calls: the popup context, the last title and a
 * counter.
 */
package com.dalmeza.android.phone.pressian;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService
{

	private static final String TAG = "===GCMIntentService===";
	static int maxnotifity = 1;
	/**
	 * Set in showMessage before the message is posted, so the handler starts the popup from
	 * whichever context was stored last.
	 */
	public static Context toastCon = null;
	public static String toasttitle = "";
	public static String pushtitle = "";
	public static boolean noticeOption = true;
	
	
	/**
	 * Runs on the main looper and shows the title that each message carries.
	 */
	public static Handler mHanToast = new Handler(Looper.getMainLooper())
	{
		public void handleMessage(Message msg)
		{
			GCMIntentService.showPop(GCMIntentService.toastCon, (String) msg.obj, 1);
		};
	};
	
	Intent intent = null;
	
	public GCMIntentService()
	{
		super(CommonUtilities.SENDER_ID);
	}

	public void onReceive(Context context, Intent intent)
	{
	}

	@Override
	protected void onRegistered(Context context, String regId)
	{
		Log.i(TAG, "Device registered: regId = " + regId);
		// Sends the registration id to CommonUtilities.IP and PORT on a separate thread, so this
		// callback returns without waiting on the network.
		DBGcmRegister registerThread = new DBGcmRegister(
				CommonUtilities.IP, CommonUtilities.PORT, regId, context, "D");
		registerThread.start();
	}

	@Override
	protected void onUnregistered(Context context, String regId)
	{
		Log.i(TAG, "unregistered = " + regId);	
	}

	@Override
	protected void onMessage(Context context, Intent intent)
	{
		// Only the RECEIVE action is shown, and nothing is shown while the stored choice is off.
		noticeOption = context.getSharedPreferences(Pref.PREF, Context.MODE_PRIVATE).getBoolean(Pref.NOTI_USE, true);
		if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE") && noticeOption)
		{
			showMessage(context, intent);
		}
	}

	@SuppressWarnings("deprecation")
	private void showMessage(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		String vibrate = intent.getStringExtra("vibrate");
		String key = intent.getStringExtra("key");
		String title = intent.getStringExtra("title");

		toastCon = context;
		toasttitle = title;
		// onMessage runs on the intent service's worker thread, so the title is passed in msg.obj
		// to the main-looper handler, which starts the popup.
		mHanToast.sendMessage(mHanToast.obtainMessage(0, title));
		
		// Saved so the tab screen can later look up this key in the stored notice list and open
		// the matching tab.
		MySharedPreferences.setLastTitle(context, title);
		MySharedPreferences.setLastKey(context, key);
		MySharedPreferences.setLastType(context, type);
		

	        // Reloads the static ids from preferences; GCMView puts CP_ID and MEDIA_ID into its
	        // list request URL.
	        CommonUtilities.CP_ID = MySharedPreferences.getGaPanLastCpid(getApplicationContext());
	        CommonUtilities.MEDIA_ID = MySharedPreferences.getGaPanLastMediaid(getApplicationContext());
	        Reader_Tab_DNS.id = MySharedPreferences.getGaPanLastID(getApplicationContext());				

		
		
		DBGcmRegister.PUSH = "Y";
		// Notification 정보 저장 후 발생시키기
		
		intent = new Intent(context, MainActivity.class);
		// NEW_TASK is needed to start an activity from a service context; CLEAR_TOP with
		// SINGLE_TOP reuses a MainActivity already at the top instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);		
		
		generateNotification(context, intent, vibrate,  title);
	}

	@SuppressWarnings("deprecation")
	public static void generateNotification(Context context, Intent intent,
			String vibrate,  String title) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();

		SharedPreferences settings = Prefs.get(context);
		// Request-code counter kept in preferences and cycled through 0 to 31, so the next few
		// notifications get distinct PendingIntents: a stored 31 is used and then written back as
		// (31 + 1) % 32 = 0.
		int notificationID = settings.getInt("notificationID",
				0);
		Notification notification = new Notification(icon, title, when);
		maxnotifity++;
		// The app title from resources is the notification heading, and the pushed title is its
		// text.
		pushtitle = context.getResources().getString(R.string.title_activity_main);
		
		notification.setLatestEventInfo(context, pushtitle, title,
				PendingIntent.getActivity(context, notificationID, intent, 0));
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults |= Notification.DEFAULT_SOUND; 
		
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The notification id is always 0, so each new push replaces the one still showing instead
		// of adding another.
		nm.notify(0, notification);

		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("notificationID",
				((notificationID + 1) % 32));
		editor.commit();
		// Vibrates for 500 ms only when the trimmed value is exactly "Y"; a push without it doesn't.
		if (vibrate != null && vibrate.trim().equals("Y"))
		{
			Vibrator vibe = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibe.vibrate(500);
		}
	}

	/**
	 * option is not read. NEW_TASK is needed because the context may be a service. A null msg shows
	 * an empty popup.
	 */
	public static void showPop(Context context, String msg, int option)
	{
		Intent popup = new Intent(context, PopupActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		popup.putExtra("msg", msg == null ? "" : msg);
		context.startActivity(popup);
	}

	public static void showMsg(Context context, String msg, int option)
	{
		String mediaName = "";
		try
		{
			// Encodes MEDIA_NAME as ISO-8859-1 bytes and decodes them as UTF-8, which turns text
			// whose UTF-8 bytes were read as Latin-1 back into the real characters. If MEDIA_NAME
			// is null, the exception is caught and the title stays empty.
			mediaName = new String(CommonUtilities.MEDIA_NAME.getBytes("8859_1"), "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LinearLayout lto = new LinearLayout(context);
		lto.setBackgroundColor(Color.GRAY);
		lto.setOrientation(LinearLayout.VERTICAL);
		lto.setGravity(Gravity.TOP);
		lto.setBackgroundResource(R.drawable.noti_back);

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		ImageView titleImg = new ImageView(context);
		titleImg.setImageResource(R.drawable.ic_launcher);
		// Plain LayoutParams sizes are pixels, so the 65 by 65 icon and these margins don't scale
		// with screen density.
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(65, 65);
		parms.setMargins(30, 10, 10, 0);
		titleImg.setLayoutParams(parms);
		titleLayout.addView(titleImg);

		TextView titleText = new TextView(context);
		titleText.setText(mediaName);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f);
		titleLayout.addView(titleText);

		TextView tx = new TextView(context);

		LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(400,
				LinearLayout.LayoutParams.FILL_PARENT);
		parms1.setMargins(20, 50, 5, 0);
		tx.setLayoutParams(parms1);
		tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		// The two trailing newlines add blank space under the message; a null msg shows as the
		// text "null".
		tx.setText(msg + "\n\n");
		tx.setTextColor(Color.WHITE);

		lto.addView(titleLayout);
		lto.addView(tx);
		toast.setView(lto);
		toast.show();
		ToastExpander.showFor(toast, 10000);

	}

	private static void setLLParams(View view)
	{
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}

	private static void setLLParams2(View view)
	{
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onError(Context context, String errorId)
	{
		Log.i(TAG, "Received error: " + errorId);
	
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId)
	{
		// Returning the base result leaves the retry decision to GCMBaseIntentService.
		return super.onRecoverableError(context, errorId);
	}

}
