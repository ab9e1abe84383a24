/*
 * Collects native ads from two sources into one shared list and reports the whole list to the
 * listener after each addition. e() takes kl ads and onAdLoaded takes Yandex NativeAd objects, so
 * the raw list can hold both types. A null mainHandler on the parent AdManager makes either load
 * path skip both the list and the listener. A failed Yandex load calls onComplete() instead of
 * onResult().
 */
package com.selleria.SpeakAndTranslateFree;

import com.google.android.gms.internal.ads.kl;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;

import java.util.ArrayList;

public final class NativeAdLoadCallback
 implements d4.b_2,
            NativeAdLoadListener {
    public final AdManager parent;
    /**
     * The caller's list, stored as given. It only grows, so after two successful loads onResult
     * receives a list of size 2.
     */
    public final ArrayList loadedAds;
    public final ResultListener listener;

    public NativeAdLoadCallback(AdManager parent,
    ArrayList loadedAds, ResultListener listener) {
        this.parent = parent;
        this.loadedAds = loadedAds;
        this.listener = listener;
    }

    @Override
    public final void e(kl ad) {
                // With no main handler, the kl ad's a() is called and the ad is neither stored nor
                // reported.
                if (this.parent.mainHandler == null) {
                    ad.a();
                    return;
                }
                ArrayList loadedAds = this.loadedAds;
                loadedAds.add(ad);
                ResultListener listener = this.listener;
                if (listener != null) {
                    listener.onResult(loadedAds);
                }
           }

    @Override
    public final void onAdFailedToLoad(AdRequestError error) {
                ResultListener listener = this.listener;
                if (listener != null) {
                    listener.onComplete();
                }
          }

    @Override
    public final void onAdLoaded(NativeAd ad) {
                if (this.parent.mainHandler == null) {
                    return;
                }
                ArrayList loadedAds = this.loadedAds;
                loadedAds.add(ad);
                ResultListener listener = this.listener;
                if (listener != null) {
                    listener.onResult(loadedAds);
                }
            }
}
