/*
 * Chooses one ad network, AdMob or Yandex, when it is constructed and keeps that choice in
 * adSource, which the interstitial, native and rewarded paths branch on. A single shared instance
 * is created lazily by getInstance and torn down by release. release unregisters the lifecycle
 * callback, detaches or destroys held ads, views and listeners, cancels posted tasks and drops the
 * activity. Rewarded loads are deferred by posting a task to a main-looper handler 4000 ms later,
 * so they stop once release has nulled that handler or the activity. Native ads are served from a
 * FIFO cache when one is available; otherwise a new loader is built for the request.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.internal.client.zzfl;
import com.google.android.gms.internal.ads.ao;
import com.google.android.gms.internal.ads.fo;
import com.google.android.gms.internal.ads.sg;
import com.google.android.gms.internal.ads.zzbek;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import java.util.ArrayList;
import java.util.Locale;

import adclient.LoaderClient;
import admob.BannerSize;
import admob.NativeLoader;
import admob.NativeLoaderBuilder;
import admob.VideoSettings;
import adsutil.LogUtil;
import app.ads.TaskRunnable;

public final class AdManager {
    /**
     * Set on the first getInstance call that has a non-null activity. release sets it back to
     * null, so the next getInstance builds a fresh manager.
     */
    public static com.selleria.SpeakAndTranslateFree.AdManager instance = null;
    public static boolean sLoaded = false;

    /**
     * The constructor always overwrites this initial value with the source chosen from the saved
     * preference.
     */
    public GlobalAdLoaderClass$AdSource adSource = GlobalAdLoaderClass$AdSource.Yandex;
    public volatile boolean isLoading = false;
    public z3.a admobAd = null;
    public t3.a pendingLoadCallback;
    public InterstitialAdEventListener interstitialListener;
    public InterstitialAd yandexInterstitialAd = null;
    public InterstitialAdLoader interstitialLoader = null;

    public Activity activity = null;
    public boolean isInitialized = false;

    public t3.a adCallback;
    public t3.a rewardedCallback;
    public TransferListener listener;
    public fo adListener;
    /**
     * The volatile flags make a write on one thread visible to reads on other threads.
     */
    public volatile boolean isRewardedLoading = false;
    public boolean rewardGranted = false;
    public volatile boolean isRewardedReady = false;

    /**
     * Main-looper handler used for the delayed rewarded loads. release clears its queue and nulls
     * it, which turns loadAdMobAd and loadYandexAd into no-ops.
     */
    public android.os.Handler mainHandler = null;
    public java.lang.Runnable retryTask;

    /**
     * Native ads waiting to be handed out. Index 0 is the oldest and is served first by
     * loadNativeAds. Entries are untyped, so release checks each entry's type before acting on it.
     */
    public final java.util.ArrayList nativeAdCache = new ArrayList<>();

    public com.selleria.SpeakAndTranslateFree.ActivityCallbackHub pendingRequest = null;

    /**
     * Created lazily by getAdAndRegister. It holds each initiator at most once, and release clears
     * it and drops it.
     */
    public java.util.ArrayList pendingLoadRequests = null;

    public java.lang.Runnable pendingRunnable = null;

    public boolean isDestroyed = false;
    public android.os.Handler delayedHandler = null;

    public final java.util.ArrayList nativeAdDisposables = new ArrayList<>();

    public NativeLoader admobNativeLoader = null;
    public adsdk.TimeoutCallback admobAdLoader = null;

    public com.yandex.mobile.ads.nativeads.NativeAdLoader yandexNativeLoader = null;

    public r3.g_2 admobAdHolder = null;

    public com.selleria.SpeakAndTranslateFree.ConnectionBus lifecycleTracker;
    /**
     * Registered with the shared ConnectionBus in the constructor. release passes this same object
     * to unregister, which is why the field is final.
     */
    public final com.selleria.SpeakAndTranslateFree.ToggleCallback lifecycleCallback;
    public com.yandex.mobile.ads.banner.BannerAdView bannerView = null;
    public com.yandex.mobile.ads.banner.BannerAdEventListener bannerListener = null;

    public volatile boolean isBannerReady = false;

    public ao admobRewardedAd = null;
    public RewardedAdEventListener rewardedListener;
    public RewardedAd yandexRewardedAd = null;
    public RewardedAdLoader rewardedLoader = null;

    /**
     * Chosen in the constructor to match adSource: a TaskRunnable for AdMob or an AdLoadRunnable4
     * for Yandex. The rewarded flag reaches only this runnable.
     */
    public java.lang.Runnable loadRunnable;

    public Object loaderState;

    public AdManager(Activity parentActivity, boolean rewarded) {
        this.activity = parentActivity;
        // The handler is created before anything else, so it exists before any delayed load can be
        // posted.
        mainHandler = new android.os.Handler(Looper.getMainLooper());

        GlobalAdLoaderClass$AdSource sourceId = GlobalAdLoaderClass$AdSource.AdMob;
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this.activity);
        // The index is read as a long with default 0, so a missing key selects AdMob. 1 selects
        // Yandex and 2 picks by device language. Any other value keeps the AdMob default assigned
        // just above.
        long sourceIdIdx =
                sharedPreferences.getLong("AD_SERVER_SOURCE_IDX_LOCAL", 0);
        if (sourceIdIdx == 0) {
            sourceId = GlobalAdLoaderClass$AdSource.AdMob;
        } else if (sourceIdIdx == 1) {
            sourceId = GlobalAdLoaderClass$AdSource.Yandex;
        } else if (sourceIdIdx == 2) {
            // Для русского языка ставим Яндекс, для прочих языков АдМоб
            LocaleList locales = android.os.LocaleList.getDefault();
            // Only the first, highest-priority entry of the default locale list counts; secondary
            // locales are ignored.
            Locale locale = locales.get(0);
            String language = locale.getLanguage();
            if (language.contains("ru")) {
                sourceId = GlobalAdLoaderClass$AdSource.Yandex;
            } else {
                sourceId = GlobalAdLoaderClass$AdSource.AdMob;
            }
        }

        this.adSource = sourceId;

        com.selleria.SpeakAndTranslateFree.ActivityRegistry.checkHuaweiIdInstalled(this.activity);

        if (this.adSource == GlobalAdLoaderClass$AdSource.AdMob) {
            loadRunnable = new TaskRunnable(5, this, rewarded);
        } else if (this.adSource == GlobalAdLoaderClass$AdSource.Yandex) {
            loadRunnable = new AdLoadRunnable4(this, rewarded);
        }

        lifecycleCallback = new com.selleria.SpeakAndTranslateFree.ToggleCallback(this, 1);
        lifecycleTracker = com.selleria.SpeakAndTranslateFree.ConnectionBus.getInstance();
        // From here on the ConnectionBus holds lifecycleCallback, which was built with this
        // manager, until release unregisters it.
        lifecycleTracker.register(lifecycleCallback);
    }

    /**
     * Converts the screen width from pixels to dp before asking Yandex for a sticky banner of that
     * width. For example, 1080 px at density 3.0 gives 360, and the int cast truncates, so 1081 px
     * also gives 360. manager.activity must be non-null here.
     */
    public static BannerAdSize computeStickyBannerSize(AdManager manager) {
        Display defaultDisplay = manager.activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        return BannerAdSize.stickySize(manager.activity, adWidth);
    }

    /**
     * Detaches the listener from the current interstitial and drops it before requesting a
     * replacement, so the old ad is left with no event listener. Nothing happens once release has
     * cleared the activity. No request is made if the loader has not been set, and the loaded ad
     * arrives through whatever load listener the loader carries.
     */
    public static void reloadYandexInterstitial(AdManager manager) {
        if (manager.activity != null) {
            InterstitialAd interstitialAd = manager.yandexInterstitialAd;
            if (interstitialAd != null) {
                interstitialAd.setAdEventListener(null);
                manager.yandexInterstitialAd = null;
            }
            if (manager.interstitialLoader != null) {
                AdRequestConfiguration configuration =
                        new AdRequestConfiguration.Builder("YANDEX_INTERSTITIAL_AD_UNIT_ID").build();
                manager.interstitialLoader.loadAd(configuration);
            }
        }
    }

    /**
     * Builds an adaptive AdMob banner size. The width is the screen width in dp; the height
     * follows from that width in steps and is clamped between 50 and a cap taken from the screen
     * height. If the resources or metrics cannot be read, the invalid size is returned, still
     * flagged adaptive.
     */
    public static BannerSize computeBannerSize(AdManager manager) {
        Display defaultDisplay = manager.activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        Context context = manager.activity;
        BannerSize defaultSize = BannerSize.DEFAULT_SIZE;
        Resources resources;
        DisplayMetrics displayMetrics;
        int screenHeightDp;
        // Prefers the application context's resources and falls back to the activity's own. Any
        // missing piece yields -1, which marks the screen height as unknown.
        if (context != null && (resources = (context.getApplicationContext() != null ? context.getApplicationContext() : context)
                .getResources()) != null && (displayMetrics = resources.getDisplayMetrics()) != null
                && resources.getConfiguration() != null) {
            screenHeightDp = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        } else {
            screenHeightDp = -1;
        }
        BannerSize size;
        if (screenHeightDp == -1) {
            size = BannerSize.INVALID_SIZE;
        } else {
            // Высота подбирается по ширине, но не больше 15% высоты экрана (и 90) и не меньше 50
            int maxHeight = Math.min(90, Math.round(screenHeightDp * 0.15F));
            // Example: a 360 dp width on a 640 dp tall screen takes the last branch, round(360 /
            // 320 * 50) = 56, with cap min(90, 96) = 90, giving 360x56. A 700 dp width gives
            // round(700 / 728 * 90) = 87, but on a 400 dp tall screen the cap is min(90, 60) = 60,
            // giving 700x60. Widths 633 to 655 get 81 and widths 433 to 526 get 68. On a 300 dp
            // tall screen the cap is 45, and the outer max still lifts the height to 50.
            int height = Math.max(Math.min(adWidth > 655 ? Math.round(adWidth / 728.0F * 90.0F)
                    : adWidth > 632 ? 81
                    : adWidth > 526 ? Math.round(adWidth / 468.0F * 60.0F) : adWidth > 432 ? 68 : Math.round(adWidth / 320.0F * 50.0F), maxHeight),
                    50);
            size = new BannerSize(adWidth, height);
        }
        size.adaptive = true;
        return size;
    }

    /**
     * Возвращает singleton-экземпляр AdManager.
     *
     * @param activity активити, нужно для создания AdManager
     * @return ссылка на singleton-экземпляр AdManager
     */
    public static com.selleria.SpeakAndTranslateFree.AdManager getInstance(
            Activity activity, boolean rewarded) {
        // The activity and rewarded arguments matter only on the first call; later calls return
        // the existing instance and ignore both. With no instance and a null activity, the caller
        // gets null and nothing is created.
        if (instance == null) {
            if (activity == null) {
                return null;
            }
            instance = new com.selleria.SpeakAndTranslateFree.AdManager(activity, rewarded);
        }
        return instance;
    }

    /**
     * Calling this when no instance exists just leaves instance null. The lifecycle callback is
     * unregistered first. Then held ads, views and listeners are destroyed or detached and
     * dropped, pending handler work is cancelled, and finally the activity reference is released.
     */
    public static void release() {
        if (instance != null) {
            if (instance.lifecycleTracker != null && instance.lifecycleCallback != null) {
                instance.lifecycleTracker.unregister(instance.lifecycleCallback);
                instance.lifecycleTracker = null;
            }

            if (instance.pendingRequest != null) {
                instance.pendingRequest = null;
            }

            if (instance.pendingLoadRequests != null) {
                instance.pendingLoadRequests.clear();
                instance.pendingLoadRequests = null;
            }

            if (instance.admobAdHolder != null) {
                instance.admobAdHolder.destroy();
                instance.admobAdHolder = null;
            }

            if (instance.nativeAdCache != null) {
                // Only entries of type d4.c_2 get a() called; clear then removes every entry,
                // whatever its type.
                for (Object ad: instance.nativeAdCache) {
                    if (ad instanceof d4.c_2) {
                        ((d4.c_2)ad).a();
                    }
                }
                instance.nativeAdCache.clear();
            }

            if (instance.admobAd != null) {
                instance.admobAd = null;
            }

            if (instance.yandexInterstitialAd != null) {
                instance.yandexInterstitialAd.setAdEventListener(null);
                instance.yandexInterstitialAd = null;
            }

            if (instance.interstitialLoader != null) {
                instance.interstitialLoader.setAdLoadListener(null);
                instance.interstitialLoader = null;
            }

            if (instance.yandexRewardedAd != null) {
                instance.yandexRewardedAd.setAdEventListener(null);
                instance.yandexRewardedAd = null;
            }

            if (instance.bannerView != null) {
                instance.bannerView.destroy();
                instance.bannerView = null;
            }

            if (instance.bannerListener != null) {
                instance.bannerListener = null;
            }

            if (instance.adListener != null) {
                instance.adListener = null;
            }

            instance.isRewardedReady = false;
            instance.isRewardedLoading = false;

            instance.isBannerReady = false;

            // Removing all callbacks cancels delayed loads that loadAdMobAd or loadYandexAd posted
            // and that have not run yet. Nulling the handler stops new ones from being posted.
            if (instance.mainHandler != null) {
                instance.mainHandler.removeCallbacksAndMessages(null);
                instance.mainHandler = null;
            }

            if (instance.nativeAdDisposables != null) {
                // Every entry is cast to r3.g_2 before destroy is called, so the list must hold
                // only that type; null entries are skipped.
                for (int i = 0; i < instance.nativeAdDisposables.size(); i++) {
                    r3.g_2 disp =
                            (r3.g_2) instance.nativeAdDisposables.get(i);
                    if (disp != null) {
                        disp.destroy();
                    }
                }
                instance.nativeAdDisposables.clear();
            }

            if (instance.adCallback != null) {
                instance.adCallback = null;
            }

            if (instance.rewardedCallback != null) {
                instance.rewardedCallback = null;
            }

            if (instance.delayedHandler != null) {
                instance.delayedHandler.removeCallbacksAndMessages(null);
                instance.delayedHandler = null;
            }

            instance.activity = null;
        }
        instance = null;
    }

    /**
     * Posts a DelayedAdTask to run on the main thread after 4000 ms. Each call posts a separate
     * task and repeats are not merged. After release, the null activity or handler makes this a
     * no-op.
     */
    public final void loadAdMobAd() {
        if (activity != null && mainHandler != null) {
            mainHandler.postDelayed(new DelayedAdTask(this, 3), 4000);
        }
    }

    /**
     * Same scheme as loadAdMobAd, but it posts a RewardedAdLoadRunnable.
     */
    public final void loadYandexAd() {
        if (activity != null && mainHandler != null) {
            mainHandler.postDelayed(new RewardedAdLoadRunnable(this), 4000);
        }
    }

    /**
     * Returns the interstitial held for the active network, typed as Object: a z3.a for AdMob, a
     * Yandex InterstitialAd for Yandex, or null when none is held. The initiator is recorded in
     * pendingLoadRequests whether or not an ad is returned, deduplicated through contains. Callers
     * must check the result for null and for its type.
     */
    public Object getAdAndRegister(com.selleria.SpeakAndTranslateFree.EmptyMarkerInterface initiator) {
        if (pendingLoadRequests == null) {
            pendingLoadRequests = new ArrayList<>();
        }

        z3.a admobValue = null;
        com.yandex.mobile.ads.interstitial.InterstitialAd yandexValue = null;

        if (adSource == GlobalAdLoaderClass$AdSource.AdMob) {
            admobValue = admobAd;
        } else if (adSource == GlobalAdLoaderClass$AdSource.Yandex) {
            yandexValue = yandexInterstitialAd;
        }

        if (!(pendingLoadRequests.contains(initiator))) {
            pendingLoadRequests.add(initiator);
        }

        Object retval = admobValue != null ? admobValue : yandexValue;
        return retval;
    }

    public void loadNativeAds(com.selleria.SpeakAndTranslateFree.ResultListener listener) {
        // Cache hit path: only the oldest cached ad is handed to the listener, even when more are
        // cached. A refill request then goes to the stored loader that matches adSource; if that
        // loader field is null, no refill is made.
        if (nativeAdCache != null && nativeAdCache.size() >= 1) {
            java.util.ArrayList nativeAds = new ArrayList();
            nativeAds.add(nativeAdCache.get(0));
            nativeAdCache.remove(0);
            listener.onResult(nativeAds);

            if (adSource == GlobalAdLoaderClass$AdSource.AdMob) {
                if (admobNativeLoader != null) {
                    y6.c_2 requestParams = new y6.c_2(9);
                    admobNativeLoader.load(new r3.d_2(requestParams));
                }
            } else if (adSource == GlobalAdLoaderClass$AdSource.Yandex) {
                if (yandexNativeLoader != null) {
                    NativeAdRequestConfiguration adRequest =
                            new NativeAdRequestConfiguration.Builder(
                                    "YANDEX_NATIVE_AD_UNIT_ID")
                                    .setShouldLoadImagesAutomatically(true)
                                    .build();
                    yandexNativeLoader.loadAd(adRequest);
                }
            }
        } else {
            // Reached when the cache is empty. The list created here is passed, together with the
            // listener, to the load callback built below.
            java.util.ArrayList nativeAds = new ArrayList();
            if (nativeAdCache != null) {
                int cacheSize = nativeAdCache.size();
                if (cacheSize > 0) {
                    for (int i = 0; i < cacheSize; i++) {
                        nativeAds.add(nativeAdCache.get(0));
                        nativeAdCache.remove(0);
                    }

                    if (adSource == GlobalAdLoaderClass$AdSource.AdMob) {
                        if (admobNativeLoader != null) {
                            y6.c_2 requestParams = new y6.c_2(9);
                            admobNativeLoader.load(new r3.d_2(requestParams));
                        }
                    } else if (adSource == GlobalAdLoaderClass$AdSource.Yandex) {
                        if (yandexNativeLoader != null) {
                            NativeAdRequestConfiguration adRequest =
                                    new NativeAdRequestConfiguration.Builder(
                                            "YANDEX_NATIVE_AD_UNIT_ID")
                                            .setShouldLoadImagesAutomatically(true)
                                            .build();
                            yandexNativeLoader.loadAd(adRequest);
                        }
                    }
                }
            }

            // A new AdMob loader is built on every call down this path. Errors while setting the
            // listener or the options are only logged, so the load below is still sent.
            if (adSource == GlobalAdLoaderClass$AdSource.AdMob) {
                NativeLoaderBuilder builder =
                        new NativeLoaderBuilder(activity, "ADMOB_NATIVE_AD_UNIT_ID");
                LoaderClient loaderClient = builder.client;
                VideoSettings videoSettingsDraft = new VideoSettings(0);
                videoSettingsDraft.startMuted = true;
                VideoSettings videoSettings = new VideoSettings(videoSettingsDraft);
                NativeAdLoadCallback nativeAdLoadCallback =
                        new NativeAdLoadCallback(this, nativeAds, listener);
                try {
                    loaderClient.setNativeAdListener(new sg(nativeAdLoadCallback, 1));
                } catch (RemoteException e) {
                    LogUtil.error("Failed to add google native ad listener", e);
                }

                builder.withAdListener(new com.google.ads.mediation.e_2(2, this, listener));

                try {
                    loaderClient.setNativeAdOptions(new zzbek(4, false, -1, false, 1,
                            new zzfl(videoSettings), false, 0, 0, false));
                } catch (RemoteException e) {
                    LogUtil.error("Failed to specify native ad options", e);
                }

                NativeLoader nativeLoader = builder.build();

                y6.c_2 requestParams = new y6.c_2(9);
                nativeLoader.load(new r3.d_2(requestParams));
            } else if (adSource == GlobalAdLoaderClass$AdSource.Yandex) {
                // A Yandex loader is also created per call and kept only in a local variable. Its
                // NativeAdLoadCallback receives the same list and listener as on the AdMob side.
                com.yandex.mobile.ads.nativeads.NativeAdLoader nativeAdLoader =
                        new com.yandex.mobile.ads.nativeads.NativeAdLoader(activity);
                NativeAdRequestConfiguration adRequest =
                        new NativeAdRequestConfiguration.Builder(
                                "YANDEX_NATIVE_AD_UNIT_ID")
                                .setShouldLoadImagesAutomatically(true)
                                .build();

                nativeAdLoader.loadAd(adRequest);

                NativeAdLoadCallback nativeAdLoadListener =
                        new NativeAdLoadCallback(this, nativeAds, listener);
                nativeAdLoader.setNativeAdLoadListener(nativeAdLoadListener);
            }
        }
    }

    /**
     * Schedules a delayed load only when no rewarded ad is held for the active source. It does not
     * check isRewardedLoading, so each call made before an ad has been stored posts another load.
     */
    public void ensureRewardedLoaded() {
        if (adSource == GlobalAdLoaderClass$AdSource.AdMob) {
            if (admobRewardedAd == null) {
                loadAdMobAd();
            }
        } else if (adSource == GlobalAdLoaderClass$AdSource.Yandex) {
            if (yandexRewardedAd == null) {
                loadYandexAd();
            }
        }
    }

    /**
     * Drops the current rewarded ad and schedules a new one after the delay. The Yandex branch
     * also clears the ready and reward flags and detaches the old ad's listener. The AdMob branch
     * only clears the reference.
     */
    public void resetRewardedAd() {
        if (adSource == GlobalAdLoaderClass$AdSource.AdMob) {
            admobRewardedAd = null;
            loadAdMobAd();
        } else if (adSource == GlobalAdLoaderClass$AdSource.Yandex) {
            isRewardedReady = false;
            rewardGranted = false;
            if (yandexRewardedAd != null) {
                yandexRewardedAd.setAdEventListener(null);
                yandexRewardedAd = null;
            }
            loadYandexAd();
        }
    }
}
