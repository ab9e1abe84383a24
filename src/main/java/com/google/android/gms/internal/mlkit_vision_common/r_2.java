/*
 * Reports whether a Dropbox account is linked by checking the default preferences for a stored
 * access token.
 */
package com.google.android.gms.internal.mlkit_vision_common;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's Dropbox account check of CloudSettingsActivity: an account counts as connected while an
 * access token is stored under "access-token" (the key CloudSettingsActivity,
 * CloudSwitchChangeListener and the backup tasks read and write).
 */
public final class r_2 {
    private r_2() {
    }

    public static boolean k(Context context) {
        // Only a missing key counts as disconnected; any stored value counts as connected.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("access-token", null) != null;
    }
}
