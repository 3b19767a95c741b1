/*
 * Stand-in for the GCM client library's registrar, which no package registry serves.
 * A push service is not rebuilt here: register() hands the app's GCMIntentService a REGISTRATION
 * intent with a registration id, as the service would. The id is made once per install and kept.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
	public static void register(Context context, String... senderIds) {
		SharedPreferences prefs = context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
		String regId = prefs.getString("regId", "");
		if (regId.length() == 0) {
			// Only the first sender id is used, unlike the GCM registrar, which sends all of them,
			// comma-joined.
			regId = senderIds[0] + ":" + UUID.randomUUID();
			prefs.edit().putString("regId", regId).commit();
		}
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		intent.putExtra("registration_id", regId);
		context.startService(intent);
	}
}
