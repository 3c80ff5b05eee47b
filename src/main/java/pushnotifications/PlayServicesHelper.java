/*
 * The constructor checks for Play services and, when they are present, starts a background task
 * with the id stored in Pref. The task reuses a stored id or asks GCM for a new one. On the main
 * thread it then saves the id under both keys and subscribes the device. When the services are
 * missing, nothing is registered.
 */
package pushnotifications;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ellalin.tick.CommonUtilities;
import com.ellalin.tick.Constants;
import com.ellalin.tick.Pref;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.messages.QBMessages;

import java.io.IOException;
import java.util.List;

/**
 * Gets this device's GCM registration id (kept in Pref "regId" and CommonUtilities.PREF_GCM_REG_ID)
 * and subscribes the device to the QuickBlox pushes of the user logged in to chat, so chat pushes
 * sent to that user reach it.
 */
public class PlayServicesHelper {

    private static final String TAG = "PlayServicesHelper";
    /**
     * Request code for Google's resolution dialog; the outcome comes back to the activity's
     * onActivityResult with this code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private final Activity activity;

    public PlayServicesHelper(Activity activity) {
        this.activity = activity;
        if (checkPlayServices()) {
            // "" as the default marks "no id stored yet", which doInBackground tests for.
            registerInBackground(Pref.getValue(activity, "regId", ""));
        }
    }

    /**
     * False when Google Play services are missing: a recoverable problem shows Google's dialog,
     * otherwise the screen closes.
     */
    public boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(activity, "This device is not supported.", Toast.LENGTH_LONG).show();
                activity.finish();
            }
            return false;
        }
        return true;
    }

    private void registerInBackground(final String storedRegId) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // A stored id skips the network call, but onPostExecute still saves it again and
                // subscribes again on each construction.
                if (!storedRegId.equals("")) {
                    return storedRegId;
                }
                try {
                    return GoogleCloudMessaging.getInstance(activity).register(Constants.SENDER_ID);
                } catch (IOException e) {
                    Log.e(TAG, "GCM registration failed: " + e.getMessage());
                    // Null tells onPostExecute that there is nothing to save or subscribe.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String regId) {
                if (regId == null) {
                    return;
                }
                // Both keys are written, so screens reading either one see the same id.
                Pref.setValue(activity, "regId", regId);
                Pref.setValue(activity, CommonUtilities.PREF_GCM_REG_ID, regId);
                // Only failures are handled, by logging them; success needs no further step.
                QBMessages.subscribeToPushNotifications(activity, regId, new QBEntityCallbackImpl<Void>() {
                    @Override
                    public void onError(List<String> errors) {
                        Log.e(TAG, "push subscription failed: " + errors);
                    }
                });
            }
        }.execute();
    }
}
