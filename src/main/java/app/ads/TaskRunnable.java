/*
 * Runs a deferred ad task chosen by taskType on a payload cast to AdManager, and only type 5 has
 * an action. Type 5 waits for AdManager.sLoaded by reposting itself on the manager's main handler
 * every second. Once sLoaded is true, and if flag is set and no load is in progress, it wires load
 * callbacks, builds a native ad loader and a banner holder, and schedules the staged load
 * runnables on that handler at 1, 2 and 3 seconds. The final isLoading assignment keeps a later
 * run from repeating the setup.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzfl;
import com.google.android.gms.internal.ads.sg;
import com.google.android.gms.internal.ads.zzbek;
import com.selleria.SpeakAndTranslateFree.AdManager;
import com.selleria.SpeakAndTranslateFree.ActivityCallback;
import com.selleria.SpeakAndTranslateFree.GlobalAdLoadCallback;
import com.selleria.SpeakAndTranslateFree.AdLoadRunnable;
import com.selleria.SpeakAndTranslateFree.RewardAdLoadCallback;
import com.selleria.SpeakAndTranslateFree.AdLoadRunnable3;
import com.selleria.SpeakAndTranslateFree.SessionTimeoutTask;

import admob.BannerSize;
import admob.NativeLoaderBuilder;
import admob.VideoSettings;

import adsutil.LogUtil;

public final class TaskRunnable implements Runnable {

    // Selects which action run() performs on the payload.
    public final int taskType;
    /**
     * Cast to AdManager at each use in run(), so a payload of any other type throws
     * ClassCastException.
     */
    public final Object payload;
    /**
     * Must be true for type 5 to start loading, and when it is false after sLoaded is already set,
     * run() does nothing.
     */
    public boolean flag;

    public TaskRunnable(int taskType, Object payload, boolean flag) {
        this.taskType = taskType;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int permission = this.taskType;
        boolean z;

        switch (permission) {
            case 5:
                if (AdManager.sLoaded && this.flag && !((AdManager) payload).isLoading) {
                    y6.c_2 config = new y6.c_2(
                        9
                    );
                    // The callbacks are stored on the manager before the delayed runnables are
                    // posted, so they are present when those runnables fire 2000 ms later.
                    r3.d_2 adRequest = new r3.d_2(config);
                    ((AdManager) payload).pendingLoadCallback = new GlobalAdLoadCallback(this);
                    ((AdManager) payload).mainHandler.postDelayed(new AdLoadRunnable(this, adRequest, 0), 2000);
                    ((AdManager) payload).adCallback = new RewardAdLoadCallback(this);
                    ((AdManager) payload).mainHandler.postDelayed(new AdLoadRunnable3(this, 0), 2000);
                    Activity activity = ((AdManager) payload).activity;
                    NativeLoaderBuilder loaderBuilder = new NativeLoaderBuilder(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_AD_UNIT_ID");
                    VideoSettings videoSettings = new VideoSettings(0);
                    videoSettings.startMuted = true;
                    // videoOptions is built from the startMuted settings and is the object wrapped
                    // in zzfl for the native options below.
                    VideoSettings videoOptions = new VideoSettings(videoSettings);
                    ActivityCallback nativeCallback = new ActivityCallback(this, 10);
                    // Each loader configuration call may throw RemoteException, and a failure is
                    // only logged, so the loader is still built and stored without that listener
                    // or those options.
                    try {
                        loaderBuilder.client.setNativeAdListener(new sg(nativeCallback, 1));
                    } catch (RemoteException e) {
                        LogUtil.warn("Failed to add google native ad listener", e);
                    }
                    loaderBuilder.withAdListener(new SessionTimeoutTask(this, 0));
                    try {
                        loaderBuilder.client.setNativeAdOptions(new zzbek(4, false, -1, false, 1, new zzfl(videoOptions), false, 0, 0, false));
                    } catch (RemoteException e) {
                        LogUtil.warn("Failed to specify native ad options", e);
                    }
                    ((AdManager) payload).admobNativeLoader = loaderBuilder.build();
                    ((AdManager) payload).mainHandler.postDelayed(new AdLoadRunnable3(this, 1), 3000);

                    // The banner holder is created after the native loader and is sized by
                    // computeBannerSize on this same manager.
                    Activity bannerActivity = ((AdManager) payload).activity;
                    ((AdManager) payload).admobAdHolder = new r3.g_2(bannerActivity);
                    BannerSize size = AdManager.computeBannerSize((AdManager) (payload));
                    ((AdManager) payload).admobAdHolder.setAdSize(size);
                    ((AdManager) payload).admobAdHolder.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID");
                    y6.c_2 config2 = new y6.c_2(9);
                    // The banner listener is stored as admobAdLoader and also set on the holder,
                    // and its request is scheduled after 1000 ms, before the 2000 and 3000 ms
                    // runnables posted earlier.
                    r3.d_2 request2 = new r3.d_2(config2);

                    ((AdManager) payload).admobAdLoader = new SessionTimeoutTask(this, 1);
                    ((AdManager) payload).admobAdHolder.setAdListener(((AdManager) payload).admobAdLoader);
                    ((AdManager) payload).mainHandler.postDelayed(new AdLoadRunnable(this, request2, 1), 1000L);
                    ((AdManager) payload).loadAdMobAd();
                    ((AdManager) payload).getClass();
                    ((AdManager) payload).isLoading = true;
                } else if (!((AdManager) payload).sLoaded) {
                    // Until sLoaded is true the task reposts itself every 1000 ms without checking
                    // flag, and if mainHandler is null the polling stops with no error.
                    Handler handler = ((AdManager) payload).mainHandler;
                    if (handler != null) {
                        handler.postDelayed(this, 1000);
                    }
                }
                break;
        }
    }
}
