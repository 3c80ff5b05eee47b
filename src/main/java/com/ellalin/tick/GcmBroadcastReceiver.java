package com.ellalin.tick;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import gcm.GcmMessageHandler;

/**
 * Receives GCM messages (com.google.android.c2dm.intent.RECEIVE) and hands each to
 * gcm.GcmMessageHandler, which handles both the app server's "notification" pushes and the chat
 * pushes ("message").
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(intent.setComponent(new ComponentName(context, GcmMessageHandler.class)));
    }
}
