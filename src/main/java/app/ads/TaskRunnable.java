package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzfl;
import com.google.android.gms.internal.ads.h7_2;
import com.google.android.gms.internal.ads.mx;
import com.google.android.gms.internal.ads.od1;
import com.google.android.gms.internal.ads.sd1;
import com.google.android.gms.internal.ads.sg;
import com.google.android.gms.internal.ads.u40;
import com.google.android.gms.internal.ads.xq0;
import com.google.android.gms.internal.ads.zzbek;
import com.selleria.SpeakAndTranslateFree.AdManager;
import com.selleria.SpeakAndTranslateFree.SpeakTranslateCallback;
import com.selleria.SpeakAndTranslateFree.GlobalAdLoadCallback;
import com.selleria.SpeakAndTranslateFree.AdLoadRunnable;
import com.selleria.SpeakAndTranslateFree.RewardAdLoadCallback;
import com.selleria.SpeakAndTranslateFree.AdLoadRunnable3;
import com.selleria.SpeakAndTranslateFree.SessionTimeoutTask;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

import app.measurement.MeasurementCallback;
import app.measurement.MeasurementService;
import app.measurement.MeasurementTask;

import stats.AsyncTaskState;
import stats.Counter;
import stats.CounterGroup;
import stats.StringUtils;

import adsdk.AdLoadCallback;
import adsdk.AdLoaderBuilder;
import adsdk.BannerSize;
import adsdk.BannerView;
import adsdk.VideoSettings;

import adconfig.AdRequestConfig;

import adutil.TranslateCallback;

import checks.Preconditions;

import collections.EntrySetView;

import events.FlagEvent;

import listeners.ListenerQueue;

