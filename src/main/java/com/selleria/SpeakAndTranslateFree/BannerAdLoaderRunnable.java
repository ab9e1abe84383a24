/*
 * Creates a banner for the owning AdManager and starts loading it on the network that adSource
 * names. The manager supplies the activity, the banner size and the event listener, and each new
 * view is stored back on the manager, replacing any earlier one. When the delayed handler or the
 * activity is null, or adSource matches neither value, the run does nothing.
 */
package com.selleria.SpeakAndTranslateFree;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

public final class BannerAdLoaderRunnable implements Runnable {

    public final AdManager owner;

    public BannerAdLoaderRunnable(AdManager instance) {
        owner = instance;
    }

    @Override
    public void run() {
        if (owner.delayedHandler != null &&
                owner.activity != null) {
            if (owner.adSource == GlobalAdLoaderClass$AdSource.AdMob) {
                owner.admobAdHolder = new r3.g_2(owner.activity);
                admob.BannerSize adSize = AdManager.computeBannerSize(owner);
                owner.admobAdHolder.setAdSize(adSize);
                owner.admobAdHolder.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
                y6.c_2 adRequestConfig =
                        new y6.c_2(9);
                r3.d_2 adRequest = new r3.d_2(adRequestConfig);
                owner.admobAdHolder.setAdListener(owner.admobAdLoader);
                owner.admobAdHolder.b(adRequest);
            } else if (owner.adSource == GlobalAdLoaderClass$AdSource.Yandex) {
                owner.bannerView = new BannerAdView(owner.activity);
                owner.bannerView.setAdUnitId("YOUR_YANDEX_BANNER_AD_UNIT_ID");
                BannerAdSize adSize = AdManager.computeStickyBannerSize(owner);
                owner.bannerView.setAdSize(adSize);
                // The listener is set before loadAd, so the outcome of the load reaches the
                // manager's listener.
                owner.bannerView.setBannerAdEventListener(owner.bannerListener);
                AdRequest adRequest = new AdRequest.Builder().build();
                owner.bannerView.loadAd(adRequest);
            }
        }
    }
}
