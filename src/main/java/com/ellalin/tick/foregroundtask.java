/*
 * An AsyncTask that reports whether this app's own process is in the foreground. The caller passes
 * a Context as the first argument, and the answer arrives as the task's Boolean result.
 */
package com.ellalin.tick;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class foregroundtask extends AsyncTask<Context, Void, Boolean> {
    @Override
    protected Boolean doInBackground(Context... params) {
        final Context context = params[0].getApplicationContext();
        return isAppOnForeground(context);
    }

    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        // With no process list there is nothing to check, so the answer is false.
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        // Both the importance and the exact process name must match. A process whose name adds a
        // ":suffix" to the package name never counts.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
