/*
 * Forwards Yandex ad callbacks into the shared AdManager reached through host. Loads and failures
 * update its flags and ad reference, then post InterstitialAssignTask or AdBannerRunnable work to
 * its main handler. The one class serves interstitial loads, interstitial display and banner
 * events. Kind matters only in onAdFailedToLoad, where it separates banner failures from
 * interstitial ones.
 */
package com.selleria.SpeakAndTranslateFree;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;

/**
 * Yandex listener set up by AdLoadRunnable4; kind 0 hears interstitial loads, kind 1 a shown
 * interstitial and kind 2 the banner. Each mirrors the AdMob callback of the same ad.
 */
public final class AdListener implements InterstitialAdLoadListener, InterstitialAdEventListener, BannerAdEventListener {
    public final AdLoadRunnable4 host;
    public final int kind;

    public AdListener(AdLoadRunnable4 host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        AdManager adManager = host.adManager;
        // A load that arrives after the activity is gone is dropped, and the ad is not stored.
        if (adManager.activity == null) return;
        adManager.yandexInterstitialAd = ad;
        ad.setAdEventListener(adManager.interstitialListener);
        adManager.isRewardedLoading = true;
        // Each post in this class is skipped when mainHandler is null.
        if (adManager.mainHandler != null) adManager.mainHandler.post(new InterstitialAssignTask(this, 0));
    }

    @Override
    public void onAdFailedToLoad(AdRequestError error) {
        AdManager adManager = host.adManager;
        if (adManager.mainHandler == null) return;
        if (kind == 2) {
            // The banner is replaced by the pro image and built again later, as for AdMob.
            adManager.isBannerReady = false;
            adManager.mainHandler.post(new AdBannerRunnable(this, 1));
            adManager.retryTask = new BannerAdRefresher(this);
            // The retry comes after 20 s normally and after 10 s when isDestroyed is set; the
            // refresher is kept in retryTask.
            adManager.mainHandler.postDelayed(adManager.retryTask, !adManager.isDestroyed ? 20000 : 10000);
            return;
        }
        // On an interstitial failure, the ad reference and the flag are cleared, task 1 runs now,
        // and task 2 is scheduled 30 s later, or 5 s later when isDestroyed is set.
        adManager.yandexInterstitialAd = null;
        adManager.isRewardedLoading = false;
        adManager.mainHandler.post(new InterstitialAssignTask(this, 1));
        adManager.mainHandler.postDelayed(new InterstitialAssignTask(this, 2), adManager.isDestroyed ? 5000 : 30000);
    }

    @Override
    public void onAdShown() {
        host.adManager.isInitialized = true;
    }

    @Override
    public void onAdDismissed() {
        AdManager adManager = host.adManager;
        adManager.isInitialized = false;
        adManager.isRewardedLoading = false;
        // Posts the same task 2 that a failed load schedules, this time without delay.
        if (adManager.mainHandler != null) adManager.mainHandler.post(new InterstitialAssignTask(this, 2));
    }

    @Override
    public void onAdLoaded() {
        AdManager adManager = host.adManager;
        adManager.isBannerReady = true;
        if (adManager.mainHandler != null) adManager.mainHandler.post(new AdBannerRunnable(this, 0));
    }
}
