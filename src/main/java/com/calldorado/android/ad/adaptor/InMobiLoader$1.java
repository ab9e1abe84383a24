/*
 * Listener that feeds InMobi banner results into an InMobiLoader and an AdController, both
 * assigned to its fields from outside before any callback. Its a(InMobiBanner) marks the loader
 * loaded, tells the controller, then adds the banner to the loader's container. onAdLoadFailed
 * tells the controller only if nothing has loaded yet.
 */
package com.calldorado.android.ad.adaptor;

import android.widget.RelativeLayout;

import common.AdController;
import common.Logger;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

final class InMobiLoader$1
  implements InMobiBanner.BannerAdListener
{

    @Override
    public void b(InMobiBanner inmobibanner)
    {
    }

    @Override
    public void c(InMobiBanner inmobibanner)
    {
    }

    @Override
    public void a(InMobiBanner inmobibanner, Map<Object, Object> map)
    {
    }

    @Override
    public void d(InMobiBanner inmobibanner)
    {
    }

    @Override
    public void b(InMobiBanner inmobibanner, Map<Object, Object> map)
    {
    }

    @Override
    public void a(InMobiBanner inmobibanner)
    {
        Logger.info(loader.tag, (new StringBuilder()).append("onReceiveAd  ").append(Thread.currentThread()).toString());
        InMobiLoader inmobiloader = loader;
        inmobiloader.loaded = true;
        controller.onAdLoaded();
        // 320 and 50 go straight into LayoutParams, which take pixels, so the size is not scaled
        // by screen density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(320, 50);
        loader.adContainer.addView(loader.banner, params);
    }

    @Override
    public void onAdLoadFailed(InMobiBanner inmobibanner, InMobiAdRequestStatus inmobiadrequeststatus)
    {
        Logger.debug(loader.tag, (new StringBuilder()).append("onFailedToReceiveAd  ").append(Thread.currentThread()).toString());
        Logger.info(loader.tag, (new StringBuilder()).append("onFailedToReceiveAd error = ").append(inmobiadrequeststatus.b()).toString());
        // The loaded check makes onAdFailed fire at most once, and never after a successful load.
        if(!loader.loaded)
        {
            InMobiLoader inmobiloader = loader;
            inmobiloader.loaded = true;
            controller.onAdFailed();
        }
    }

    AdController controller;
    InMobiLoader loader;
}
