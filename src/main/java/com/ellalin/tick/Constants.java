/*
 * Holds a preference key, a sender id and a server URL.
 */
package com.ellalin.tick;

public class Constants {
	public static final String PREF_ISLAST = "is_last";

	public static String SENDER_ID = "YOUR_SENDER_ID";

	public static final String SERVER_URL = "";

}
