package com.ellalin.tick;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Turns the Base64 text written by ImageBase64 back into a Bitmap.
 */
public class BitmapUtils {

    /**
     * Returns null for empty or undecodable text.
     */
    public static Bitmap StringToBitMap(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }
}
