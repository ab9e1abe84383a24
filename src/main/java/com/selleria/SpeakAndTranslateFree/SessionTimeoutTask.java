/*
 * Schedules ad retries on the AdManager held in owner.payload, with kind choosing the role. Kind 0
 * replaces the pending runnable with a new delayed TaskRunnable. Other kinds clear isBannerReady,
 * post AdRefreshTask kind 1 at once and keep AdRefreshTask kind 2 as the delayed retryTask.
 * onPause acts only for kind 1, which posts AdRefreshTask kind 0 and sets isBannerReady again.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Handler;

public final class SessionTimeoutTask extends adsdk.TimeoutCallback {
    public final app.ads.TaskRunnable owner;
    public final int kind;

    @Override
    public void onOpened() {}

    @Override
    public void onClosed() {}

    public SessionTimeoutTask(app.ads.TaskRunnable owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void scheduleTimeout(r3.j_2 timeout) {
        int delay;
        switch (this.kind) {
            case 0: {
                AdManager manager = (AdManager) this.owner.payload;
                // The runnable posted earlier is cancelled first, so repeated calls replace the
                // retry instead of stacking new ones.
                if (manager.mainHandler != null && manager.pendingRunnable != null) {
                    manager.mainHandler.removeCallbacks(manager.pendingRunnable);
                    ((AdManager) this.owner.payload).pendingRunnable = null;
                }

                // A new retry is posted only when both admobNativeLoader and mainHandler exist;
                // otherwise nothing is rescheduled.
                if (((AdManager) this.owner.payload).admobNativeLoader != null) {
                    Handler handler = ((AdManager) this.owner.payload).mainHandler;
                    if (handler != null) {
                        // The delay is 20000 ms while isDestroyed is false and 10000 ms once it is
                        // true.
                        delay = !((AdManager) this.owner.payload).isDestroyed ? 20000 : 10000;
                        ((AdManager) this.owner.payload).pendingRunnable = new TaskRunnable(this, 8);
                        handler.postDelayed(((AdManager) this.owner.payload).pendingRunnable, (long) delay);
                    }
                }
                break;
            }
            default: {
                ((AdManager) this.owner.payload).isBannerReady = false;
                // Within this class, only onPause with kind 1 sets isBannerReady back to true.
                Handler handler = ((AdManager) this.owner.payload).mainHandler;
                if (handler != null) {
                    handler.post(new AdRefreshTask(this, 1));
                }

                // The same 20000 or 10000 ms rule as kind 0 applies, and the retry task is stored
                // on the manager whether or not a handler exists to post it.
                delay = !((AdManager) this.owner.payload).isDestroyed ? 20000 : 10000;
                AdRefreshTask retryTask = new AdRefreshTask(this, 2);
                ((AdManager) this.owner.payload).retryTask = retryTask;
                if (handler != null) {
                    handler.postDelayed(retryTask, delay);
                }
                break;
            }
        }
    }

    @Override
    public void onPause() {
        // Kind 0 ignores onPause.
        switch (this.kind) {
            case 1: {
                Handler handler = ((AdManager) this.owner.payload).mainHandler;
                if (handler != null) {
                    handler.post(new AdRefreshTask(this, 0));
                }

                ((AdManager) this.owner.payload).isBannerReady = true;
                break;
            }
        }
    }
}
