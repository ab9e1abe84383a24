/*
 * After an interstitial load, either passes the current ad to the screens waiting for one or
 * starts another load, depending on the kind it was created with. The AdManager is read from the
 * callback's loader payload, so every run works on that one manager's state.
 */
package com.selleria.SpeakAndTranslateFree;

import java.util.ArrayList;

/**
 * Follow-up of an AdMob interstitial load (GlobalAdLoadCallback). Kinds 0 (loaded) and 1 (failed)
 * hand the current interstitial, or null, to every activity waiting for one; any other kind
 * requests a new interstitial while the manager still has an activity and a load callback.
 */
public final class UiPostRunnable implements Runnable {
    public final GlobalAdLoadCallback owner;
    public final int kind;

    public UiPostRunnable(GlobalAdLoadCallback owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The cast assumes that the loader's payload is the AdManager.
        AdManager adManager = (AdManager) owner.loader.payload;
        switch (kind) {
            case 0:
            case 1:
                // Kinds 0 and 1 take the same path: the outcome is read from admobAd, not from the
                // kind. The list is not emptied here, so holders stay registered.
                if (adManager.pendingLoadRequests != null) {
                    for (EmptyMarkerInterface object : (ArrayList<EmptyMarkerInterface>) adManager.pendingLoadRequests) {
                        AdTargetHolder holder = (AdTargetHolder) object;
                        // Holder kind 0 targets CloudSettingsActivity's authTask; every other kind
                        // is treated as FavoriteRestoreActivity.
                        if (holder.kind == 0) {
                            ((CloudSettingsActivity) holder.host).authTask = adManager.admobAd;
                        } else {
                            ((FavoriteRestoreActivity) holder.host).adHandle = adManager.admobAd;
                        }
                    }
                }
                return;
            default:
                // No request is made once the manager's activity or its pending load callback is
                // null.
                if (adManager.activity != null && adManager.pendingLoadCallback != null) {
                    z3.a.a(adManager.activity.getApplicationContext(), "<INTERSTITIAL_AD_UNIT_ID>",
                            new r3.d_2(new y6.c_2(9)), adManager.pendingLoadCallback);
                }
        }
    }
}
