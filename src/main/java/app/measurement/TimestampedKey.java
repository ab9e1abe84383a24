/*
 * Pairs a key with the elapsed-realtime instant it was created, a monotonic clock that wall-clock
 * changes do not affect.
 */
package app.measurement;

import android.os.SystemClock;

public final class TimestampedKey {
    public final String key;
    public final long createdAt;

    public TimestampedKey(MeasurementHost host, String key) {
        this.key = key;
        ((w4.b_2) host.getClock()).getClass();
        this.createdAt = SystemClock.elapsedRealtime();
    }
}
