/*
 * Starts every ad format for an AdManager once the shared AdManager.sLoaded flag is true. Until
 * then the runnable reposts itself on the manager's main handler each second; when loading is not
 * allowed or is already running it just returns. Otherwise it creates the interstitial loader and
 * its listeners once, requests a native ad with a callback given the manager's native cache, and
 * builds a fresh sticky banner. It then schedules two delayed follow-up tasks on the main handler
 * and marks the manager as loading, so a later run stops at the first check.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Handler;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;

public final class AdLoadRunnable4 implements Runnable {
    public final boolean loadAllowed;
    public final AdManager adManager;

    public AdLoadRunnable4(AdManager adManager, boolean loadAllowed) {
        this.adManager = adManager;
        this.loadAllowed = loadAllowed;
    }

    @Override
    public final void run() {
        // Only the unloaded case retries; a false loadAllowed or an active load ends this run for
        // good, because nothing reposts it.
        if ((!AdManager.sLoaded)||(!loadAllowed)||(adManager.isLoading)) {
            if (!AdManager.sLoaded) {
                // Повторяем проверку через секунду, пока AdManager.sLoaded не установлен
                Handler handler = adManager.mainHandler;
                if (handler != null) handler.postDelayed(this, 1000);
            }
            return;
        }

        // 1) Interstitial
        if (adManager.interstitialLoader == null) {
            adManager.interstitialLoader = new InterstitialAdLoader(adManager.activity.getApplicationContext());
            adManager.interstitialLoader.setAdLoadListener(new AdListener(this, 0));
        }
        if (adManager.interstitialListener == null) {

            adManager.interstitialListener = new AdListener(this, 1);
        }

        adManager.mainHandler.postDelayed(new TaskRunnable(this,9), 2000);

        // 2) Native
        NativeAdRequestConfiguration cfg = new NativeAdRequestConfiguration.Builder("YOUR_NATIVE_AD_UNIT_ID").setShouldLoadImagesAutomatically(true).build();
        if (adManager.yandexNativeLoader == null) {
            adManager.yandexNativeLoader = new NativeAdLoader(adManager.activity);
            adManager.yandexNativeLoader.setNativeAdLoadListener(new NativeAdLoadCallback(adManager, adManager.nativeAdCache, null));

        }
        adManager.yandexNativeLoader.loadAd(cfg);


        // 3) Banner
        adManager.bannerView = new BannerAdView(adManager.activity.getApplicationContext());
        adManager.bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        BannerAdSize size = AdManager.computeStickyBannerSize(adManager);
        adManager.bannerView.setAdSize(size);
        AdListener bannerListener = new AdListener(this, 2);
        adManager.bannerListener = bannerListener;
        adManager.bannerView.setBannerAdEventListener(bannerListener);
        final AdRequest req = new AdRequest.Builder().build();
        adManager.mainHandler.postDelayed(new DispatchRunnable(4,this, req), 1000);

        adManager.loadYandexAd();
        adManager.isLoading = true;
    }
}
