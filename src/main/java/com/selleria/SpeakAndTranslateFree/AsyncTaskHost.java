/*
 * Runs doInBackground on a private single-thread executor and hands results and progress back
 * through a Handler on the main looper. execute moves the status from PENDING to RUNNING, and the
 * static finish sets FINISHED after choosing onPostExecute or onCancelled by the cancel flag, so a
 * task can be executed at most once. cancel and publishProgress use the handler as a shared lock.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncTaskHost<Params, Progress, Result> {
    private volatile boolean isCanceled = false;
    private volatile AsyncTaskDonovRelease$Status mStatus;
    private AsyncTaskWorker mInternalRunnable;
    private ExecutorService executor;
    final Handler handler;

    public abstract Result doInBackground(Params... params);
    public abstract void onPostExecute(Result result);

    public AsyncTaskHost() {
        this.mStatus = AsyncTaskDonovRelease$Status.PENDING;
        this.mInternalRunnable = null;
        this.executor = Executors.newSingleThreadExecutor();
        this.isCanceled = false;
        this.handler = new Handler(Looper.getMainLooper());
        this.mStatus = AsyncTaskDonovRelease$Status.PENDING;
    }

    // Delivers the result on completion and marks the task as finished
    public static void finish(AsyncTaskHost task, Object result) {
        // Cancelled tasks get onCancelled(result), whose default forwards to the no-argument
        // onCancelled, so onPostExecute is skipped for them.
        if (task.isCancelled()) {
            task.onCancelled(result);
        } else {
            task.onPostExecute(result);
        }
        task.mStatus = AsyncTaskDonovRelease$Status.FINISHED;
    }

    public final void executeOnExecutor(Executor not_used, Params... params) {
        execute(params);
    }

    public final synchronized void execute(Params... params) {
        // A second call throws, whether the first run is still going or has finished.
        switch (mStatus) {
            case RUNNING:
                throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
            case FINISHED:
                throw new IllegalStateException("Cannot execute task:" + " the task has already been executed " + "(a task can be executed only once)");
        }

        mStatus = AsyncTaskDonovRelease$Status.RUNNING;

        // onPreExecute runs on the calling thread before any background work is queued.
        onPreExecute();

        // Store the runnable so we can cancel it later
        mInternalRunnable = new AsyncTaskWorker(this, params);
        executor.execute(mInternalRunnable);
    }

    public void onPreExecute() {
    }

    public final void cancel(boolean mayInterruptIfRunning) {
        cancel();
    }

    public void onCancelled() {
    }

    public void onProgressUpdate(Progress... values) {
    }

    public final void publishProgress(Progress... values) {
        if (handler != null) {
            synchronized (handler) {
                // The flag is checked under the same lock that cancel uses. Once cancel sets the
                // flag, no progress post can be queued, and cancel removes any posts queued
                // earlier.
                if (!isCanceled) {
                    handler.post(new DispatchRunnable(0, this, values));
                }
            }
        }
    }

    public void onCancelled(Result result) {
        onCancelled();
    }

    public AsyncTaskDonovRelease$Status getStatus() {
        return mStatus;
    }

    public final void cancel() {
        if (handler != null) {
            synchronized (handler) {
                if (mInternalRunnable != null) {
                    mInternalRunnable.cancelled = true;
                    mInternalRunnable = null;
                }

                handler.removeCallbacksAndMessages(null);

                if (executor != null) {
                    // shutdown lets a worker that is already running complete, but accepts no new
                    // work.
                    executor.shutdown();
                    executor = null;
                }

                isCanceled = true;
            }
        }
    }

    public boolean isCancelled() {
        return isCanceled;
    }

}
