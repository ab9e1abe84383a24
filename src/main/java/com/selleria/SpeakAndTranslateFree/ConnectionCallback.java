package com.selleria.SpeakAndTranslateFree;

/**
 * Told when an offline speech package download ends (OfflineLanguageManager.callback).
 */
public interface ConnectionCallback {
    void onDownloadComplete(SpeechRecognizerOffline$OfflineLanguageContent langModel);

    void onDownloadFailed(SpeechRecognizerOffline$OfflineLanguageContent langModel);
}
