// Stand-in for Yandex Mobile Ads (not available here): showing it plays nothing; the listener is
// told the ad was shown, then gets the reward, then the dismissal.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;

public final class RewardedAd {
    private final int amount;
    private RewardedAdEventListener listener;

    RewardedAd(int amount) {
        this.amount = amount;
    }

    public void setAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Fires the callbacks at once; the SDK shows the ad first.
     */
    public void show(Activity activity) {
        RewardedAdEventListener l = listener;
        if (l == null) return;
        l.onAdShown();
        l.onRewarded(new Reward(amount));
        l.onAdDismissed();
    }
}
