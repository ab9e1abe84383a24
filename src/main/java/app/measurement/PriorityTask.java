/*
 * FutureTask that sorts priority tasks first and, among equals, the lower sequence number drawn
 * from ThreadOwner.taskCounter, giving first-in-first-out order. A failure is written to the
 * owner's error log before the future records it. The Runnable constructor takes the failure
 * message as an argument, and the Callable constructor uses a fixed one.
 */
package app.measurement;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class PriorityTask extends FutureTask implements Comparable {
    public final boolean priority;

    public final String description;
    public final ThreadOwner scheduler;
    public final long sequence;

    public PriorityTask(ThreadOwner threadOwner, Runnable runnable, boolean priority, String description) {
        super(runnable, null);
        this.scheduler = threadOwner;
        long andIncrement = ThreadOwner.taskCounter.getAndIncrement();
        this.sequence = andIncrement;
        this.description = description;
        this.priority = priority;
        // Reaching Long.MAX_VALUE means the next getAndIncrement wraps to Long.MIN_VALUE, which
        // would sort ahead of every older task, so the overflow is logged.
        if (andIncrement == Long.MAX_VALUE) {
            EventLog log = ((AppController) threadOwner.controller).eventLog;
            AppController.checkInitialized(log);
            log.error.log("Tasks index overflow");
        }
    }

    @Override // java.util.concurrent.FutureTask
    public final void setException(Throwable throwable) {
        EventLog log = ((AppController) this.scheduler.controller).eventLog;
        AppController.checkInitialized(log);
        String message = this.description;
        // The description becomes the log message with the throwable as its value. The super call
        // then completes the future exceptionally, so get() throws.
        log.error.logWithValue(throwable, message);
        super.setException(throwable);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object other) {
        PriorityTask otherTask = (PriorityTask) other;
        boolean otherPriority = otherTask.priority;
        boolean ownPriority = this.priority;
        // Example: two non-priority tasks with sequences 5 and 7 give -1 when task 5 is compared
        // with task 7, so task 5 sorts first.
        if (ownPriority == otherPriority) {
            long ownSequence = this.sequence;
            long otherSequence = otherTask.sequence;
            if (ownSequence >= otherSequence) {
                if (ownSequence > otherSequence) {
                    return 1;
                }
                // Equal sequences are unexpected because each task takes its own counter value, so
                // a warning is logged and the two tasks compare as equal.
                EventLog log = ((AppController) this.scheduler.controller).eventLog;
                AppController.checkInitialized(log);
                Long index = ownSequence;
                log.warning.logWithValue(index, "Two tasks share the same index. index");
                return 0;
            }
            return -1;
        } else if (ownPriority) {
            return -1;
        } else {
            return 1;
        }
    }

    public PriorityTask(ThreadOwner threadOwner, Callable callable, boolean priority) {
        super(callable);
        this.scheduler = threadOwner;
        long andIncrement = ThreadOwner.taskCounter.getAndIncrement();
        this.sequence = andIncrement;
        this.description = "Task exception on worker thread";
        this.priority = priority;
        if (andIncrement == Long.MAX_VALUE) {
            EventLog log = ((AppController) threadOwner.controller).eventLog;
            AppController.checkInitialized(log);
            log.error.log("Tasks index overflow");
        }
    }
}
