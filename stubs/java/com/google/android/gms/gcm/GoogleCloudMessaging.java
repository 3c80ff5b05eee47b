// Stand-in for Google Play services GCM (not served here): register() makes this app's registration
// token itself; messages reach the app as the broadcast com.google.android.c2dm.intent.RECEIVE
// (sent by the QuickBlox stand-in's push events).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static String token;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * The same token for every call in this process.
     */
    public String register(String... senderIds) throws IOException {
        synchronized (GoogleCloudMessaging.class) {
            if (token == null) {
                token = context.getPackageName() + ":" + UUID.randomUUID().toString().replace("-", "");
            }
            return token;
        }
    }

    /**
     * The "message_type" extra of a received GCM broadcast, MESSAGE_TYPE_MESSAGE when it has
     * none, null for any other intent.
     */
    public String getMessageType(Intent intent) {
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
