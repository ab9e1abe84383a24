/*
 * Small helpers the app calls for user messages and text: v picks an activity and posts a toast to
 * it, f starts a builder, and d and e append parts through FileUtils.concat.
 */
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;

import com.selleria.SpeakAndTranslateFree.ActivityRegistry;
import com.selleria.SpeakAndTranslateFree.SelleRiaActivity;

import util.FileUtils;

/**
 * The app's small message and string helpers: v shows a message toast, f/d/e build strings.
 */
public class v5_2 {

    /**
     * Shows the message as a toast (ActivityRegistry.showToastOnUiThread, as the photo screens do
     * for the same messages) on the caller's activity, or on the main activity when the caller is
     * no activity. Nothing is shown when there is no live activity.
     */
    public static void v(Context context, int messageRes, SelleRiaActivity mainActivity) {
        // A context that is not an activity, such as an application or service context, falls back
        // to the main activity passed in, which may itself be null.
        final Activity target = context instanceof Activity ? (Activity) context : mainActivity;
        // A finishing activity is skipped too, so no toast is posted to a screen that is being
        // torn down.
        if (target == null || target.isFinishing()) {
            return;
        }
        ActivityRegistry.showToastOnUiThread(target, target.getResources().getString(messageRes));
    }

    public static StringBuilder f(String text) {
        return new StringBuilder().append(text);
    }

    /** Appends the parts to the builder and returns the whole text. */
    public static String d(StringBuilder builder, String... parts) {
        return FileUtils.concat(builder, parts);
    }

    public static String e(StringBuilder builder, String... parts) {
        // Delegates to d, so both give the same text.
        return d(builder, parts);
    }
}
