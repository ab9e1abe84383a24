/*
 * Reacts to the end of an offline language package download for one content entry, working through
 * the shared BatchTranslator instance. Success records the package path and version on the entry,
 * reloads language data, notifies the instance and drops the entry from pending downloads. Failure
 * logs the error, reports an analytics event and starts the same download again unless the
 * instance is cancelled. Each step that touches the translator is skipped when
 * BatchTranslator.instance is null.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import downloader.DownloadListener;
import util.EventBundleFactory;

public final class OfflineModelDownloadCallback implements DownloadListener {
    public final FirebaseAnalytics analytics;
    public final TextTesseractOCRRecognizerWrapper$OfflineLanguageContent content;
    public final String downloadKey;
    public final OfflineLanguageCallbacks callback;
    public final String packagePath;

    public OfflineModelDownloadCallback(FirebaseAnalytics analytics, TextTesseractOCRRecognizerWrapper$OfflineLanguageContent content, String downloadKey, String packagePath)
    {
        this.packagePath = packagePath;
        this.callback = null;
        this.downloadKey = downloadKey;
        this.content = content;

        this.analytics = analytics;
    }

    @Override
    public final void onComplete()
    {
        // With no translator instance the entry is left unchanged.
        if (BatchTranslator.instance != null)
        {
            if (BatchTranslator.instance.debugLogEnabled && BatchTranslator.instance.context != null) ActivityRegistry.logServerMessage(BatchTranslator.instance.context, "DownloadServersLogDir", "Download from Yandex server successfully completed!!!\n");

            // The entry is marked finished before reloadLanguageData and notifyDownloaded run; the
            // installed version is copied from remoteOfflineLangVersion.
            content.packageLocalpath = this.packagePath;
            content.offlineLangVersion = content.remoteOfflineLangVersion;
            content.isPackageDownloaded = true;
            content.isModelDownloadingNow = false;
            content.isUpdateAvailable = false;

            BatchTranslator.reloadLanguageData();

            BatchTranslator.instance.notifyDownloaded(content);

            // ---
            if (callback != null) callback.onDownloadSuccess(content);

            // Removal from pendingDownloads happens under the instance lock, the same lock onError
            // holds while deciding whether to retry.
            synchronized (BatchTranslator.instance.lock) {
                BatchTranslator.pendingDownloads.remove(content);
            }
        }
    }

    @Override
    public final void onError(String errorMsg)
    {
        if (BatchTranslator.instance != null && BatchTranslator.instance.debugLogEnabled && BatchTranslator.instance.context != null) ActivityRegistry.logServerMessage(BatchTranslator.instance.context, "DownloadServersLogDir", String.format("ERROR downloading from Yandex server with errorMsg:  %s\n", errorMsg));

        if (analytics != null)
        {
            // The event carries the raw error message and is sent only when analytics is non-null;
            // the retry below does not depend on it.
            Bundle bundle = EventBundleFactory.bundleOf("fb_yandex_server_download_error_msg", errorMsg);
            analytics.a(bundle, "EVENT_YANDEX_OCR_DOWNLOAD_ERROR_EVENT");
        }

        if (BatchTranslator.instance != null)
        {
            synchronized (BatchTranslator.instance.lock) {
                // Each error starts one new download with the same content, callback and key while
                // isCancelled is false; this listener keeps no attempt count.
                if (!BatchTranslator.instance.isCancelled) // Only retry if not cancelled
                {
                    BatchTranslator.downloadPackage(analytics, this.content, this.callback, this.downloadKey);
                }
            }
        }
    }
}
