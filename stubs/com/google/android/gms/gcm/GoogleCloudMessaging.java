/*
 * Stand-in for Google Play services' GoogleCloudMessaging, which no registry serves:
 * the message type is the one the received intent carries in its "message_type" extra,
 * a plain message when it carries none.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";

	public static GoogleCloudMessaging getInstance(Context context) {
		// A new object on each call, where Play services returns one shared instance.
		return new GoogleCloudMessaging();
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}
}
