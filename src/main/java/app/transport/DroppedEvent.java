/*
 * Immutable pair of a dropped-event count and the drop reason that the transport library reports.
 */
package app.transport;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped$Reason;

public final class DroppedEvent {
    public final long count;
    public final LogEventDropped$Reason reason;

    public DroppedEvent(long count, LogEventDropped$Reason reason) {
        this.count = count;
        this.reason = reason;
    }
}
