/*
 * Loads a single app-open ad, keeps it usable for four hours, and may show it when the whole
 * process returns to the foreground. The constructor registers for per-activity callbacks, which
 * keep currentActivity pointing at the latest started or resumed activity. It also registers for
 * process lifecycle events, whose ON_START reaches onStart. onStart shows the held ad only when
 * ads are enabled, the current activity is a SelleRiaActivity and the shared flags allow it, and
 * only on every second such start, counted in shared preferences. When those inner checks fail, it
 * requests a new ad instead.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.internal.ads.x9_2;

import adsutil.LogUtil;
import remoteobject.RemoteObjectWrapper;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks
{
    private static final String LOG_TAG = "AppOpenManager";

    public x9_2 appOpenAd = null;
    /**
     * Milliseconds since the epoch at which the held ad was loaded; isAdAvailable measures the
     * ad's age against it.
     */
    public long loadTime = 0L;
    public AppOpenAdLoadCallback loadCallback;

    public Activity currentActivity;
    /**
     * Static, so it is shared across instances; onStart does not show an ad while it is true.
     */
    public static boolean isAdShowing = false;

    public final SpeakAndTranslateApp application;

    public AppOpenManager(SpeakAndTranslateApp myApplication)
    {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);

        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public final void loadAd()
    {
        // Skips the request while a fresh ad is still held, so repeated foreground starts do not
        // stack loads.
        if (isAdAvailable())
        {
            return;
        }

        loadCallback = new AppOpenAdLoadCallback(this);

        y6.c_2 requestConfig = new y6.c_2(9);
        r3.d_2 requestAdLoadCallback = new r3.d_2(requestConfig);

        x9_2.a(this.application, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", requestAdLoadCallback, this.loadCallback);
    }

    // A loaded ad is only used within four hours of loading
    public final boolean isAdAvailable()
    {
        // Example: an ad loaded at time t is still available at t + 14,399,999 ms but not at t +
        // 14,400,000 ms; a null ad fails first, whatever the time.
        return appOpenAd != null && new Date().getTime() - loadTime < 14400000L;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart()
    {
            if (!SelleRiaActivity.adsHiddenTop && !SelleRiaActivity.adsHiddenBottom && !SelleRiaActivity.adsDisabled)
            {
                if(SelleRiaActivity.preferences != null)
                {
                    if(currentActivity != null)
                    {
                        if(currentActivity instanceof SelleRiaActivity)
                        {
                            // All must hold: a download in progress, no ad already showing, a
                            // fresh ad held, and the AdManager instance neither initialized nor
                            // with a reward granted.
                            if(SelleRiaActivity.isDownloadInProgress && !AppOpenManager.isAdShowing && this.isAdAvailable() && !AdManager.getInstance(currentActivity, false).isInitialized && !AdManager.getInstance(currentActivity, false).rewardGranted)
                            {
                                Log.d(LOG_TAG, "Will show ad.");

                                final SharedPreferences localPrefs = SelleRiaActivity.preferences;
                                if (localPrefs != null)
                                {
                                    final String storedAdCntName = "LAST_SAVED_RESTART_START_AD_CNT";
                                    AdLoadedCallback adDismissedHandler = new AdLoadedCallback(this, 0);

                                    // The counter starts at 0 when absent and is saved before the
                                    // parity test. The first qualifying start stores 1 and shows
                                    // nothing; the second stores 2 and shows the ad.
                                    int numStartAppVal = localPrefs.getInt(storedAdCntName, 0);
                                    numStartAppVal += 1;

                                    SharedPreferences.Editor editor = SelleRiaActivity.preferences.edit();
                                    editor.putInt(storedAdCntName, numStartAppVal);
                                    editor.apply();

                                    // The ad is shown on every second start
                                    if(numStartAppVal % 2 == 0)
                                    {
                                        x9_2 ad = this.appOpenAd;
                                        // AdLoadedCallback with index 0 is installed on the ad
                                        // before the show call, so it is in place when the ad
                                        // reports back.
                                        ad.b.b = adDismissedHandler;
                                        Activity activity = this.currentActivity;
                                        try
                                        {
                                            if (false)
                                            {
                                                throw (RemoteException) null;
                                            }
                                            // The current activity is wrapped and handed to the
                                            // remote show call. A RemoteException is only logged,
                                            // and the ad is not shown on this start.
                                            ad.a.r3(new RemoteObjectWrapper(activity), ad.b);
                                        }
                                        catch (RemoteException e)
                                        {
                                            LogUtil.error("#007 Could not call remote method.", e);
                                        }
                                    }
                                }
                            }
                            else
                            {
                                Log.d(LOG_TAG, "Can not show ad.");
                                // Reached only when the current activity is a SelleRiaActivity but
                                // a show condition fails; loadAd itself returns early while a
                                // fresh ad is held.
                                this.loadAd();
                            }
                        }
                    }
                }
            }

        Log.d(LOG_TAG, "onStart");
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle)
    {
    }

    @Override
    public final void onActivityStarted(Activity activity)
    {
        // Updated on both start and resume, so onStart sees the most recent foreground activity.
        currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity)
    {
        currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity)
    {
    }

    @Override
    public final void onActivityPaused(Activity activity)
    {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle)
    {
    }

    @Override
    public final void onActivityDestroyed(Activity activity)
    {
        // Cleared when any activity is destroyed, even one that is not current; onStart then does
        // nothing until another activity starts or resumes.
        currentActivity = null;
    }
}
