/*
 * Receives the result of a rewarded-ad load for a DelayedAdTask's owner. On failure it logs the
 * message, clears owner.admobRewardedAd and posts a TaskRunnable after a delay. On success it
 * stores the ad on the owner and hooks an AdLoadedCallback into it. Both paths do nothing once
 * owner.activity is null.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.internal.ads.ao;

public final class AdLoadCallback2 extends t3.a {
    public final DelayedAdTask loader;

    public AdLoadCallback2(DelayedAdTask loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final void i(r3.j_2 adError) {
        DelayedAdTask loader = this.loader;
        if (loader.owner.activity != null) {
            Log.d("GlobalAdLoaderClass", (String) adError.d);
            loader.owner.admobRewardedAd = null;
            long timeOut;
            if (loader.owner.activity != null) {
                boolean isConnected = ActivityRegistry.isNetworkConnected(loader.owner.activity);
                // retry sooner when the device is online or the loader is already torn down
                if (!isConnected && !loader.owner.isDestroyed) {
                    // An offline device with a live owner waits 60000 ms; every other case waits
                    // 10000 ms.
                    timeOut = 60000L;
                } else {
                    timeOut = 10000L;
                }

                // The no-argument Handler binds to the calling thread's Looper.
                Handler handler = new Handler();
                Runnable runnable = new TaskRunnable(this, 7);
                (handler).postDelayed(runnable, timeOut);
            }
        }
    }

    @Override
    public final void j(Object obj) {
        ao rewardedAd = (ao) obj;
        DelayedAdTask loader = this.loader;
        if (loader.owner.activity != null) {
            loader.owner.admobRewardedAd = rewardedAd;
            rewardedAd.c.b = new AdLoadedCallback(this, 1);
            Log.d("GlobalAdLoaderClass", "Reward main onAdLoaded");
        }
    }
}
