package com.selleria.SpeakAndTranslateFree;

import android.os.Handler;

import ads.AdHolder;
import nativeads.NativeAdItem;

/**
 * Kind 0 polls until the manager is destroyed, then requests native ads. Other kinds dispose the
 * cached ads and request a fresh batch.
 */
public final class PendingTasksRunner implements Runnable {
    public final int kind;
    public final SpeakTranslateCallback owner;

    public PendingTasksRunner(SpeakTranslateCallback owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                if (((AdManager)((AdHolder) this.owner.target).payload).isDestroyed) {
                    if (((AdManager)((AdHolder) this.owner.target).payload).mainHandler != null) {
                        adsdk.AdRequester requester = ((AdManager)((AdHolder) this.owner.target).payload).admobNativeLoader;
                        if (requester != null) {
                            adconfig.AdRequestConfig config = new adconfig.AdRequestConfig(9);
                            requester.request(new adsdk.AdLoadCallback(config));
                        }
                    }
                } else {
                    Handler handler = ((AdManager)((AdHolder) this.owner.target).payload).mainHandler;
                    if (handler != null) {
                        // Re-posts itself every 5000 ms until isDestroyed is set. Polling stops if
                        // mainHandler is null.
                        handler.postDelayed(this, 5000L);
                    }
                }
                break;
            }
            default: {
                // A null handler means nothing is disposed or requested.
                if (((AdManager)((AdHolder) this.owner.target).payload).mainHandler == null) {
                    return;
                }

                // Every cached item is disposed before the list is cleared, so no ad leaves the
                // cache unreleased.
                for (int i = 0; i < ((AdManager)((AdHolder) this.owner.target).payload).nativeAdCache.size(); i++) {
                    ((NativeAdItem) ((AdManager)((AdHolder) this.owner.target).payload).nativeAdCache.get(i)).dispose();
                }

                ((AdManager)((AdHolder) this.owner.target).payload).nativeAdCache.clear();
                
                adsdk.AdRequester requester = ((AdManager)((AdHolder) this.owner.target).payload).admobNativeLoader;
                adconfig.AdRequestConfig config = new adconfig.AdRequestConfig(9);
                requester.request(new adsdk.AdLoadCallback(config));
                break;
            }
        }
    }
}
