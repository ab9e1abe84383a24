/*
 * Receives success and failure reports for OCR language pack downloads and passes the UI update to
 * a DownloadStatusUpdater on the UI thread, kind 0 for success and kind 1 for failure.
 */
package com.selleria.SpeakAndTranslateFree;

import java.io.File;

public final class OfflineLanguageCallbacks {
    public final SelleRiaActivity instance;

    public OfflineLanguageCallbacks(SelleRiaActivity instance) {
        this.instance = instance;
    }

    public void onDownloadSuccess(TextTesseractOCRRecognizerWrapper$OfflineLanguageContent languagePack) {
        // A success report is dropped when the instance has no ocrEngineManager or no static
        // activity instance exists.
        if (instance.ocrEngineManager == null || SelleRiaActivity.instance == null) {
            return;
        }

        SelleRiaActivity.instance.runOnUiThread(new DownloadStatusUpdater(this, languagePack, 0));
    }

    public void onDownloadFailure(TextTesseractOCRRecognizerWrapper$OfflineLanguageContent languagePack) {
        // Whatever file exists at packageLocalpath is deleted before that path is cleared below.
        File downloadedFile = new File(languagePack.packageLocalpath);
        if (downloadedFile.exists()) {
            downloadedFile.delete();
        }

        // Clearing both flags makes the pack look neither downloaded nor in progress, which lets
        // the download check in ModelSetupCallback start it again.
        languagePack.isPackageDownloaded = false;
        languagePack.isModelDownloadingNow = false;
        languagePack.packageLocalpath = "";

        // The pack state is reset even when no activity instance exists to show the failure.
        if (SelleRiaActivity.instance != null) {
            SelleRiaActivity.instance.runOnUiThread(new DownloadStatusUpdater(this, languagePack, 1));
        }
    }
}
