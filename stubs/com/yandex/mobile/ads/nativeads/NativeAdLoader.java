// Stand-in for Yandex Mobile Ads (not available here): with no ad server every native load
// reports a failure to the listener.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

import com.yandex.mobile.ads.common.NoAdServer;

public final class NativeAdLoader {
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Always fails without a request; the SDK asks the ad server.
     */
    public void loadAd(NativeAdRequestConfiguration configuration) {
        NoAdServer.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(NoAdServer.ERROR);
            }
        });
    }
}
