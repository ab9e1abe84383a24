// Stand-in for Firebase Analytics (not available here): events are accepted and dropped; nothing
// is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
    }

    /** The same call under its minified name, arguments swapped as the app passes them. */
    public void a(Bundle params, String name) {
        logEvent(name, params);
    }

    /** The minified call as the app also writes it. */
    public void logEvent(Bundle params, String name) {
        logEvent(name, params);
    }
}
