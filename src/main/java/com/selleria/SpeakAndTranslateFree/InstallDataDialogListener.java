/*
 * Handles a dialog button for installing text-to-speech data. Mode 0 does nothing. Any other mode
 * starts the system INSTALL_TTS_DATA activity, reached through owner.owner.activity, and sets the
 * isAsyncCheckOfflineSystemLanguages preference to true.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public final class InstallDataDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final OfflinePackageRemoveListener owner;

    public InstallDataDialogListener(OfflinePackageRemoveListener offlinePackageRemoveListener, int mode2) {
        this.mode = mode2;
        this.owner = offlinePackageRemoveListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                break;
            default:
                Intent intent = new Intent();
                intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                // The activity is started only if one resolves for the intent, so a device with no
                // handler skips it instead of throwing.
                if (this.owner.owner.activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    this.owner.owner.activity.startActivity(intent);
                }
                // The preference is written even when no activity was started, and is skipped when
                // SelleRiaActivity.preferences is null; apply() saves it asynchronously.
                SharedPreferences sharedPreferences = SelleRiaActivity.preferences;
                if (sharedPreferences != null) {
                    SharedPreferences.Editor ed = sharedPreferences.edit();
                    ed.putBoolean("isAsyncCheckOfflineSystemLanguages", true);
                    ed.apply();
                    break;
                }
        }
    }
}
