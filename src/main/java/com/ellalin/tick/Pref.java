package com.ellalin.tick;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app-wide key/value store: one SharedPreferences file, so values survive restarts.
 */
public class Pref {
    private static final String PREF_FILE = "tick_pref";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static String getValue(Context ctx, String key, String defValue) {
        return prefs(ctx).getString(key, defValue);
    }

    public static int getValue(Context ctx, String key, int defValue) {
        return prefs(ctx).getInt(key, defValue);
    }

    /**
     * A null value removes the key, so the next read returns its default.
     */
    public static void setValue(Context ctx, String key, String value) {
        prefs(ctx).edit().putString(key, value).commit();
    }

    public static void setValue(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).commit();
    }
}
