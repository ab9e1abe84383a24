// Stand-in for Yandex Mobile Ads (not available here): with no ad server every interstitial load
// reports a failure to the listener.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.NoAdServer;

public final class InterstitialAdLoader {
    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
    }

    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports failure without a request, where the SDK asks the ad server.
     */
    public void loadAd(AdRequestConfiguration configuration) {
        NoAdServer.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(NoAdServer.ERROR);
            }
        });
    }
}
