/*
 * Broadcasts the connection state to registered callbacks. getInstance creates the single bus and
 * posts checkRunnable to the main thread, which starts an InternetCheckTask on the thread-pool
 * executor. Every list change and task start holds lock, and connected stays null until the first
 * result arrives.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Shared network-state source. Once created it checks the connection over and over
 * (InternetCheckTask: every 10 s while connected, every 5 s while not) and tells every registered
 * BoolCallback the result. The main activity tears it down in onDestroy.
 */
public final class ConnectionBus {
    public static ConnectionBus instance;

    /**
     * Guards listeners, pendingList and task across the main thread and the check workers.
     */
    public final Object lock = new Object();
    public ArrayList listeners = new ArrayList();
    /**
     * Listeners that registered before the first check finished. They learn the state with the
     * first result, like every listener; a later registration is told the last result at once.
     */
    public ArrayList pendingList = new ArrayList();
    public Handler handler;
    public InternetCheckTask task;
    public Runnable checkRunnable;
    /**
     * Null until the first check finishes; volatile so readers see results written by other
     * threads.
     */
    public volatile Boolean connected;

    public ConnectionBus() {
        this.handler = new Handler(Looper.getMainLooper());
        this.checkRunnable = () -> {
            synchronized (this.lock) {
                // Once a result exists, the pending list is emptied before each new check.
                if (this.connected != null) {
                    this.pendingList.clear();
                }
                this.task = new InternetCheckTask(this);
                this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        };
    }

    /** The shared bus; the first call creates it and starts checking. */
    public static synchronized ConnectionBus getInstance() {
        if (instance == null) {
            instance = new ConnectionBus();
            // Posted rather than run, so the first check starts from the main thread's loop even
            // when getInstance is called on another thread.
            instance.handler.post(instance.checkRunnable);
        }
        return instance;
    }

    public final void register(BoolCallback listener) {
        if (listener == null) {
            return;
        }
        synchronized (this.lock) {
            // Null lists mean the bus was torn down, and duplicates are ignored, so a listener is
            // told each result once.
            if (this.listeners == null || this.listeners.contains(listener)) {
                return;
            }
            this.listeners.add(listener);
            if (this.connected != null) {
                // Called while lock is held, so the callback runs inside the bus's critical
                // section.
                listener.setEnabled(this.connected);
            } else if (this.pendingList != null) {
                this.pendingList.add(listener);
            }
        }
    }

    /**
     * Removes the listener from both lists; a listener that was never registered is ignored.
     */
    public final void unregister(BoolCallback listener) {
        synchronized (this.lock) {
            if (this.listeners != null) {
                this.listeners.remove(listener);
            }
            if (this.pendingList != null) {
                this.pendingList.remove(listener);
            }
        }
    }
}
