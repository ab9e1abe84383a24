package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.selleria.SpeakAndTranslateFree.SelleRiaActivity;

/**
 * The app's small message and string helpers (kept under the minified name the callers use):
 * v shows a message dialog, f/d/e/y build strings.
 */
public class v5_2 {

    /**
     * Shows the message in an OK dialog on the caller's activity, or on the main activity when
     * the caller is no activity. Nothing is shown when there is no live activity.
     */
    public static void v(Context context, int messageRes, SelleRiaActivity mainActivity) {
        final Activity target = context instanceof Activity ? (Activity) context : mainActivity;
        if (target == null || target.isFinishing()) {
            return;
        }
        target.runOnUiThread(() -> {
            if (!target.isFinishing()) {
                new AlertDialog.Builder(target)
                        .setMessage(messageRes)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    public static StringBuilder f(String text) {
        return new StringBuilder().append(text);
    }

    /** Appends the parts to the builder and returns the whole text. */
    public static String d(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String e(StringBuilder builder, String... parts) {
        return d(builder, parts);
    }

    public static void y(StringBuilder builder, String... parts) {
        d(builder, parts);
    }
}
