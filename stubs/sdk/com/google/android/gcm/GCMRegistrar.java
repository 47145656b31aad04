package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the GCM client library's GCMRegistrar: registering answers at once with a new
 * registration id, delivered as GCM does, by a REGISTRATION broadcast to the app's receiver.
 */
public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private static String registrationId = "";

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return registrationId;
	}

	public static void register(Context context, String... senderIds) {
		registrationId = "standin-" + UUID.randomUUID();
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("registration_id", registrationId);
		context.sendOrderedBroadcast(intent, null);
	}
}
