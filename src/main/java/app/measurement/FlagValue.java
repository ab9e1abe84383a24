/*
 * Named flag with a default, a cache and an optional supplier. resolve returns a preset value if
 * one is given, and falls back to the default while s8_2.a_4 is unset. When d9_2.D() is true, it
 * serves the cache under flagLock. Otherwise it refreshes the cache of every flag in
 * PhraseListAdapter.allFlags and then returns its own supplier's value.
 */
package app.measurement;

import com.google.android.gms.internal.mlkit_language_id_common.d9_2;
import com.google.android.gms.internal.mlkit_language_id_common.s8_2;

import java.util.List;

public final class FlagValue {
    public static final Object flagLock = new Object();

    /**
     * Volatile, so reads see the latest refreshed value. Null means there is no value yet, and
     * resolve then returns the default.
     */
    public volatile Object cachedValue = null;
    public final Object defaultValue;
    public final String name;

    public final Object overrideValue;

    public final FlagSupplier supplier;
    public final Object cacheLock = new Object();

    public FlagValue(String name, Object defaultValue, Object overrideValue, FlagSupplier supplier) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.overrideValue = overrideValue;
        this.supplier = supplier;
    }

    public final Object resolve(Object presetValue) {
        synchronized (this.cacheLock) {
        }
        if (presetValue != null) {
            return presetValue;
        }
        if (s8_2.a_4 == null) {
            return this.defaultValue;
        }
        synchronized (flagLock) {
            if (d9_2.D()) {
                Object cached = this.cachedValue;
                return cached == null ? this.defaultValue : cached;
            }
        }
        // Refresh the cached value of every registered flag from its supplier
        try {
            // The loop checks d9_2.D() again for each flag and throws if it turns true. A
            // supplier's IllegalStateException caches null for that flag, and a SecurityException
            // ends the refresh early.
            for (FlagValue flagValue : (List<FlagValue>) PhraseListAdapter.allFlags) {
                if (d9_2.D()) {
                    throw new IllegalStateException("Refreshing flag cache must be done on a worker thread.");
                }
                Object value = null;
                try {
                    FlagSupplier flagSupplier = flagValue.supplier;
                    if (flagSupplier != null) {
                        value = flagSupplier.get();
                    }
                } catch (IllegalStateException ignored) {
                }
                synchronized (flagLock) {
                    flagValue.cachedValue = value;
                }
            }
        } catch (SecurityException ignored) {
        }
        // The own supplier's value is fetched fresh rather than read from the cache just filled.
        // Failures here fall back to the default.
        FlagSupplier ownSupplier = this.supplier;
        if (ownSupplier == null) {
            return this.defaultValue;
        }
        try {
            return ownSupplier.get();
        } catch (SecurityException ignored) {
            return this.defaultValue;
        } catch (IllegalStateException ignored) {
            return this.defaultValue;
        }
    }
}
