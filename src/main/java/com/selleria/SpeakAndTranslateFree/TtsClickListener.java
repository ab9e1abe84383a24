/*
 * Handles taps on the voice-download screen's buttons and picks the action from the code given at
 * construction.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

/**
 * OfflineTTSPackageDownloadActivity's buttons: code 0 opens the system's text-to-speech settings
 * (where voices are installed), code 1 Google's speech engine in the store.
 */
public final class TtsClickListener implements View.OnClickListener {
    public final OfflineTTSPackageDownloadActivity activity;
    public final int code;

    public TtsClickListener(OfflineTTSPackageDownloadActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        // Any code other than 0 opens the store page.
        if (code == 0) {
            try {
                activity.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
            } catch (ActivityNotFoundException e) {
                // On devices where no activity handles the settings action, the standard request
                // to install text-to-speech data is sent instead.
                activity.startActivity(new Intent("android.speech.tts.engine.INSTALL_TTS_DATA"));
            }
        } else {
            DownloadTtsDialog.openGoogleTtsPage(activity);
        }
    }
}
