/*
 * Immutable record of a conditional property with name, origin, key, creation time and value.
 * Name, key and value go through pa_2 checks before assignment, and origin is stored as given.
 */
package app.measurement;

import com.google.android.gms.internal.mlkit_vision_common.pa_2;

public final class ConditionalProperty {
    public final long creationTime;
    public final String key;
    public final String name;
    public final String origin;
    public final Object value;

    public ConditionalProperty(String name, String origin, String key, long creationTime, Object value) {
        pa_2.f(name);
        pa_2.f(key);
        pa_2.i(value);
        this.name = name;
        this.origin = origin;
        this.key = key;
        this.creationTime = creationTime;
        this.value = value;
    }
}
