/*
 * Holds one offline OCR language package: its code, installed and remote versions, remote path,
 * size and download state. A new entry starts not downloaded, with no update flagged and an empty
 * local path.
 */
package com.selleria.SpeakAndTranslateFree;

import java.util.Locale;

public class TextTesseractOCRRecognizerWrapper$OfflineLanguageContent {
    String offlineLangCode;
    float offlineLangVersion;
    boolean isUpdateAvailable;
    boolean isPackageDownloaded;
    String packageLocalpath;
    long packageSize;
    boolean isModelDownloadingNow;
    String offlineLangRemotePath;
    float remoteOfflineLangVersion;

    public TextTesseractOCRRecognizerWrapper$OfflineLanguageContent(String langCode, float langVersion, long packageSize, String offlineLangRemotePath, float remoteOfflineLangVersion) {
        this.offlineLangCode = langCode;
        this.offlineLangVersion = langVersion;
        this.isUpdateAvailable = false;
        this.isPackageDownloaded = false;
        this.packageLocalpath = "";
        this.packageSize = packageSize;
        this.isModelDownloadingNow = false;
        this.offlineLangRemotePath = offlineLangRemotePath;
        this.remoteOfflineLangVersion = remoteOfflineLangVersion;
    }

    /**
     * Uses Locale.ENGLISH so versions print with a dot and one decimal, e.g. 3.0f as "3.0"; size
     * and the state flags are left out.
     */
    public String toStringFormat() {
        return String.format(Locale.ENGLISH, "offlineLangCode=%s; offlineLangVersion=%.1f; offlineLangRemotePath=%s; packageLocalpath=%s", offlineLangCode, offlineLangVersion, offlineLangRemotePath, packageLocalpath);
    }
}
