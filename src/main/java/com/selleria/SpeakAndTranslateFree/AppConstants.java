package com.selleria.SpeakAndTranslateFree;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Listener of the AdMob initialisation started in SpeakAndTranslateApp: once the SDK is ready,
 * AdManager may load ads.
 */
public final class AppConstants implements OnInitializationCompleteListener {
    public AppConstants() {
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        AdManager.sLoaded = true;
    }
}
