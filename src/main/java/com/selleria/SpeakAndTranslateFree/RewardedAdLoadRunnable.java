/*
 * Runs a rewarded ad load through an AdManager, creating the manager's RewardedAdLoader from the
 * application context on the first run and reusing it on later runs.
 */
package com.selleria.SpeakAndTranslateFree;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

public final class RewardedAdLoadRunnable implements Runnable {
    public final AdManager adManager;

    public RewardedAdLoadRunnable(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void run() {
        AdRequestConfiguration build;
        AdManager adManager = this.adManager;
        // The loader gets its load listener only when it is first created; later runs reuse it
        // without attaching a new one.
        if (adManager.rewardedLoader == null) {
            RewardedAdLoader rewardedAdLoader = new RewardedAdLoader(adManager.activity.getApplicationContext());
            adManager.rewardedLoader = rewardedAdLoader;
            rewardedAdLoader.setAdLoadListener(new RewardAdListener(this));
        }
        // rewardedListener gets its own RewardAdListener instance, separate from the one attached
        // to the loader.
        if (adManager.rewardedListener == null) {
            adManager.rewardedListener = new RewardAdListener(this);
        }
        RewardedAdLoader rewardedAdLoader2 = adManager.rewardedLoader;
        if (rewardedAdLoader2 != null) {
            build = new AdRequestConfiguration.Builder("YOUR_REWARDED_AD_UNIT_ID").build();
            rewardedAdLoader2.loadAd(build);
        }
    }
}
