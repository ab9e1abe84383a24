/*
 * Runs on behalf of an AdListener whose host holds the AdManager. Modes 0 and 1 do the same work:
 * they walk pendingLoadRequests and store the manager's current Yandex interstitial into each
 * waiting activity. Any other mode asks AdManager to reload the interstitial.
 */
package com.selleria.SpeakAndTranslateFree;

import com.yandex.mobile.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

public final class InterstitialAssignTask implements Runnable {

    public final int mode;
    public final AdListener owner;

    @Override
	public final void run() {


		int mode = this.mode;
        AdListener yandexAdShowListener= owner;

		switch(mode){
			case 0:
                // With a null list, nothing is assigned.
                if(owner.host.adManager.pendingLoadRequests != null) {
                    // The list is cast unchecked, and every element must be an AdTargetHolder or
                    // the cast throws. Each holder receives the same interstitial instance, which
                    // may be null if none is loaded.
                    for(EmptyMarkerInterface object:(ArrayList<EmptyMarkerInterface>) owner.host.adManager.pendingLoadRequests) {
                        final AdTargetHolder finalObject = (AdTargetHolder) object;
                        final InterstitialAd finalYandexInterstitial = owner.host.adManager.yandexInterstitialAd;
                        // Kind 0 requires the host to be a CloudSettingsActivity and any other
                        // kind a FavoriteRestoreActivity; a host of another class throws
                        // ClassCastException.
                        switch (finalObject.kind) {
                            case 0:
                                ((CloudSettingsActivity) finalObject.host).authTask = finalYandexInterstitial;
                                break;
                            default:
                                ((FavoriteRestoreActivity) finalObject.host).adHandle = finalYandexInterstitial;
                                break;
                        }
                    }
                }
                return;
			// Mode 1 repeats mode 0 step for step.
			case 1:

                if(owner.host.adManager.pendingLoadRequests != null){
                    for(EmptyMarkerInterface object:(ArrayList<EmptyMarkerInterface>) owner.host.adManager.pendingLoadRequests) {
                        final AdTargetHolder finalObject = (AdTargetHolder) object;

                        final InterstitialAd finalYandexInterstitial = owner.host.adManager.yandexInterstitialAd;

                        switch(finalObject.kind) {
                            case 0:
                                ((CloudSettingsActivity) finalObject.host).authTask = finalYandexInterstitial;
                                break;
                            default:
                                ((FavoriteRestoreActivity) finalObject.host).adHandle = finalYandexInterstitial;
                                break;
                        }
                    }
                }
                return;
			default:
                final AdManager yandexAd = yandexAdShowListener.host.adManager;
                // Without an activity or an interstitial listener, no reload is attempted.
                if (yandexAd.activity == null || yandexAd.interstitialListener == null)
                    return;
                AdManager.reloadYandexInterstitial(yandexAd);
		}
	}

	public InterstitialAssignTask( AdListener showListener,  int mode) {

		this.mode = mode;
        this.owner = showListener;
    }
}