/**
 * Runs one of several unrelated actions chosen by taskType; payload must have the type that case
 * casts to, or run throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {

    // Selects which action run() performs on the payload.
    public final int taskType;
    public final Object payload;
    public boolean flag;

    public TaskRunnable(int taskType, Object payload, boolean flag) {
        this.taskType = taskType;
        this.payload = payload;
        this.flag = flag;
    }

    /**
     * Always builds the counter task: 6 has no case of its own and falls to default.
     */
    public TaskRunnable(StringUtils tracker) {
        this.taskType = 6;
        Preconditions.checkNotNull(tracker, "this$0");
        this.payload = tracker;
    }

    @Override
    public final void run() {
        int permission = this.taskType;
        boolean z;

        switch (permission) {
            case 0:
                AdLoadedCallback adLoadCallback = (AdLoadedCallback) payload;
                long startTime = System.currentTimeMillis();
                try {
                    String packageName = adLoadCallback.versionInfo.versionName;
                    Context context = adLoadCallback.context;
                    // Uses the application context when one exists and falls back to the given
                    // context otherwise.
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext != null) {
                        context = applicationContext;
                    }
                    h7_2 instance;
                    // Obtaining the instance is serialized on the h7_2 class lock, so concurrent
                    // runs wait for each other.
                    synchronized (h7_2.class) {
                        instance = h7_2.i(packageName, context, Executors.newCachedThreadPool(), this.flag, adLoadCallback.signalsEnabled);
                    }
                    instance.l();
                } catch (NullPointerException e) {
                    long duration = System.currentTimeMillis() - startTime;
                    adLoadCallback.errorReporter.report(2027, duration, e);
                }
                break;
            case 1:
                u40 controller = (u40) this.payload;
                // flag is passed through as the fifth argument; the others come from controller
                // and a trailing 0.
                controller.k.n(null, controller.t.x(), controller.t.B(), controller.t.f(), this.flag, controller.i(), 0);
                break;
            case 2:
                mx holder = (mx) this.payload;
                z = this.flag;
                od1 wrapper = (od1) holder.d;
                int sdkVersion = xq0.a;
                sd1 inner = wrapper.b;
                // Only a change is stored and announced; setting the current value enqueues no
                // event.
                if (inner.M != z) {
                    inner.M = z;
                    ListenerQueue m = inner.k;
                    // Event 23 is enqueued and flushed at once, so listeners see the new value
                    // before run returns.
                    m.enqueue(23, new FlagEvent(z, 7));
                    m.flush();
                    break;
                }
                break;
            case 3:
                ((MeasurementCallback) payload).target.execute();
                break;
            case 4:
                MeasurementTask task = (MeasurementTask) payload;
                z = this.flag;
                // Both states are read before the new default is stored below, so they hold the
                // values from before this call.
                boolean boolValue = ((MeasurementService) task.service).isDataCollectionEnabled();
                boolean defaultEnabled = ((MeasurementService) ((MeasurementTask) payload).service).isDefaultDataCollectionEnabled();
                MeasurementService app1 = (MeasurementService) ((MeasurementTask) payload).service;
                Boolean defaultAppMeasureEnabled = Boolean.valueOf(z);
                app1.defaultDataCollection = defaultAppMeasureEnabled;
                // A debug message is logged when the requested default equals the earlier one;
                // processing still continues.
                if (defaultEnabled == z) {
                    MeasurementService.checkInitialized(((MeasurementService) ((MeasurementTask) payload).service).logger);
                    ((MeasurementService) ((MeasurementTask) payload).service).logger.debug.logValue(defaultAppMeasureEnabled, "Default data collection state already set to");
                }
                // Status is re-read after storing the default; a warning is logged when it is
                // unchanged or disagrees with the default.
                if (((MeasurementService) ((MeasurementTask) payload).service).isDataCollectionEnabled() == boolValue || ((MeasurementService) ((MeasurementTask) payload).service).isDataCollectionEnabled() != ((MeasurementService) ((MeasurementTask) payload).service).isDefaultDataCollectionEnabled()) {
                    MeasurementService.checkInitialized(((MeasurementService) ((MeasurementTask) payload).service).logger);
                    ((MeasurementService) ((MeasurementTask) payload).service).logger.warning.logValues(defaultAppMeasureEnabled, "Default data collection is different than actual status", Boolean.valueOf(boolValue));
                }
                // Runs whether or not either message was logged.
                task.updateDataCollection();
                break;
            case 5:
                // Starts loading only once sLoaded and flag hold and no load is running;
                // isLoading, set at the end, blocks repeats.
                if (AdManager.sLoaded && this.flag && !((AdManager) payload).isLoading) {
                    AdRequestConfig config = new AdRequestConfig(
                        9
                    );
                    // All work is posted to mainHandler: two loads after 2000 ms, the native
                    // loader after 3000 ms, the banner after 1000 ms.
                    AdLoadCallback adRequest = new AdLoadCallback(config);
                    ((AdManager) payload).pendingLoadCallback = new GlobalAdLoadCallback(this);
                    ((AdManager) payload).mainHandler.postDelayed(new AdLoadRunnable(this, adRequest, 0), 2000);
                    ((AdManager) payload).adCallback = new RewardAdLoadCallback(this);
                    ((AdManager) payload).mainHandler.postDelayed(new AdLoadRunnable3(this, 0), 2000);
                    Activity activity = ((AdManager) payload).activity;
                    AdLoaderBuilder loaderBuilder = new AdLoaderBuilder(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_AD_UNIT_ID");
                    VideoSettings videoSettings = new VideoSettings(0);
                    videoSettings.startMuted = true;
                    // videoOptions is built from videoSettings and is what reaches the native ad
                    // options, so startMuted must be set first.
                    VideoSettings videoOptions = new VideoSettings(videoSettings);
                    SpeakTranslateCallback nativeCallback = new SpeakTranslateCallback(this, 10);
                    // A RemoteException on either builder call is only logged; the loader is still
                    // built without that listener or those options.
                    try {
                        loaderBuilder.remote.addNativeAdListener(new sg(nativeCallback, 1));
                    } catch (RemoteException e) {
                        TranslateCallback.logWarning("Failed to add google native ad listener", e);
                    }
                    loaderBuilder.withAdListener(new SessionTimeoutTask(this, 0));
                    try {
                        loaderBuilder.remote.setNativeAdOptions(new zzbek(4, false, -1, false, 1, new zzfl(videoOptions), false, 0, 0, false));
                    } catch (RemoteException e) {
                        TranslateCallback.logWarning("Failed to specify native ad options", e);
                    }
                    ((AdManager) payload).admobNativeLoader = loaderBuilder.build();
                    ((AdManager) payload).mainHandler.postDelayed(new AdLoadRunnable3(this, 1), 3000);

                    Activity bannerActivity = ((AdManager) payload).activity;
                    ((AdManager) payload).admobAdHolder = new BannerView(bannerActivity);
                    // The banner size is computed before the ad unit and listener are attached to
                    // the holder.
                    BannerSize size = AdManager.computeBannerSize((AdManager) (payload));
                    ((AdManager) payload).admobAdHolder.setAdSize(size);
                    ((AdManager) payload).admobAdHolder.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID");
                    AdRequestConfig config2 = new AdRequestConfig(9);
                    AdLoadCallback request2 = new AdLoadCallback(config2);

                    ((AdManager) payload).admobAdLoader = new SessionTimeoutTask(this, 1);
                    ((AdManager) payload).admobAdHolder.setAdListener(((AdManager) payload).admobAdLoader);
                    ((AdManager) payload).mainHandler.postDelayed(new AdLoadRunnable(this, request2, 1), 1000L);
                    ((AdManager) payload).scheduleAdMobLoad();
                    ((AdManager) payload).getClass();
                    ((AdManager) payload).isLoading = true;
                } else if (!((AdManager) payload).sLoaded) {
                    // Not loaded yet: this same task is reposted every 1000 ms until sLoaded
                    // holds; with no handler it is not retried. When loaded but flag is false or a
                    // load is running, nothing is done.
                    Handler handler = ((AdManager) payload).mainHandler;
                    if (handler != null) {
                        handler.postDelayed(this, 1000);
                    }
                }
                break;
            default:
                // Check, publish and reset all happen while holding the counters lock.
                synchronized (((StringUtils) payload).counters) {
                    CounterGroup group = ((StringUtils) payload).counters;
                    boolean active = false;
                    // Publishes only if second or any keyed counter has a count above zero; first
                    // is not consulted.
                    if (group.second.count > 0) {
                        active = true;
                    } else {
                        Iterator iterator = (((EntrySetView) ((StringUtils) payload).counters.entries.entrySet())).iterator();
                        while (iterator.hasNext()) {
                            if (((Counter) (((Map.Entry) (iterator.next())).getValue())).count > 0) {
                                active = true;
                                break;
                            }
                        }
                    }
                    if (active) {
                        ((StringUtils) payload).counters.publish();
                        ((AsyncTaskState) (((StringUtils) payload).callback)).getClass();
                    }
                    // Every counter, including first, is zeroed whether or not anything was
                    // published.
                    CounterGroup current = ((StringUtils) payload).counters;
                    Counter b = current.first;
                    b.total = 0;
                    b.count = 0;
                    Counter second = current.second;
                    second.total = 0;
                    second.count = 0;
                    Iterator entries = ((EntrySetView) current.entries.entrySet()).iterator();
                    while (entries.hasNext()) {
                        Counter counter = (Counter) ((Map.Entry) (entries.next())).getValue();
                        counter.total = 0;
                        counter.count = 0;
                    }
                }
                // flag is cleared after every counter run.
                this.flag = false;
        }
    }
}
