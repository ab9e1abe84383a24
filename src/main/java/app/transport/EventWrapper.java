/*
 * Holds a single encoder; loading the class sets CODE to zero and constructs a MultiCallback with
 * 9.
 */
package app.transport;

import app.common.MultiCallback;

public final class EventWrapper {
    public static final int CODE;
    public final Encoder encoder;

    static {
        CODE = 0;
        new MultiCallback(9);
    }

    public EventWrapper(Encoder encoder) {
        this.encoder = encoder;
    }
}
