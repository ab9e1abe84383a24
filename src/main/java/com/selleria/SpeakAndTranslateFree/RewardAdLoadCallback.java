/*
 * Updates the AdManager carried in a TaskRunnable's payload from two callbacks. j stores the
 * received object, marks it ready and posts AdLoadRunnable2 action 0. i logs the error text,
 * clears the ad and reward flags, posts action 1 and schedules action 2 after a delay.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Handler;
import android.util.Log;

import app.ads.TaskRunnable;

import com.google.android.gms.internal.ads.fo;

public final class RewardAdLoadCallback extends t3.a {
    public final TaskRunnable loaderHolder;

    public RewardAdLoadCallback(TaskRunnable loaderHolder) {
        this.loaderHolder = loaderHolder;
    }

    @Override
    public final void j(Object obj) {
        fo loadedAd = (fo) obj;
        ((AdManager) this.loaderHolder.payload).adListener = loadedAd;
        ((AdManager) this.loaderHolder.payload).isRewardedReady = true;
        TaskRunnable taskRunnable = this.loaderHolder;
        ((AdManager) taskRunnable.payload).adListener.c.b = new AdLoadedCallback(this, 3);
        Handler handler = ((AdManager) taskRunnable.payload).mainHandler;
        if (handler != null) {
            handler.post(new AdLoadRunnable2(this, 0));
        }
        Log.i("GlobalAdLoaderClass", "onRewardInterstitialAdLoaded");
    }

    @Override
    public final void i(r3.j_2 loadAdError) {
        Log.i("GlobalAdLoaderClass", (String) loadAdError.d);
        ((AdManager) this.loaderHolder.payload).adListener = null;
        ((AdManager) this.loaderHolder.payload).isRewardedReady = false;
        ((AdManager) this.loaderHolder.payload).rewardGranted = false;
        Handler handler = ((AdManager) this.loaderHolder.payload).mainHandler;
        if (handler != null) {
            handler.post(new AdLoadRunnable2(this, 1));
        }
        // Worked values: isDestroyed true gives 5000 ms before action 2, and false gives 30000 ms.
        int DEFAULT_RAPID_RETRY_DELAY = (((AdManager) this.loaderHolder.payload).isDestroyed ? 5000 : 30000);
        handler = ((AdManager) this.loaderHolder.payload).mainHandler;
        if (handler != null) {
            handler.postDelayed(new AdLoadRunnable2(this, 2), (long) DEFAULT_RAPID_RETRY_DELAY);
        }
    }
}
