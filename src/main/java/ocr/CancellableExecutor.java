/*
 * Executor that forwards work to a delegate until its cancelled flag is set. It checks the flag at
 * submission and again inside GuardedRunnable just before the work runs.
 */
package ocr;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import tasks.TaskExecutor;

public final class CancellableExecutor implements Executor {

    public final AtomicBoolean cancelled = new AtomicBoolean();

    public final Executor delegate;

    public CancellableExecutor(TaskExecutor taskExecutor) {
        this.delegate = taskExecutor;
    }

    @Override
    public final void execute(Runnable runnable) {
        // Tasks submitted after cancellation are dropped here; tasks already queued are skipped
        // when they start.
        if (this.cancelled.get()) {
            return;
        }
        this.delegate.execute(new GuardedRunnable(0, this, runnable));
    }
}
