/*
 * Click handler for the settings screen, where the mode selects the action. Toggle modes flip a
 * boolean on the activity, mirror it in the matching checkbox and persist it to preferences. Panel
 * modes forward the click by calling performClick on a panel view. The remaining modes store the
 * chosen translation server, open the TTS voice data installer or start the description dialog
 * activity.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;
import android.view.View;

public final class GlobalSettingsClickListener implements View.OnClickListener {
    public final GlobalSettingsActivity activity;
    public final int mode;

    public GlobalSettingsClickListener(GlobalSettingsActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor preferencesEditor;
        switch (mode) {
            case 0: {
                // Mode 0 and the default mode write the same TRANSLATE_SERVER key, so the last
                // server tapped wins. apply saves in the background without blocking the click.
                preferencesEditor = activity.preferences.edit();
                preferencesEditor.putString("TRANSLATE_SERVER", "GOOGLE");
                preferencesEditor.apply();
                return;
            }
            case 1: {
                // The field is flipped first so that the checkbox and the stored value both get
                // the new state.
                activity.autoDetect = !activity.autoDetect;
                activity.autoDetectBox.setChecked(activity.autoDetect);
                preferencesEditor = activity.preferences.edit();
                preferencesEditor.putBoolean("AUTO_DETECT", activity.autoDetect);
                preferencesEditor.apply();
                return;
            }
            case 2: {
                // Fires whatever listener the panel has instead of changing any state here.
                activity.autoDetectPanel.performClick();
                return;
            }
            case 3: {
                Intent install = new Intent();
                // ACTION_INSTALL_TTS_DATA asks the installed TTS engine to offer its voice data
                // download.
                install.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);

                // Проверка - есть ли активность для установки данных TTS
                PackageManager packManager = activity.getPackageManager();
                // startActivity on an intent that no activity handles throws
                // ActivityNotFoundException. When no TTS data installer exists, DownloadTtsDialog is
                // shown instead.
                if (packManager.resolveActivity(install, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                    DownloadTtsDialog dialog = DownloadTtsDialog.newInstance();
                    dialog.show(activity.getSupportFragmentManager(), "DownloadGoogleTTSFragmentDialog");
                } else {
                    activity.startActivity(install);
                }
                return;
            }
            case 4: {
                // Same flip-then-persist order as AUTO_DETECT, stored under PHRASE_ACCEPT.
                activity.phraseAccept = !activity.phraseAccept;
                activity.manualPhraseBox.setChecked(activity.phraseAccept);
                preferencesEditor = activity.preferences.edit();
                preferencesEditor.putBoolean("PHRASE_ACCEPT", activity.phraseAccept);
                preferencesEditor.apply();
                return;
            }
            case 5: {
                activity.manualPhrasePanel.performClick();
                return;
            }
            case 6: {
                // Same flip-then-persist order, stored under DISPLAY_TIPS.
                activity.displayTips = !activity.displayTips;
                activity.displayTipsBox.setChecked(activity.displayTips);
                preferencesEditor = activity.preferences.edit();
                preferencesEditor.putBoolean("DISPLAY_TIPS", activity.displayTips);
                preferencesEditor.apply();
                return;
            }
            case 7: {
                activity.displayTipsPanel.performClick();
                return;
            }
            case 8: {
                // The intent is built from the activity's own activity field, but startActivity is
                // called on the settings activity itself.
                Intent dialogIntent = new Intent(activity.activity, StartDescriptionDialogAcrivity.class);
                activity.startActivity(dialogIntent);
                return;
            }
            // Any mode above 8 stores MICROSOFT, the counterpart of mode 0's GOOGLE.
            default: {
                preferencesEditor = activity.preferences.edit();
                preferencesEditor.putString("TRANSLATE_SERVER", "MICROSOFT");
                preferencesEditor.apply();
                return;
            }
        }
    }
}
