/*
 * Handles incoming GCM push intents on the IntentService worker thread, one intent at a time. Each
 * intent follows two independent paths. First, processNotification reads the "message" extra as
 * chat text plus a sender name. Second, the "notification" extra is parsed as JSON whose "val"
 * picks one of five fixed notification kinds in generateNotification. Chat pushes are forwarded
 * in-process as "new-push-event" local broadcasts and, unless stored preference values or
 * checkCurrentFreg suppress it, also shown as stacking notifications. A deletion notice also
 * removes the chat dialog through the QuickBlox group chat manager.
 */
package gcm;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ellalin.tick.ChatListActivity;
import com.ellalin.tick.MainActivity;
import com.ellalin.tick.Pref;
import com.ellalin.tick.R;
import com.ellalin.tick.ViewPagerActivity;
import com.ellalin.tick.foregroundtask;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBGroupChatManager;
import com.quickblox.core.QBEntityCallbackImpl;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmMessageHandler extends IntentService {

    /**
     * Scratch state for the current intent: message, json, value and msg are overwritten by each
     * onHandleIntent call. An IntentService runs its intents one after another on one worker
     * thread, so these fields are not written concurrently.
     */
    private String message;
    private JSONObject json;
    ViewPagerActivity viewPagerActivity;
    private String msg;
    private String key;
    private String value;
    private String operationType;
    private NotificationManager mNotificationManager;
    private static final String TAG = "GCMIntentService";
    /**
     * Set at the start of processNotification and used by all of its chat notifications;
     * generateNotification fetches its own local manager instead.
     */
    private NotificationManager notificationManager;
    Context context;

    /**
     * The name passed to super is the name of the worker thread that IntentService creates.
     */
    public GcmMessageHandler() {
        super("GcmMessageHandler");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // getMessageType separates send-error, deleted and normal messages; all three go through
        // processNotification, and the label string passed with them is only logged.
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);


        context = this;
        try {
            // If the intent has no extras, getString throws a NullPointerException here and the
            // catch only logs it; the extras null check below then skips all further work.
            Log.i("GCM", "Received : (" + messageType + ")  " + extras.getString("notification"));

            operationType = extras.getString("notification");

        } catch (Exception e) {
            Log.i("Error", e.getMessage());

        }


        if (extras != null) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                Log.e("if", "gayu @");
                processNotification(this, "Send error: ", extras);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                Log.e("else if", "gayu @");
                processNotification(this, "Deleted messages on server: ", extras);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                Log.e("last else if", "gayu @");
                // Normal chat payloads take this branch; processNotification does its own parsing
                // and swallows its own failures, so the JSON handling below still runs afterwards.
                processNotification(this, "Received: ", extras);

                Log.i(TAG, "Received: " + extras.toString());
            }

            // The "notification" extra is handled independently of the routing above, so a push
            // carrying both extras produces both a chat notification and a typed one.
            message = extras.getString("notification");
            if (message != null && !message.equalsIgnoreCase("") && !message.isEmpty()) {

                try {
                    Log.e("try ma gayu==>", "");
                    // Expected shape is a JSON object with "val" and "msg". optString returns an
                    // empty string for a missing key, which matches no branch in
                    // generateNotification, so nothing is shown.
                    json = new JSONObject(message);
                    value = json.optString("val");
                    msg = json.optString("msg");
                    Log.e("value===>", value);
                    generateNotification(GcmMessageHandler.this, msg, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else
            {
                Log.e("message blank", "==>");
            }

            Log.e("Gsm", " msg :" + message);
        }
    }


    /**
     * Dispatches on val, ignoring case, to one of five kinds. Each posts with a fixed id:
     * addemployee 1, Requestemployee 2, attendance 3, unmarkattendance 4, deleteemployee 5. A new
     * push of the same kind therefore replaces the earlier notification instead of stacking. Any
     * other val does nothing, and tapping any of these notifications opens MainActivity.
     */
    private void generateNotification(Context context, String message, String val) {
        String title = context.getString(R.string.app_name);
        Log.e("generate notification", "==>");
        if (val.equalsIgnoreCase("addemployee")) {


            int icon = R.drawable.ic_launcher1;
            // Any exception in this kind is caught and dropped without logging, so on failure
            // nothing is shown.
            try {
                long when = System.currentTimeMillis();


                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                Notification notification = new Notification(icon, message, when);
                // The sound is a raw resource addressed by an android.resource URI built from the
                // package name and the resource id.
                notification.sound = Uri.parse("android.resource://com.ellalin.tick/" + R.raw.ticksound);

                // FLAG_AUTO_CANCEL removes the notification when the user taps it.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;


                Intent notificationIntent = null;
                notificationIntent = new Intent(context, MainActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 with FLAG_UPDATE_CURRENT means all five kinds resolve to the same
                // PendingIntent for MainActivity, updated in place rather than created anew.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Sets title, text and tap action on a Notification built with the older
                // constructor API.
                notification.setLatestEventInfo(context, title, message, contentIntent);

                notificationManager.notify(1, notification);
            } catch (Exception e) {
            }
        } else if (val.equalsIgnoreCase("Requestemployee")) {


            int icon = R.drawable.ic_launcher1;
            try {

                long when = System.currentTimeMillis();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this);
                // Only the colour and the small icon come from the builder; sound, flags and event
                // info are then set directly on the built object.
                mBuilder.setColor(Color.WHITE).setSmallIcon(icon);
                Notification notification = new Notification(icon, message, when);
                // The constructor-made Notification is replaced by the builder result, so its
                // ticker text and timestamp are not kept.
                notification = mBuilder.build();
                notification.sound = Uri.parse("android.resource://com.ellalin.tick/" + R.raw.ticksound);

                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                Log.e("try ma aayu", "===>");

                Intent notificationIntent = null;
                notificationIntent = new Intent(context, MainActivity.class);

                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                // setFlags replaces rather than adds, so after this call the intent carries
                // FLAG_ACTIVITY_NEW_TASK alone.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                notification.setLatestEventInfo(context, title, message, contentIntent);

                notificationManager.notify(2, notification);
                // After posting, the same explicit intent is also sent as an in-process local
                // broadcast.
                LocalBroadcastManager.getInstance(context).sendBroadcast(notificationIntent);
                Log.e("try mathi gayu", "===>");
            } catch (Exception e) {

            }
        } else if (val.equalsIgnoreCase("attendance")) {
            // Unlike the first two kinds, attendance, unmarkattendance and deleteemployee run
            // without a try of their own. A runtime failure here propagates out of onHandleIntent,
            // whose catch covers only JSONException.
            Log.e("attendance", "gayu");
            int icon = R.drawable.ic_launcher1;
            long when = System.currentTimeMillis();


            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = new Notification(icon, message, when);
            Log.e("gcmintentservicee", "gayu");
            notification.sound = Uri.parse("android.resource://com.ellalin.tick/" + R.raw.ticksound);

            notification.flags |= Notification.FLAG_AUTO_CANCEL;


            Intent notificationIntent = null;
            notificationIntent = new Intent(context, MainActivity.class);
            Log.e("gcmintentservicee", "gayu1");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(context, title, message, contentIntent);
            Log.e("attendance1", "gayu");
            notificationManager.notify(3, notification);
            LocalBroadcastManager.getInstance(context).sendBroadcast(notificationIntent);
            Log.e("attendance2", "gayu");

        } else if (val.equalsIgnoreCase("unmarkattendance")) {
            int icon = R.drawable.ic_launcher1;
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(icon, message, when);
            notification.sound = Uri.parse("android.resource://com.ellalin.tick/" + R.raw.ticksound);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            Intent notificationIntent = null;
            notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            notification.setLatestEventInfo(context, title, message, contentIntent);

            notificationManager.notify(4, notification);
            LocalBroadcastManager.getInstance(context).sendBroadcast(notificationIntent);
        } else if (val.equalsIgnoreCase("deleteemployee")) {
            try {
                // get() blocks this worker thread until the AsyncTask finishes. When the task
                // yields true, MainActivity is started at once; the notification below is posted
                // in either case.
                boolean foregroud = new foregroundtask().execute(context).get();
                Log.e("foreground", "" + foregroud);
                if (foregroud == true) {
                    Intent newintent = new Intent();
                    newintent.setClass(getApplicationContext(), MainActivity.class);
                    // NEW_TASK is required because startActivity is called from the application
                    // context, not from an activity.
                    newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(newintent);
                    Log.e("true", "yup");
                } else {
                    Log.e("false", "nope");
                }

                Log.e("check foreground status", "" + foregroud);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            int icon = R.drawable.ic_launcher1;
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(icon, message, when);
            notification.sound = Uri.parse("android.resource://com.ellalin.tick/" + R.raw.ticksound);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            Intent notificationIntent = null;
            notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,

                    PendingIntent.FLAG_UPDATE_CURRENT);

            notification.setLatestEventInfo(context, title, message, contentIntent);

            notificationManager.notify(5, notification);
            LocalBroadcastManager.getInstance(context).sendBroadcast(notificationIntent);

        }
    }


    /**
     * Parses the "message" extra as "<text>-<sender name>". Any exception, such as a missing extra
     * or no dash, lands in the outer catch and the push is dropped without notice. It is cut at the
     * last dash only, so the text keeps its own dashes: "Hi-there-Ann" gives text "Hi-there" and
     * name "Ann".
     */
    private void processNotification(Context context, String type, Bundle extra) {
        try {
            Log.e("processNotification", "===>");
            Log.e("type", "" + type);

            // The manager is stored in the field before parsing; if obtaining it throws, the
            // method returns before the payload is read.
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        } catch (Exception e) {
            return;
        }

        try {
            String message1 = extra.getString("message");
            Log.e("final message", "" + message1);

            // Payload format: "<text>-<sender name>"
            String[] separated = message1.split("-(?=[^-]*$)");
            String msg1 = separated[0];
            // With no dash in the text, separated has one element, this index throws, and the
            // outer catch drops the push.
            final String name = separated[1];


            Log.e("meaagevalue", "" + message1);
            Log.e("meaagevalue", "" + msg1);
            Log.e("meaagevalue", "" + name);

            try {
                // The stored dialog id is read only for logging; a missing value falls back to an
                // empty string.
                String dialogID = Pref.getValue(context, "DeletedDialogPushNoti", "");
                Log.e("dialogIDpushnotification", "" + dialogID);
            } catch (Exception e)
            {

            }


            // Tapping any chat notification opens ChatListActivity with the text, without the
            // sender name, under "message".
            final Intent intent = new Intent(this, ChatListActivity.class);
            intent.putExtra("message", msg1);
            Log.e("before pending Intent", "==>");
            // Casting the millisecond clock to int keeps its low 32 bits, which may be negative.
            // It serves as a distinct request code so each push gets its own PendingIntent. With
            // flags 0 rather than FLAG_UPDATE_CURRENT, an earlier PendingIntent with the same code
            // would keep its old "message" extra.
            int requestID = (int) System.currentTimeMillis();
            final PendingIntent contentIntent = PendingIntent.getActivity(this, requestID, intent, 0);


            // Text beginning with this URL prefix is treated as an image attachment and announced
            // with the literal word "image" instead of the URL.
            if (msg1.startsWith("https://api.quickblox.com")) {
                Log.e("image", "notification");

                viewPagerActivity = new ViewPagerActivity();
                if (viewPagerActivity != null) {
                    // The notification is skipped when checkCurrentFreg equals 1, or when the URL
                    // equals the value stored under "img" in the "image" preferences. The local
                    // broadcast below is sent either way.
                    if (viewPagerActivity.checkCurrentFreg != 1) {
                        SharedPreferences prefs = getSharedPreferences("image", Context.MODE_PRIVATE);
                        String restoredText = prefs.getString("img", "");
                        if (restoredText != null) {
                            if (!msg1.equals(restoredText)) {
                                NotificationCompat.Builder mBuilder =
                                        new NotificationCompat.Builder(this)
                                                .setSmallIcon(getNotificationIcon())
                                                .setContentTitle(name)
                                                .setStyle(new NotificationCompat.BigTextStyle()
                                                        .bigText("image"))
                                                .setContentText("image")
                                                .setSound(Uri.parse("android.resource://com.ellalin.tick/" + R.raw.ticksound))
                                                .setAutoCancel(true);

                                mBuilder.setContentIntent(contentIntent);
                                // A random id in [0, Integer.MAX_VALUE) lets chat notifications
                                // stack instead of replacing each other; two pushes drawing the
                                // same id would overwrite one another.
                                int nm = (int) (Math.random() * Integer.MAX_VALUE);
                                Log.e("before notify", "==>");
                                notificationManager.notify(nm, mBuilder.build());
                            }
                        }
                    }
                }

                // Listeners registered for "new-push-event" receive the word "image" here rather
                // than the URL.
                Intent intentNewPush = new Intent("new-push-event");
                intentNewPush.putExtra("message", "image");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intentNewPush);


            } else if (msg1.startsWith("Sorry, you won't able to chat further with")) {
                Log.e("else iff", "gcm");


                {


                    Log.e("message value", "" + msg1);
                    // Payload format: "<text>/<dialog id>"
                    String[] separated1 = msg1.split("/");
                    // Example: a full payload "Sorry, you won't able to chat further with
                    // Ann/42-Ann" first yields msg1 "Sorry, you won't able to chat further with
                    // Ann/42" and name "Ann". Then msg is "Sorry, you won't able to chat further
                    // with Ann" and dialogID is "42". With no slash, index 1 throws into the outer
                    // catch.
                    final String msg = separated1[0];
                    final String dialogID = separated1[1];
                    Log.e("DialogIdDeletemsg1", "" + msg);
                    Log.e("DialogIdDelete", "" + dialogID);


                    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

                    // The first in the list of RunningTasks is always the foreground task.
                    List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

                    Log.d("topActivity", "CURRENT Activity ::"
                            + taskInfo.get(0).topActivity.getClassName());


                    // When the chat screen is on top, deletion waits for the user to confirm in a
                    // dialog; otherwise the else branch deletes the dialog immediately.
                    if (taskInfo.get(0).topActivity.getClassName().equalsIgnoreCase("com.ellalin.tick.ChatActivity")) {
                        Log.e("chatactivity running", "==>");
                        // A dialog has to be built and shown on the main thread, so the work is
                        // posted to the main looper instead of running on this worker thread.
                        Handler h = new Handler(Looper.getMainLooper());

                        h.post(new Runnable() {


                            public void run() {

                                Log.e("inside run", "==>");
                                try {
                                    Log.e("inside try", "==>");
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(GcmMessageHandler.this);
                                    builder.setTitle("Delete");
                                    builder.setIcon(android.R.drawable.ic_dialog_alert);

                                    builder.setMessage("Sorry, you won't able to chat further with " + name
                                            + " as your work relation has been deleted by them !");

                                    // Not cancelable, so back or an outside tap cannot dismiss it.
                                    // OK is the only way out and the only path that deletes the
                                    // dialog.
                                    builder.setCancelable(false);
                                    builder.setInverseBackgroundForced(true);


                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {


                                            QBGroupChatManager groupChatManager = QBChatService.getInstance().getGroupChatManager();

                                            // On successful deletion the chat list is opened.
                                            // CLEAR_TOP removes activities above an existing
                                            // ChatListActivity, and NEW_TASK is needed to start an
                                            // activity from a service.
                                            groupChatManager.deleteDialog(dialogID, new QBEntityCallbackImpl<Void>() {
                                                @Override
                                                public void onSuccess() {
                                                    Intent i = new Intent(GcmMessageHandler.this, ChatListActivity.class);
                                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(i);
                                                }

                                                @Override
                                                public void onError(List<String> strings) {


                                                }
                                            });


                                        }
                                    });


                                    AlertDialog alert = builder.create();
                                    // A service has no activity window to attach a dialog to, so a
                                    // system alert window type is used; showing it needs the
                                    // overlay permission, and any failure is only logged.
                                    alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                    alert.show();

                                } catch (Exception e) {
                                    Log.e("exceptionnn", "" + e.toString());
                                }
                            }
                        });
                    } else {

                        // Same deletion and navigation as the confirm button, done at once without
                        // asking.
                        QBGroupChatManager groupChatManager = QBChatService.getInstance().getGroupChatManager();

                        groupChatManager.deleteDialog(dialogID, new QBEntityCallbackImpl<Void>() {
                            @Override
                            public void onSuccess() {
                                Intent i = new Intent(GcmMessageHandler.this, ChatListActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }

                            @Override
                            public void onError(List<String> strings) {


                            }
                        });

                    }


                    // This notification is posted whichever branch ran above, using the notice
                    // text without the dialog id.
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(this)
                                    .setSmallIcon(getNotificationIcon())
                                    .setContentTitle(name)
                                    .setStyle(new NotificationCompat.BigTextStyle()
                                            .bigText(msg))
                                    .setContentText(msg)
                                    .setSound(Uri.parse("android.resource://com.ellalin.tick/" + R.raw.ticksound))
                                    .setAutoCancel(true);

                    mBuilder.setContentIntent(contentIntent);

                    int nm = (int) (Math.random() * Integer.MAX_VALUE);
                    Log.e("before notify", "==>");
                    notificationManager.notify(nm, mBuilder.build());

                    Intent intentNewPush = new Intent("new-push-event");
                    // Listeners get the notice text with the dialog id already removed.
                    intentNewPush.putExtra("message", msg);
                    LocalBroadcastManager.getInstance(GcmMessageHandler.this).sendBroadcast(intentNewPush);

                }
            } else {
                // Ordinary text: the local broadcast always goes out. A notification is added only
                // when checkCurrentFreg is not 1 and the text differs from the value stored under
                // "key" in the "mesg" preferences.
                try {
                    viewPagerActivity = new ViewPagerActivity();

                    if (viewPagerActivity != null) {

                        if (viewPagerActivity.checkCurrentFreg == 1) {


                            Intent intentNewPush = new Intent("new-push-event");
                            intentNewPush.putExtra("message", msg1);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(intentNewPush);

                        } else {


                            Intent intentNewPush = new Intent("new-push-event");
                            intentNewPush.putExtra("message", msg1);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(intentNewPush);

                            SharedPreferences prefs = getSharedPreferences("mesg", Context.MODE_PRIVATE);
                            String restoredText = prefs.getString("key", "");
                            if (restoredText != null) {

                                // A text equal to the stored value posts no notification, even
                                // though it was just broadcast.
                                if (!(restoredText.equals(msg1))) {
                                    Log.e("else if", "gcm");
                                    Log.e("text", "notification");

                                    NotificationCompat.Builder mBuilder =
                                            new NotificationCompat.Builder(this)
                                                    .setSmallIcon(getNotificationIcon())
                                                    .setContentTitle(name)
                                                    .setStyle(new NotificationCompat.BigTextStyle()
                                                            .bigText(msg1))
                                                    .setContentText(msg1)
                                                    .setSound(Uri.parse("android.resource://com.ellalin.tick/" + R.raw.ticksound))
                                                    .setAutoCancel(true);

                                    mBuilder.setContentIntent(contentIntent);


                                    int nm = (int) (Math.random() * Integer.MAX_VALUE);
                                    Log.e("before notify", "==>");
                                    notificationManager.notify(nm, mBuilder.build());

                                }


                            }
                        }

                    } else {

                        Intent intentNewPush = new Intent("new-push-event");
                        intentNewPush.putExtra("message", msg1);

                        LocalBroadcastManager.getInstance(this).sendBroadcast(intentNewPush);

                        Log.e("before intentNewPush", "==>");

                        SharedPreferences prefs = getSharedPreferences("mesg", Context.MODE_PRIVATE);
                        String restoredText = prefs.getString("key", "");
                        if (restoredText != null) {

                            if (!(restoredText.equals(message))) {
                                Log.e("else if", "gcm");
                                Log.e("text", "notification");

                                NotificationCompat.Builder mBuilder =
                                        new NotificationCompat.Builder(this)
                                                .setSmallIcon(getNotificationIcon())
                                                .setContentTitle(name)
                                                .setStyle(new NotificationCompat.BigTextStyle()
                                                        .bigText(msg1))
                                                .setContentText(msg1)
                                                .setSound(Uri.parse("android.resource://com.ellalin.tick/" + R.raw.ticksound))
                                                .setAutoCancel(true);

                                mBuilder.setContentIntent(contentIntent);


                                int nm = (int) (Math.random() * Integer.MAX_VALUE);
                                Log.e("before notify", "==>");
                                notificationManager.notify(nm, mBuilder.build());


                            }
                        }
                    }
                } catch (Exception e) {

                }


            }
        } catch (Exception e) {


        }
    }

    /**
     * Returns ic_launcher1 on API 21 (Lollipop) and above and ic_launcher below it; the choice
     * depends only on the running SDK level.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_launcher1 : R.drawable.ic_launcher;
    }

    /**
     * Sends a global broadcast with action "unique_name" and the text under "message". Unlike the
     * "new-push-event" broadcasts, it goes through Context.sendBroadcast, so receivers outside
     * this process with a matching filter can get it too.
     */
    static void updateMyActivity(Context context, String message) {
        Log.e("updatemyactivity", "==>");
        Intent intent = new Intent("unique_name");

        intent.putExtra("message", message);

        //send broadcast
        context.sendBroadcast(intent);
    }


}
