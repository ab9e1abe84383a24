/*
 * Runnable for a RewardAdLoadCallback whose loaderHolder payload is an AdManager, with kind
 * choosing the work. Kinds 0 and 1 only cast the payload. Any other kind calls fo.a with the
 * application context, the request built from y6.c_2 and r3.d_2, and adCallback, but only when the
 * AdManager has both an activity and an adCallback.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;

import com.google.android.gms.internal.ads.fo;

public final class AdLoadRunnable2 implements Runnable {
    public final int kind;
    public final RewardAdLoadCallback controller;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((AdManager) this.controller.loaderHolder.payload).getClass();
                return;
            case 1:
                AdManager adManager = (AdManager) this.controller.loaderHolder.payload;
                adManager.getClass();
                return;
            default:
                AdManager adManager2 = (AdManager) this.controller.loaderHolder.payload;
                if (!(adManager2.activity == null || adManager2.adCallback == null)) {
                    Context applicationContext = adManager2.activity.getApplicationContext();
                    y6.c_2 requestConfig = new y6.c_2(9);
                    fo.a(applicationContext, "ca-app-pub-0000000000000000/0000000000", new r3.d_2(requestConfig), ((AdManager) this.controller.loaderHolder.payload).adCallback);
                }
                return;
        }
    }

    public AdLoadRunnable2(RewardAdLoadCallback adController, int i) {
        this.kind = i;
        this.controller = adController;
    }
}
