// Stand-in for Yandex Mobile Ads (not available here): an empty banner view; with no ad server a
// load reports a failure to the listener.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.NoAdServer;

public class BannerAdView extends FrameLayout {
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(BannerAdSize size) {
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Never contacts a server and always reports failure, where the SDK requests an ad.
     */
    public void loadAd(AdRequest request) {
        NoAdServer.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(NoAdServer.ERROR);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
