package com.selleria.SpeakAndTranslateFree;

public final class AsyncTaskWorker implements Runnable {
    public final AsyncTaskHost task;
    public volatile boolean cancelled;
    public final Object[] params;

    public AsyncTaskWorker(AsyncTaskHost host, Object... params) {
        this.task = host;
        this.cancelled = false;
        this.params = params;
    }

    @Override
    public final void run() {
        Object result = task.doInBackground(params);
        // The cancelled check and the post happen together under task.handler's monitor. A result
        // is posted only if the worker was not cancelled.
        synchronized (task.handler) {
            if (!cancelled) {
                task.handler.post(new DispatchRunnable(1, this, result));
            }
        }
    }
}
