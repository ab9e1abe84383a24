/*
 * Two helpers for the photo screens: c0 cuts out the substring between two markers, and G decodes
 * the image that a content resolver streams for a Uri.
 */
package com.google.android.gms.internal.mlkit_vision_common;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's photo helpers: the text between two markers and the bitmap behind a content Uri.
 */
public final class x8_2 {
    /**
     * The text after the first start marker up to the next end marker; "" when either is missing.
     */
    public static String c0(String text, String start, String end) {
        int from = text.indexOf(start);
        if (from < 0) {
            return "";
        }
        from += start.length();
        // The end marker is searched only after the start marker; for example, c0("a[b]c", "[",
        // "]") gets from 2 and to 3 and returns "b".
        int to = text.indexOf(end, from);
        return to < 0 ? "" : text.substring(from, to);
    }

    public static Bitmap G(ContentResolver resolver, Uri uri) throws IOException {
        InputStream stream = resolver.openInputStream(uri);
        // openInputStream can return null for some providers, and that becomes an IOException
        // here.
        if (stream == null) {
            throw new IOException("No image behind " + uri);
        }
        try {
            // decodeStream returns null when the data is not a decodable image; the stream is
            // closed either way.
            return BitmapFactory.decodeStream(stream);
        } finally {
            stream.close();
        }
    }
}
