// Stand-in for Yandex Mobile Ads (not available here): a load needs no server and yields a
// rewarded ad at once (on the main thread) whose reward is the request's fixed amount.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.NoAdServer;

public final class RewardedAdLoader {
    private RewardedAdLoadListener listener;

    public RewardedAdLoader(Context context) {
    }

    public void setAdLoadListener(RewardedAdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds with no server; the SDK fetches an ad and may fail.
     */
    public void loadAd(final AdRequestConfiguration configuration) {
        NoAdServer.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdLoaded(new RewardedAd(configuration.rewardAmount));
            }
        });
    }
}
