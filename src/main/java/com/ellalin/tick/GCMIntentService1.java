/*
 * Handles incoming GCM push intents on the IntentService worker thread, one intent at a time.
 * onHandleIntent sorts each intent by its GCM message type and passes the extras to
 * processNotification. That method splits the "message" extra into text and sender, broadcasts the
 * text within the app, posts a notification that opens ChatListActivity, and sends a local
 * "new-push-event" broadcast. Any failure while parsing or posting is swallowed, so that message
 * produces no further output.
 */
package com.ellalin.tick;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMIntentService1 extends IntentService {

	public static final int NOTIFICATION_ID = 1;
	private NotificationManager notificationManager;
	private static final String TAG = GCMIntentService1.class.getSimpleName();
	private Context mContext;

	public GCMIntentService1() {
		// The name passed to IntentService is used for its worker thread.
		super("GcmIntentService"); 
		Log.e("GCMIntentService1", "called");
		
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.d("Server", ">>>onCreate()");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(TAG, "new push");
		Log.e("onHandleIntent", "tester");

		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// Types other than the three checked below, including null, match no branch and are
		// ignored.
		String messageType = gcm.getMessageType(intent);

		Log.e("extra value", ""+extras);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			Log.e("bundle non empty", "==>");
			Log.e("messageType", "" + messageType);
			/**
			 * Filter messages based on message type; any other message
			 * type is ignored.
			 **/
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				Log.e("if", "tester @");
				// The prefix is only logged inside processNotification; all three branches parse
				// and post the "message" extra in the same way.
				processNotification("Send error: ", extras);

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				Log.e("else if", "tester @");
				processNotification("Deleted messages on server: ", extras);

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				Log.e("last else if", "tester @");
				processNotification("Received: ", extras);

				Log.i(TAG, "Received: " + extras.toString());
			}
		}
		else{
			Log.e("bundle empty", "==>");
		}
	}

	private void processNotification(String type, Bundle extras) {

		String meaageValue;
		String msg,name;
		Log.e("processNotification", "===>");
		Log.e("type", "" + type);
		// The manager is fetched again on every call rather than once in onCreate.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		try {
			// the message is "<text>-<sender name>"
			meaageValue = extras.getString("message");
			// msg is the text before the last '-' and name the text after it, so the text keeps
			// its own dashes: "hi-Ann-x" gives "hi-Ann" and "x". Without a '-', index 1 throws, and
			// the catch below drops the message with no notification or broadcast.
			String[] seperated = meaageValue.split("-(?=[^-]*$)");
			msg=seperated[0];
			name = seperated[1] ;
			Log.e("meaagevalue", "" + meaageValue);
			Intent intent = new Intent(this, ChatListActivity.class);
			intent.putExtra("message",msg);
			Log.e("before pending Intent", "==>");
			// Current time in milliseconds truncated to int gives a request code that differs
			// between calls. With flags 0, this keeps a new PendingIntent from reusing an earlier
			// one that carries an older "message" extra.
			int requestID = (int) System.currentTimeMillis();
			PendingIntent contentIntent = PendingIntent.getActivity(this,requestID, intent, 0);

			// broadcast the message to listening activities
			updateMyActivity(GCMIntentService1.this, msg);

			// Text that starts with this URL prefix is treated as an image link; the notification
			// and local broadcast then say "image" instead of showing the URL.
			if (msg.startsWith("https://api.quickblox.com"))
			{
				// image
				Log.e("image", "notification");
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						this).setSmallIcon(getNotificationIcon())
						.setContentTitle(name)
						.setStyle(new NotificationCompat.BigTextStyle().bigText("image"))
						.setContentText("image")
						.setSound(Uri.parse("android.resource://com.ellalin.tick/" + R.raw.ticksound))
						.setAutoCancel(true);

				mBuilder.setContentIntent(contentIntent);
				// Math.random()*10 truncates to an id from 0 to 9, and a new notification with an
				// id already showing replaces that one.
				int nm =  (int) (Math.random() * 10);
				Log.e("before notify", "==>");
				notificationManager.notify(nm, mBuilder.build());
				Log.e("before intentNewPush", "==>");
				// let in-app listeners know about the new push
				Intent intentNewPush = new Intent("new-push-event");
				intentNewPush.putExtra("message", "image");
				LocalBroadcastManager.getInstance(this).sendBroadcast(intentNewPush);
			}

			else
			{
				//text
				Log.e("text", "notification");
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						this).setSmallIcon(getNotificationIcon())
						.setContentTitle(name)
						.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
						.setContentText(msg)
						.setSound(Uri.parse("android.resource://com.ellalin.tick/" + R.raw.ticksound))
						.setAutoCancel(true);

				mBuilder.setContentIntent(contentIntent);
				int nm = (int) (Math.random() * 10);
				Log.e("before notify", "==>");
				notificationManager.notify(nm, mBuilder.build());
				Log.e("before intentNewPush", "==>");
				// let in-app listeners know about the new push
				Intent intentNewPush = new Intent("new-push-event");
				intentNewPush.putExtra("message", msg);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intentNewPush);

			}

			Log.i(TAG, "Broadcasting event new-push-event with data: " + meaageValue);

		} catch (Exception e) {
		}
	}

	private int getNotificationIcon() {
		boolean whiteIcon = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		// From API 21 (Lollipop) the ic_launcher1 drawable is used as the small icon; older
		// versions use ic_launcher.
		return whiteIcon ? R.drawable.ic_launcher1 : R.drawable.ic_launcher;
	}

	/**
	 * Sends the text with action "unique_name". setPackage limits delivery to receivers in this
	 * app's own package.
	 */
	static void updateMyActivity(Context context, String message) {

		Log.e("updatemyactivity","==>");
		Intent intent = new Intent("unique_name");
		// put extra to intent
		intent.putExtra("message", message);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
