/*
 * Handles any broadcast delivered to it by creating a ConnectionDetector for the context; when
 * isConnectingToInternet reports false, it shows a long toast asking the user to check the
 * internet connection.
 */
package com.ellalin.tick;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class AlarmReceiver extends BroadcastReceiver {
    int id;
    ConnectionDetector cd;
    Context mContext;

    public static String KEY_STATUS = "status";
    String deviceid, lati, longi, phn;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        cd = new ConnectionDetector(mContext);

        if (!cd.isConnectingToInternet()) {
            Toast.makeText(context, "Check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }
}
