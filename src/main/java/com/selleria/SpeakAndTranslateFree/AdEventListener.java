package com.selleria.SpeakAndTranslateFree;

/**
 * Receives the result a dialog (OfflineDownloadDialog) was closed with; 1 means the user chose
 * to download.
 */
public interface AdEventListener {
    void onDialogResult(int result);
}
