// Stand-in for the QuickBlox Android SDK: push subscriptions and push events. An event is recorded
// in the in-process store and reaches every device subscribed for its users as the GCM broadcast
// (action com.google.android.c2dm.intent.RECEIVE, the text in the extra "message").
package com.quickblox.messages;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.LocalStore;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.messages.model.QBEvent;

public class QBMessages {

    /**
     * Subscribes this device (its GCM registration id) to the pushes of the user logged in to chat.
     */
    public static void subscribeToPushNotifications(final Context context, final String registrationId,
                                                     QBEntityCallback<Void> callback) {
        LocalStore.answer(callback, () -> {
            LocalStore.subscribe(registrationId, context.getApplicationContext());
            return null;
        });
    }

    public static void createEvent(final QBEvent event, QBEntityCallback<QBEvent> callback) {
        LocalStore.answer(callback, () -> {
            for (final Context device : LocalStore.createEvent(event)) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
                    intent.setPackage(device.getPackageName());
                    intent.putExtra("message", event.getMessage());
                    device.sendBroadcast(intent);
                });
            }
            return event;
        });
    }
}
