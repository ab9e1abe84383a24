/*
 * Takes the result of an offline speech package download and updates the package's state flags,
 * with the mode choosing which activity reacts. Mode 0 serves the package download screen: it
 * saves the language list, refreshes that screen's adapter and lowers its active download counter.
 * Other modes serve the main SelleRiaActivity. There, success hands UI work to an
 * OfflineLanguageUiUpdater of kind 0 on the UI thread, and failure deletes the package file first
 * and uses kind 1.
 */
package com.selleria.SpeakAndTranslateFree;

import java.io.File;

public final class OfflineDownloadCallback implements ConnectionCallback {
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity host;

    public OfflineDownloadCallback(androidx.appcompat.app.AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }
    @Override
    public void onDownloadComplete(SpeechRecognizerOffline$OfflineLanguageContent langModel) {
        switch (mode) {
            case 0: {
                // Recording the remote version as installed clears the pending update.
                // saveLanguageList runs after the flags change, so it stores the finished
                // package.
                langModel.offlineLangVersion = langModel.remoteOfflineLangVersion;
                langModel.isPackageDownloaded = true;
                langModel.isModelDownloadingNow = false;
                langModel.isUpdateAvailable = false;
                OfflineLanguageManager.saveLanguageList();
                OfflineSpeechPackagesDownloadActivity a = (OfflineSpeechPackagesDownloadActivity) host;
                // The adapter may not exist yet, but the counter below is still decremented.
                if (a.languageAdapter != null) a.languageAdapter.notifyDataSetChanged();
                a.downloadingCount--;
                // Clamping keeps the count at zero when more callbacks arrive than downloads were
                // counted; 0 minus 1 becomes 0, not -1.
                if (a.downloadingCount < 0) a.downloadingCount = 0;
                return;
            }
            default: {
                // For nonzero modes the host must be a SelleRiaActivity. The update is skipped
                // while the offline manager or the static instance is missing. runOnUiThread runs
                // it at once when already on the UI thread and queues it otherwise.
                if ((((SelleRiaActivity) host).offlineSpeechManager != null) && (SelleRiaActivity.instance != null))
                    SelleRiaActivity.instance.runOnUiThread(
                            new OfflineLanguageUiUpdater(this, langModel, 0));
                return;
            }
        }
    }

    @Override
    public void onDownloadFailed(SpeechRecognizerOffline$OfflineLanguageContent langModel) {
        switch (mode) {
            case 0: {
                // The file is deleted before packageLocalpath is blanked, because the cleared path
                // could no longer find it.
                File f = new File(langModel.packageLocalpath);
                if (f.exists()) f.delete();
                langModel.isPackageDownloaded = false;
                // An empty path together with the cleared flags marks the package as not
                // downloaded when the list is saved below.
                langModel.packageLocalpath = "";
                langModel.isModelDownloadingNow = false;
                langModel.isUpdateAvailable = false;
                OfflineSpeechPackagesDownloadActivity a = (OfflineSpeechPackagesDownloadActivity) host;
                // The toast is skipped when the activity reference is missing, but the state is
                // still saved.
                if (a.activity != null) {
                    ActivityRegistry.showToastOnUiThread(a.activity,
                            a.getResources().getString(R.string.nav_reserveCloudLoadActivityLoadErrorStatusTitle));
                }
                OfflineLanguageManager.saveLanguageList();
                if (a.languageAdapter != null) a.languageAdapter.notifyDataSetChanged();
                a.downloadingCount--;
                if (a.downloadingCount < 0) a.downloadingCount = 0;
                return;
            }
            default: {
                File f = new File(langModel.packageLocalpath);
                if (f.exists()) f.delete();
                langModel.isPackageDownloaded = false;
                // Unlike mode 0, isUpdateAvailable is left as it is, and saveLanguageList is not
                // called.
                langModel.isModelDownloadingNow = false;
                langModel.packageLocalpath = "";
                // Without a live main instance, neither the helper call nor the UI update runs,
                // but the flags above are already reset.
                if (SelleRiaActivity.instance != null) {
                    SelleRiaActivity instance = SelleRiaActivity.instance;
                    com.google.android.gms.internal.measurement.v5_2.v((SelleRiaActivity) host, R.string.nav_reserveCloudLoadActivityLoadErrorStatusTitle, instance);
                    SelleRiaActivity.instance.runOnUiThread(
                            new OfflineLanguageUiUpdater(this, langModel, 1));
                }
                return;
            }
        }
    }
}
