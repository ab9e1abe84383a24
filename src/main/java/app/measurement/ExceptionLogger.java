/*
 * Uncaught-exception handler that writes the throwable, tagged with the stored thread name, to the
 * controller's error log. It is synchronized, so failures from several threads are logged one at a
 * time.
 */
package app.measurement;

public final class ExceptionLogger implements Thread.UncaughtExceptionHandler {
    public final ThreadOwner owner;
    public final String threadName;

    public ExceptionLogger(ThreadOwner threadOwner, String threadName) {
        this.owner = threadOwner;
        this.threadName = threadName;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final synchronized void uncaughtException(Thread thread, Throwable throwable) {
        EventLog log = ((AppController) this.owner.controller).eventLog;
        AppController.checkInitialized(log);
        log.error.logWithValue(throwable, this.threadName);
    }
}
