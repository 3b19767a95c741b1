/*
 * Stand-in for the GCM client library's base service, which no package registry serves.
 * A push service is not rebuilt here: this hands the service's intents to the app's callbacks,
 * REGISTRATION with registration_id to onRegistered (with "unregistered" to onUnregistered,
 * with "error" to onError) and RECEIVE to onMessage.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + senderIds[0]);
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if (ACTION_REGISTRATION.equals(action)) {
			if (intent.getStringExtra("error") != null) {
				// Every error goes straight to onError here; the GCM library first offers
				// SERVICE_NOT_AVAILABLE to onRecoverableError and retries.
				onError(this, intent.getStringExtra("error"));
			} else if (intent.getStringExtra("unregistered") != null) {
				onUnregistered(this, intent.getStringExtra("unregistered"));
			} else {
				onRegistered(this, intent.getStringExtra("registration_id"));
			}
		} else if (ACTION_RECEIVE.equals(action)) {
			onMessage(this, intent);
		}
	}
}
