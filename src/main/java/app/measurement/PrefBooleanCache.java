/*
 * Caches one boolean preference under a fixed key. The value is read from the store on the first
 * getValue, and setValue writes it through.
 */
package app.measurement;

import android.content.SharedPreferences;

import com.google.android.gms.internal.mlkit_vision_common.pa_2;

public final class PrefBooleanCache {
    public final PreferenceStore prefs;
    public final String key;
    public final boolean defaultValue;
    public boolean value;
    public boolean loaded;

    public PrefBooleanCache(PreferenceStore prefs, String key, boolean defaultValue) {
        this.prefs = prefs;
        pa_2.f(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final void setValue(boolean value) {
        SharedPreferences.Editor edit = prefs.getPreferences().edit();
        edit.putBoolean(key, value);
        // apply writes to disk asynchronously. If setValue runs before any getValue, loaded stays
        // false, and the next read reloads from preferences, which already hold the edit in
        // memory.
        edit.apply();
        this.value = value;
    }

    public final boolean getValue() {
        if (!loaded) {
            loaded = true;
            value = prefs.getPreferences().getBoolean(key, defaultValue);
        }
        return value;
    }
}
