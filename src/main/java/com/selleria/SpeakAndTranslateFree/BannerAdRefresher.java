/*
 * Reaches the ad manager through owner.host.adManager on every run, so all the state it reads and
 * writes (activity, isDestroyed, bannerView, mainHandler) lives on that shared manager rather than
 * in this Runnable.
 */
package com.selleria.SpeakAndTranslateFree;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

/**
 * Creates and loads the banner once the ad manager is ready,
 * otherwise tries again after a delay.
 */
public final class BannerAdRefresher implements Runnable {
    public final AdListener owner;

    @Override
    public final void run() {
        AdListener adListener = owner;
        // With no activity the run ends with nothing rescheduled, so the retry loop stops here.
        if (adListener.host.adManager.activity != null) {
            // The banner is built only while isDestroyed is true, and the new view replaces
            // whatever bannerView held before.
            if (adListener.host.adManager.isDestroyed) {
                adListener.host.adManager.bannerView = new BannerAdView(adListener.host.adManager.activity.getApplicationContext());
                adListener.host.adManager.bannerView.setAdUnitId("YANDEX_BANNER_AD_UNIT_ID");
                BannerAdSize adSize = AdManager.computeStickyBannerSize(adListener.host.adManager);
                adListener.host.adManager.bannerView.setAdSize(adSize);
                adListener.host.adManager.bannerView.setBannerAdEventListener(adListener.host.adManager.bannerListener);
                AdRequest adRequest = new AdRequest.Builder().build();
                adListener.host.adManager.bannerView.loadAd(adRequest);
            } else if (adListener.host.adManager.mainHandler != null) {
                // Reposts this same instance 20000 ms (20 s) later; if mainHandler is null, no
                // further check is scheduled.
                adListener.host.adManager.mainHandler.postDelayed(this, 20000L);
            }
        }
    }

    public BannerAdRefresher(AdListener adListener) {
        owner = adListener;
    }
}
