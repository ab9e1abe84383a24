package com.selleria.SpeakAndTranslateFree;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.ads.gi;

public final class GlobalAdLoadCallback extends t3.a  
{
    public final app.ads.TaskRunnable loader; 

    public GlobalAdLoadCallback(app.ads.TaskRunnable loader)
    { 
        this.loader = loader; 
    } 

    /**
     * On failure the held ad and both flags are cleared. UiPostRunnable 2 is then scheduled after
     * 5 s if isDestroyed is set, otherwise after 30 s. Nothing is scheduled without mainHandler.
     */
    @Override
    public final void i(r3.j_2 loadAdError) 
    {
        // Handle the failure by logging, altering the UI, and so on. 
        Log.i("GlobalAdLoaderClass", (String) loadAdError.d);
        ((AdManager) loader.payload).admobAd  = null;
        ((AdManager) loader.payload).isRewardedLoading = false;
        ((AdManager) loader.payload).isInitialized = false;
    	if (((AdManager) loader.payload).mainHandler != null) ((AdManager) loader.payload).mainHandler.post(new UiPostRunnable(this, 1));
    	int pauseDelay = 0;
    	if (((AdManager) loader.payload).isDestroyed) 
    	{
    		pauseDelay = 5000;
    	} 
    	else pauseDelay = 30000;
		if (((AdManager) loader.payload).mainHandler != null) ((AdManager) loader.payload).mainHandler.postDelayed(new UiPostRunnable(this, 2), pauseDelay);
    } 

    /**
     * On success the ad is stored and AdLoadedCallback 2 is registered on its remote object. A
     * RemoteException is only logged, so the ad stays stored without that callback.
     */
    @Override
    public final void j(Object interstitialAd) 
    {
        z3.a interstitialAd2 = (z3.a) interstitialAd;
        ((AdManager) loader.payload).admobAd = interstitialAd2;
        ((AdManager) loader.payload).isRewardedLoading = true;
        AdLoadedCallback contentCallback = new AdLoadedCallback(this, 2);
        gi adImpl = (gi) ((AdManager) loader.payload).admobAd;
        // Register the full-screen content callback on the remote ad
        try 
        {
            w3.j0 remoteAd = adImpl.c;
            if (remoteAd != null) remoteAd.z0(new w3.s_2(contentCallback));
        } 
        catch (RemoteException e) 
        {
            y3.b0_2.l("#007 Could not call remote method.", e);
        }
        if (((AdManager) loader.payload).mainHandler != null) ((AdManager) loader.payload).mainHandler.post(new UiPostRunnable(this, 0));
        Log.i("GlobalAdLoaderClass", "onAdLoaded");
    } 
}
