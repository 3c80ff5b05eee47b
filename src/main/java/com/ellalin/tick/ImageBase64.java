package com.ellalin.tick;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Encodes a Bitmap as Base64 text; BitmapUtils.StringToBitMap reads it back.
 */
public class ImageBase64 {

    /**
     * JPEG keeps the text small, as it is also stored in Pref and re-sent on "resend code".
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }
}
