/*
 * Runs one of two ad-loading jobs on the AdManager reached through owner.target's payload. Kind 0
 * waits for the manager's isDestroyed flag, checking again every 5000 ms on mainHandler, and then
 * asks admobNativeLoader to load. Any other kind goes through every entry of nativeAdCache, clears
 * the cache and requests a new load.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Handler;

import app.ads.TaskRunnable;

public final class PendingTasksRunner implements Runnable {
    public final int kind;
    public final ActivityCallback owner;

    public PendingTasksRunner(ActivityCallback owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                // Kind 0 loads only once isDestroyed is true and both mainHandler and
                // admobNativeLoader exist; while the flag is false it posts itself again.
                if (((AdManager)((TaskRunnable) this.owner.target).payload).isDestroyed) {
                    if (((AdManager)((TaskRunnable) this.owner.target).payload).mainHandler != null) {
                        admob.NativeLoader requester = ((AdManager)((TaskRunnable) this.owner.target).payload).admobNativeLoader;
                        if (requester != null) {
                            y6.c_2 config = new y6.c_2(9);
                            requester.load(new r3.d_2(config));
                        }
                    }
                } else {
                    Handler handler = ((AdManager)((TaskRunnable) this.owner.target).payload).mainHandler;
                    if (handler != null) {
                        // Posting this same runnable makes kind 0 check every 5 seconds until the
                        // flag turns true; a null mainHandler ends the chain.
                        handler.postDelayed(this, 5000L);
                    }
                }
                break;
            }
            default: {
                // Without mainHandler the cache is left as it is and nothing loads.
                if (((AdManager)((TaskRunnable) this.owner.target).payload).mainHandler == null) {
                    return;
                }

                // The size is read again on each pass, and every cached entry is visited before
                // the cache is cleared.
                for (int i = 0; i < ((AdManager)((TaskRunnable) this.owner.target).payload).nativeAdCache.size(); i++) {
                    ((d4.c_2) ((AdManager)((TaskRunnable) this.owner.target).payload).nativeAdCache.get(i)).a();
                }

                ((AdManager)((TaskRunnable) this.owner.target).payload).nativeAdCache.clear();
                
                // The load request is built the same way as in kind 0.
                admob.NativeLoader requester = ((AdManager)((TaskRunnable) this.owner.target).payload).admobNativeLoader;
                y6.c_2 config = new y6.c_2(9);
                requester.load(new r3.d_2(config));
                break;
            }
        }
    }
}
