/*
 * Receives the outcome of an ad load for an AppOpenManager: on success the result is cast to x9_2
 * and stored in the manager's appOpenAd field, and loadTime is set to the current time in epoch
 * milliseconds, while a failed load changes nothing.
 */
package com.selleria.SpeakAndTranslateFree;

import adload.LoadCallback;
import com.google.android.gms.internal.ads.x9_2;

import java.util.Date;

public final class AppOpenAdLoadCallback extends LoadCallback {
    public final AppOpenManager manager;

    public AppOpenAdLoadCallback(AppOpenManager appOpenManager) {
        this.manager = appOpenManager;
    }

    @Override
    public final void onAdFailedToLoad(r3.j_2 loadError) {
    }

    @Override
    public final void onAdLoaded(Object obj) {
        x9_2 appOpenAd = (x9_2) obj;
        AppOpenManager appOpenManager = this.manager;
        appOpenManager.appOpenAd = appOpenAd;
        appOpenManager.loadTime = new Date().getTime();
    }
}
