/*
 * Handles three ad lifecycle calls, a(), b() and c(), whose log messages mark them as dismissed,
 * failed to show and shown. Each call is applied to one of four holders chosen by eventType: 0 an
 * AppOpenManager, 1 an AdLoadCallback2, 2 a GlobalAdLoadCallback, and any other value a
 * RewardAdLoadCallback. target is cast to the type matching eventType, so a mismatch throws
 * ClassCastException on the first call. For types 0, 2 and the default, c() sets a flag
 * (isAdShowing, isInitialized or rewardGranted) that a() clears; b() clears it too, except for
 * type 0. Dismissal also clears the holder's ad fields. Type 0 then calls loadAd() and type 1
 * calls resetRewardedAd(). Type 2 and the default pass the application context, an ad-unit string
 * and a stored callback on only while the AdManager still has an activity and that callback.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.ads.fo;


public final class AdLoadedCallback
 extends com.google.android.gms.internal.mlkit_vision_common.k8_2 {
    /**
     * Chooses both the cast applied to target and the branch taken in a(), b() and c().
     */
    public final int eventType;
    public final Object target;

    public AdLoadedCallback(Object target, int eventType) {
    this.eventType = eventType;
    this.target = target;
    }

    @Override
    public final void a() {
        int eventType = this.eventType;
        Object target = this.target;
        switch (eventType) {
            case 0: {
                AppOpenManager appOpenManager = (AppOpenManager) target;
                // The ad reference is dropped before loadAd() runs. isAdShowing is static, so it
                // is shared by every AppOpenManager.
                appOpenManager.appOpenAd = null;
                AppOpenManager.isAdShowing = false;
                Activity activity = appOpenManager.currentActivity;
                if (activity != null && activity instanceof SelleRiaActivity) {
                    SelleRiaActivity activity1 = (SelleRiaActivity) activity;
                }
                appOpenManager.loadAd();
                return;
            }

            case 1: {
                Log.d("GlobalAdLoaderClass", "Ad was dismissed.");
                AdLoadCallback2 callback = (AdLoadCallback2) target;
                AdManager adManager = callback.loader.owner;
                // Both fields must be set. After the first dismissal admobRewardedAd is null, so a
                // second dismissal or a later failure call resets nothing.
                if (!(adManager.activity == null || adManager.admobRewardedAd == null)) {
                    adManager.admobRewardedAd = null;
                    adManager.resetRewardedAd();
                }
                return;
            }

            case 2: {
                Log.d("TAG", "The ad was dismissed.");
                AdManager result1 = (AdManager) ((GlobalAdLoadCallback) target).loader.payload;
                // isInitialized and isRewardedLoading are cleared and admobAd dropped whether or
                // not the condition below holds.
                result1.isInitialized = false;
                result1.isRewardedLoading = false;
                AdManager result2 = (AdManager) ((GlobalAdLoadCallback) target).loader.payload;
                result2.admobAd = null;
                // The follow-up call happens only while the AdManager still holds an activity,
                // whose application context is used, and a pendingLoadCallback.
                if (result2.activity != null && result2.pendingLoadCallback != null) {
                    y6.c_2 reqConfig = new y6.c_2(9);
                    r3.d_2 adLoadCallback = new r3.d_2(reqConfig);
                    Context ctx = ((AdManager) ((GlobalAdLoadCallback) target).loader.payload).activity.getApplicationContext();
                    String adUnitId = "<INTERSTITIAL_AD_UNIT_ID>";
                    z3.a.a(ctx, adUnitId, adLoadCallback, ((AdManager) ((GlobalAdLoadCallback) target).loader.payload).pendingLoadCallback);
                }
                return;
            }

            default: {
                Log.d("TAG", "The onRewardInterstitialAdLoaded was dismissed.");
                RewardAdLoadCallback rewardCallback = (RewardAdLoadCallback) target;
                AdManager adManager1 = (AdManager) rewardCallback.loaderHolder.payload;
                adManager1.rewardGranted = false;
                adManager1.adListener = null;
                Context context = adManager1.activity;
                // The same guard as type 2, using adCallback instead of pendingLoadCallback;
                // rewardGranted and adListener are cleared either way.
                if (context != null && adManager1.adCallback != null) {
                    Context appContext = context.getApplicationContext();
                    y6.c_2 reqCfg = new y6.c_2(9);
                    String unit = "<REWARDED_INTERSTITIAL_AD_UNIT_ID>";
                    fo.a(appContext, unit, new r3.d_2(reqCfg), ((AdManager) rewardCallback.loaderHolder.payload).adCallback);
                }
                return;
            }
        }
    }

    @Override
    public final void b() {
            int eventType = this.eventType;
            Object target = this.target;

            switch (eventType) {
                case 0: {
                    Activity activity = ((AppOpenManager) target).currentActivity;
                    if (activity != null && activity instanceof SelleRiaActivity) {
                        SelleRiaActivity appSndTranslActivity = (SelleRiaActivity) activity;
                    }
                    return;
                }
                case 1: {
                    Log.d("GlobalAdLoaderClass", "Ad failed to show.");
                    AdLoadCallback2 callback = (AdLoadCallback2) target;
                    AdManager adManager = callback.loader.owner;
                    // The same guard as in a(), so a failed show releases the rewarded ad exactly
                    // as a dismissal does.
                    if (!(adManager.activity == null || adManager.admobRewardedAd == null)) {
                        adManager.admobRewardedAd = null;
                        adManager.resetRewardedAd();
                    }
                    return;
                }

                case 2:
                    Log.d("TAG", "The ad failed to show.");
                    ((AdManager) ((GlobalAdLoadCallback) target).loader.payload).isInitialized = false;
                    return;

                default:
                    Log.d("TAG", "The onRewardInterstitialAdLoaded failed to show.");
                    ((AdManager) ((RewardAdLoadCallback) target).loaderHolder.payload).rewardGranted = false;
                    return;
            }
        }

    @Override
    public final void c() {
            int eventType = this.eventType;
            Object target = this.target;

            switch (eventType) {
                case 0: {
                    Activity activity = ((AppOpenManager) target).currentActivity;
                    if (activity != null && activity instanceof SelleRiaActivity) {
                        SelleRiaActivity appSndTranslActivity = (SelleRiaActivity) activity;
                    }
                    // Set when the ad is shown and cleared only in a(); b() leaves it untouched.
                    AppOpenManager.isAdShowing = true;
                    return;
                }
                case 1:
                    Log.d("GlobalAdLoaderClass", "Ad was shown.");
                    return;
                case 2: {
                    AdManager result1 = (AdManager) ((GlobalAdLoadCallback) target).loader.payload;
                    // admobAd is dropped as soon as the ad is shown, so a() later finds it already
                    // null.
                    result1.isInitialized = true;
                    result1.admobAd = null;
                    Log.d("TAG", "The ad was shown.");
                    return;
                }
                default: {
                    AdManager result2 = (AdManager) ((RewardAdLoadCallback) target).loaderHolder.payload;
                    // rewardGranted becomes true as soon as the ad is shown and is cleared again
                    // by a() or b().
                    result2.rewardGranted = true;
                    result2.adListener = null;
                    Log.d("TAG", "The onRewardInterstitialAdLoaded was shown.");
                    return;
                }
            }
    }
}
