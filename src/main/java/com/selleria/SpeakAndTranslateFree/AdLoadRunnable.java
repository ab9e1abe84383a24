/*
 * Starts an ad load for a TaskRunnable whose payload is an AdManager. Variant 0 calls z3.a.a with
 * the manager's application context, a fixed string, the listener and the manager's pending load
 * callback. Any other variant passes the listener to the manager's ad holder, and does nothing
 * when that holder is null.
 */
package com.selleria.SpeakAndTranslateFree;

import app.ads.TaskRunnable;

public final class AdLoadRunnable implements java.lang.Runnable {
    // 0 loads the interstitial ad, any other value loads into the ad holder
    public final int variant;
    public final r3.d_2 adListener;
    public final TaskRunnable host;

    @Override
    public final void run() {
        int i = this.variant;
        r3.d_2 adLoadCallback = this.adListener;
        TaskRunnable taskRunnable = this.host;
        switch (i) {
            case 0:
                z3.a.a(((AdManager) taskRunnable.payload).activity.getApplicationContext(),
                        "ca-app-pub-0000000000000000/0000000000", adLoadCallback,
                        ((AdManager) taskRunnable.payload).pendingLoadCallback);
                return;
            default:
                r3.g_2 adEventListener = ((AdManager) taskRunnable.payload).admobAdHolder;
                if (adEventListener != null) {
                    adEventListener.b(adLoadCallback);
                    return;
                }
                return;
        }
    }

    /**
     * The variant is the last argument, after the host and the listener.
     */
    public AdLoadRunnable(TaskRunnable taskRunnable, r3.d_2 adLoadCallback, int i) {
        this.variant = i;
        this.host = taskRunnable;
        this.adListener = adLoadCallback;
    }
}
