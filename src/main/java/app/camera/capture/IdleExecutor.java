/*
 * Holds configuration and shared state for idle tracking: pool size, executor, callback, a cancel
 * flag, a tracker, a pending list and an IdleTimer bound to this instance.
 */
package app.camera.capture;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import tracking.Tracker;

public final class IdleExecutor {
    public static final long IDLE_TIMEOUT_NANOS;
    public static final int STATE_IDLE = 0;
    public static final long SHUTDOWN_DELAY_NANOS;
    public final boolean allowCancel;
    public final CaptureHelper callback;
    public final Executor executor;
    public final IdleTimer handler;
    public long lastActivityNanos;
    public final int poolSize;
    public final ArrayList pending;
    public final Tracker tracker;

    static {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        IDLE_TIMEOUT_NANOS = timeUnit.toNanos(1L);
        SHUTDOWN_DELAY_NANOS = timeUnit.toNanos(5L);
    }

    public IdleExecutor(int poolSize, Executor executor, CaptureHelper captureHelper, boolean allowCancel, Tracker tracker) {
        // The last-activity time starts at the idle timeout value rather than zero.
        this.lastActivityNanos = IDLE_TIMEOUT_NANOS;
        this.pending = new ArrayList();
        this.handler = new IdleTimer(this);
        this.poolSize = poolSize;
        this.executor = executor;
        this.callback = captureHelper;
        this.allowCancel = allowCancel;
        this.tracker = tracker;
    }
}
