/*
 * Runs Runnables on one shared cached thread pool. Every thread is named "ThreadFactory" and logs
 * uncaught exceptions through TtsLog. Callers get the single instance through getInstance.
 * shutdown interrupts running work, but the next execute replaces the stopped pool with a new one.
 */
package com.huawei.hms.mlsdk.audio;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

/**
 * Task Executor
 */
public class TaskExecutor {
    private ExecutorService executor = Executors
            .newCachedThreadPool(new NamedThreadFactory());

    private TaskExecutor() {
    }

    /**
     * execute
     *
     * @param task task
     */
    public void execute(final Runnable task) {
        // isShutdown becomes true after shutdown, so a new pool is made here instead of every
        // later task being rejected.
        if (executor.isShutdown()) {
            executor = Executors.newCachedThreadPool(new NamedThreadFactory());
        }
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            // A task the pool still rejects is logged and dropped, and the caller gets no
            // exception.
            TtsLog.error(TaskExecutor.class.getSimpleName(), "ThreadPoolException:" + e.getMessage());
        }
    }

    /**
     * shutdown
     */
    public void shutdown() {
        executor.shutdownNow();
    }

    /**
     * InstanceHolder
     */
    public static final class InstanceHolder {
        static TaskExecutor INSTANCE = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final class NamedThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task);
            thread.setName("ThreadFactory");
            thread.setUncaughtExceptionHandler(new LoggingExceptionHandler());
            return thread;
        }
    }

    public static final class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {
        public void uncaughtException(Thread t, Throwable e) {
            TtsLog.error(TaskExecutor.class.getSimpleName(),
                    "UncaughtException Thread.name = " + t.getName() + ", e = " + e.getMessage());
        }
    }

}
