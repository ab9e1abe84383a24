/*
 * Receives load and display callbacks for a rewarded ad and keeps the shared AdManager's state in
 * step. A loaded ad is stored and marked ready, while a failed load clears it and schedules a
 * retry through SpeechStopTask kind 1. Showing, failing to show, dismissal and the reward itself
 * update rewardGranted and isRewardedReady.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;

public final class RewardAdListener implements RewardedAdLoadListener, RewardedAdEventListener {

    public final RewardedAdLoadRunnable loader;

    public RewardAdListener(RewardedAdLoadRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        // Callbacks that arrive after the manager has lost its activity are ignored.
        if (loader.adManager.activity == null) return;

        AdManager loaderInstance = loader.adManager;
        loaderInstance.yandexRewardedAd = ad;
        // Show events for this ad go to the manager's rewardedListener.
        ad.setAdEventListener(loaderInstance.rewardedListener);

        loader.adManager.isRewardedReady = true;
        Log.d("GlobalAdLoaderClass", "Reward main onYandexAdLoaded");
        Handler mainHandler = loader.adManager.mainHandler;
        if (mainHandler != null) mainHandler.post(new SpeechStopTask(this, 0));
    }

    @Override
    public void onAdFailedToLoad(AdRequestError error) {
        if (loader.adManager.activity == null) return;

        if (loader.adManager.yandexRewardedAd != null) loader.adManager.yandexRewardedAd.setAdEventListener(null);
        loader.adManager.yandexRewardedAd = null;
        loader.adManager.isRewardedReady = false;
        loader.adManager.rewardGranted = false;

        long loadInterval;
        // The delay is 60 s when there is no network and the manager is not destroyed, and 10 s
        // otherwise, which includes the online case.
        if (!ActivityRegistry.isNetworkConnected(loader.adManager.activity) && !loader.adManager.isDestroyed) loadInterval = 60000L;
        else loadInterval = 10000L;

        // A new main-looper Handler is used, so the retry is scheduled even when mainHandler is
        // null.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new SpeechStopTask(this, 1), loadInterval);
    }

    @Override
    public void onAdShown() {
        // rewardGranted is cleared again by a failed show, a dismissal or a failed load.
        loader.adManager.rewardGranted = true;
    }

    @Override
    public void onAdImpression(ImpressionData data) {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdFailedToShow(AdError error) {
        loader.adManager.rewardGranted = false;
    }

    @Override
    public void onAdDismissed() {
        loader.adManager.rewardGranted = false;
        loader.adManager.resetRewardedAd();
    }

    @Override
    public void onRewarded(Reward reward) {
        // Ready is cleared before the reward is handed to DispatchRunnable kind 3 on the main
        // handler; without a handler the reward is not passed on.
        loader.adManager.isRewardedReady = false;
        Handler mainHandler = loader.adManager.mainHandler;
        if (mainHandler != null) mainHandler.post(new DispatchRunnable(3, this, reward));
    }
}
