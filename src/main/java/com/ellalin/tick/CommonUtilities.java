package com.ellalin.tick;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	String browser_key_final = "YOUR_BROWSER_KEY";

	public static String PREF_GCM_REG_ID = "gcm_reg_id";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "AndroidHive GCM";

	/**
	 * Receivers registered for this action read the text from the EXTRA_MESSAGE extra.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.ellalin.tick.DISPLAY_MESSAGE";

	static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		// The broadcast carries no permission, so any receiver registered for the action gets it.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

}
