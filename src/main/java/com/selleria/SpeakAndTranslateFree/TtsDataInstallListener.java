/*
 * Handles the buttons of a dialog about installing text-to-speech voice data. Mode 0 only
 * dismisses; any other mode opens the system screen for installing TTS data and records a
 * preference flag.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public final class TtsDataInstallListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ModelSetupCallback owner;

    public TtsDataInstallListener(ModelSetupCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0: {
                break;
            }
            default: {
                Intent intent = new Intent();
                intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                // The install screen is started only if some activity resolves the
                // INSTALL_TTS_DATA action, so devices without one do not throw
                // ActivityNotFoundException.
                if (owner.owner.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    owner.owner.startActivity(intent);
                }
                SharedPreferences sharedPref = SelleRiaActivity.preferences;
                // The flag is written even when no install screen was found, and skipped if the
                // shared preferences were never set.
                if (sharedPref != null) {
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean("isAsyncCheckOfflineSystemLanguages", true);
                    editor.apply();
                }
                break;
            }
        }
    }
}
