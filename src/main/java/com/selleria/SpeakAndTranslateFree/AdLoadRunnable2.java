package com.selleria.SpeakAndTranslateFree;

import android.content.Context;

import com.google.android.gms.internal.ads.fo;

import adconfig.AdRequestConfig;
import adload.AdLoadCallback;

public final class AdLoadRunnable2 implements Runnable {
    public final int kind;
    public final AdController controller;

    @Override
    public final void run() {
        // Kinds 0 and 1 only dereference the target AdManager, which throws if it is null.
        switch (this.kind) {
            case 0:
                ((AdManager) this.controller.loaderHolder.target).getClass();
                return;
            case 1:
                AdManager adManager = (AdManager) this.controller.loaderHolder.target;
                adManager.getClass();
                return;
            default:
                AdManager adManager2 = (AdManager) this.controller.loaderHolder.target;
                // A load starts only when both activity and adCallback are set. The application
                // context is used so the request does not hold the activity.
                if (!(adManager2.activity == null || adManager2.adCallback == null)) {
                    Context applicationContext = adManager2.activity.getApplicationContext();
                    AdRequestConfig requestConfig = new AdRequestConfig(9);
                    fo.a(applicationContext, "ca-app-pub-0000000000000000/0000000000", new AdLoadCallback(requestConfig), ((AdManager) this.controller.loaderHolder.target).adCallback);
                }
                return;
        }
    }

    public AdLoadRunnable2(AdController adController, int i) {
        this.kind = i;
        this.controller = adController;
    }
}
