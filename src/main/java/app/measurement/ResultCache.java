/*
 * Cache built with capacity 20 through the g0.e_2 constructor, whose a method computes the config
 * entry for an app id. It returns null if the owner has no config for that id. Otherwise it
 * applies a stored pending config or loads one, and then reads the result from the owner's
 * configCache.
 */
package app.measurement;

import com.google.android.gms.internal.mlkit_vision_common.pa_2;

import java.util.LinkedHashMap;

public final class ResultCache extends g0.e_2 {
    public final FlagValueOwner owner;

    public ResultCache(FlagValueOwner flagValueOwner) {
        super(20);
        this.owner = flagValueOwner;
    }

    @Override // g0.e_2
    public final Object a(Object key) {
        com.google.android.gms.internal.measurement.e0_2 config;
        String appId = (String) key;
        pa_2.f(appId);
        FlagValueOwner flagValueOwner = this.owner;
        flagValueOwner.checkInitialized();
        pa_2.f(appId);
        if (!flagValueOwner.hasConfig(appId)) {
            return null;
        }
        // A key that maps to null counts as having no pending config, so the config is loaded
        // instead.
        if (flagValueOwner.pendingConfigs.containsKey(appId) && flagValueOwner.pendingConfigs.getOrDefault(appId, null) != null) {
            flagValueOwner.applyConfig(appId, (com.google.android.gms.internal.measurement.v1_2) flagValueOwner.pendingConfigs.getOrDefault(appId, null));
        } else {
            flagValueOwner.loadConfig(appId);
        }
        g0.e_2 cache = flagValueOwner.configCache;
        // The lookup reads from a copy of the config cache's map taken while holding that cache's
        // lock.
        synchronized (cache) {
            LinkedHashMap snapshot = new LinkedHashMap(cache.a);
            config = (com.google.android.gms.internal.measurement.e0_2) snapshot.get(appId);
        }
        return config;
    }
}
