/*
 * Process-wide queue of DownloadRequest objects, worked one at a time by a task posted on the main
 * looper. enqueue starts processing when the queue is idle. completeRequest drops the finished
 * entry and posts the task again while entries remain. Once the queue is empty, it releases the
 * SpeechEngine. The running flag, guarded by lock, stops enqueue from posting a second task while
 * one is pending. failPending and failRequest send an error string to listeners before completing.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import speech.SpeechEngine;

public final class SpeechQueue {
    /**
     * Created lazily by getInstance on the first call.
     */
    public static SpeechQueue instance;
    // FTP server settings, filled from R.string.ff1..ff4: sourceText = host (ff1), sourceLanguage =
    // port (ff2), outputText = user name (ff3), targetLanguage = password (ff4).
    public String sourceLanguage;
    public String targetLanguage;
    public String sourceText;
    public String outputText;
    public volatile boolean initialized = false;
    public volatile boolean running = false;
    public volatile boolean finishing = false;
    public volatile boolean destroyed = false;
    public final TaskRunnable processTask = new TaskRunnable(this, 6);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList queue = new ArrayList<>();
    /**
     * Guards queue and running; the engine release call is also made while holding it.
     */
    public final Object lock;
    public SpeechEngine engine;

    public SpeechQueue() {
        new ArrayList<>();
        new ArrayList<>();
        lock = new Object();
        initialized = false;
        engine = new SpeechEngine(0);
    }

    /**
     * Every queued listener gets onError with str and the queue is emptied. completeRequest(null)
     * then finds nothing to remove and goes straight to releasing the engine, unless a release has
     * already begun.
     */
    public static void failPending(SpeechQueue queue, int i, String str) {
        synchronized (queue.lock) {
            queue.running = false;
            ArrayList pending = queue.queue;
            if (pending != null && pending.size() > 0) {
                for (DownloadRequest request : (ArrayList<DownloadRequest>) queue.queue) {
                    if (request != null) {
                        RecognitionCallback listener = request.listener;
                        if (listener != null) {
                            listener.onError(str);
                        }
                    }
                }
                queue.queue.clear();
            }
        }
        if (queue.engine != null) {
            queue.completeRequest(null);
        }
    }

    /**
     * A null request is ignored. Otherwise its listener is told first, and the request is then
     * removed from the queue by identity.
     */
    public static void failRequest(SpeechQueue queue, DownloadRequest request, int i, String str) {
        queue.getClass();
        if (request != null) {
            RecognitionCallback listener = request.listener;
            if (listener != null) {
                listener.onError(str);
            }
            queue.completeRequest(request);
        }
    }

    public static SpeechQueue getInstance() {
        if (instance == null) {
            instance = new SpeechQueue();
        }
        return instance;
    }

    /**
     * Unlike failPending, this does not notify pending listeners. The release step runs only once
     * initialized is true.
     */
    public final void clearQueue() {
        synchronized (this.lock) {
            if (this.queue != null) {
                this.queue.clear();
            }
            this.running = false;
        }
        if (this.engine != null && this.initialized) {
            completeRequest(null);
        }
    }

    /**
     * Only the call that finds running false posts processTask; later calls just append until
     * completeRequest reposts.
     */
    public final void enqueue(DownloadRequest r) {
        synchronized (this.lock) {
            if (this.queue != null) {
                this.queue.add(r);
            }
            if (!this.running && this.handler != null && this.processTask != null) {
                this.running = true;
                this.handler.post(this.processTask);
            }
        }
    }

    // True only when all four settings are non-empty.
    public final boolean isConfigured() {
        String str = this.sourceLanguage;
        if (str != null && !str.equals("")) {
            String second = this.targetLanguage;
            if (second != null && !second.equals("")) {
                String third = this.sourceText;
                if (third != null && !third.equals("")) {
                    String fourth = this.outputText;
                    if (fourth != null && !fourth.equals("")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Removes the given request (or the head of the queue), starts the next one, and releases the engine once nothing is left.
    public final void completeRequest(DownloadRequest r) {
        synchronized (this.lock) {
            this.running = false;
            // Example: with queue [A, B], completeRequest(A) leaves [B] and reposts the task. A
            // request that is not in the queue removes nothing, and the rest still runs.
            if (this.queue != null && this.queue.size() > 0) {
                if (r != null) {
                    this.queue.remove(r);
                } else {
                    this.queue.remove(0);
                }
                if (this.queue.size() > 0 && this.handler != null && this.processTask != null) {
                    this.running = true;
                    this.handler.post(this.processTask);
                }
            }
            // Reached with running false only when nothing was reposted. Nothing in this class
            // resets finishing, and enqueue posts only while running is false.
            if (!this.running && !this.finishing) {
                this.running = true;
                this.finishing = true;
                this.engine.release(new ActivityCallback(this, 5));
            }
        }
    }
}
