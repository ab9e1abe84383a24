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
        // The result is posted under task.handler's monitor, after a cancel too, so that finish()
        // gives a cancelled task onCancelled(result) and marks it FINISHED.
        synchronized (task.handler) {
            task.handler.post(new DispatchRunnable(1, this, result));
        }
    }
}
