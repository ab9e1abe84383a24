/*
 * Receives the outcome callbacks for one offline language model package, described by content, and
 * reacts through the shared OfflineLanguageManager state. A general error deletes the package
 * file, clears the downloading flag, notifies the manager and drops the package from
 * pendingModels. A Yandex download error retries the package through the SpeechQueue, from the
 * /offline_languages_models/ folder, with a new instance of this class as the callback. When
 * ready, it starts a PackageDownloadTask for the package unless one for the same local path is
 * already tracked.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import clouddownload.DownloadCallback;

public final class OfflineModelDownloader implements com.selleria.SpeakAndTranslateFree.RecognitionCallback, DownloadCallback {
    /**
     * May be null; both error callbacks check it before building the bundle.
     */
    public final FirebaseAnalytics analytics;
    public final SpeechRecognizerOffline$OfflineLanguageContent content;
    public final String downloadPath;
    /**
     * onReady has only a default case, so this value does not change its behavior.
     */
    public final int mode;

    public OfflineModelDownloader(FirebaseAnalytics analytics, SpeechRecognizerOffline$OfflineLanguageContent content, String downloadPath, int mode) {
        this.mode = mode;
        this.analytics = analytics;
        this.content = content;
        this.downloadPath = downloadPath;
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onError(String msg) {
        // The error text goes into a bundle under fb_ftp_server_download_error_msg, together with
        // the FTP event name. This step is skipped when analytics is null.
        FirebaseAnalytics analytics = this.analytics;
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_ftp_server_download_error_msg",
                    msg);
            analytics.a(bundle, "EVENT_FTP_SPEECH_DOWNLOAD_ERROR_EVENT");
        }
        SpeechRecognizerOffline$OfflineLanguageContent content = this.content;
        // The file left by the failed download is removed first. The downloading flag is cleared
        // next, so the manager's state update that follows sees the package as not downloading.
        java.io.File modelPackFile = new java.io.File(content.packageLocalpath);
        if (modelPackFile.exists()) {
            modelPackFile.delete();
        }

        content.isModelDownloadingNow = false;
        if (OfflineLanguageManager.instance != null) {
            OfflineLanguageManager.instance.updateLanguageState(content);
        }

        // Each access to the manager has its own null check, because the instance and its callback
        // can both be absent.
        if (OfflineLanguageManager.instance != null && OfflineLanguageManager.instance.callback != null) {
            ((OfflineDownloadCallback)OfflineLanguageManager.instance.callback).onDownloadFailed(content);
        }

        if (OfflineLanguageManager.pendingModels != null) {
            // Removal matches by equals on the content object; a package that is not in the list
            // leaves it unchanged.
            OfflineLanguageManager.pendingModels.remove(content);
        }

        if (OfflineLanguageManager.pendingModels != null) {
            int size = OfflineLanguageManager.pendingModels.size();
        }
    }

    @Override
    public final void onYandexDownloadError(String msg) {
        FirebaseAnalytics analytics = this.analytics;
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(
                    "fb_yandex_server_download_error_msg",
                    msg);
            analytics.a(bundle, "EVENT_YANDEX_SPEECH_DOWNLOAD_ERROR_EVENT");
        }

        // The retry needs the manager's context, so with no manager instance the failure is only
        // recorded and nothing is retried.
        if (OfflineLanguageManager.instance != null) {
            String modelPackLocalPAth = this.downloadPath;

            // If the queue is not yet configured, four of its fields are filled from string
            // resources before the enqueue below.
            if (!com.selleria.SpeakAndTranslateFree.SpeechQueue.getInstance().isConfigured()) {
                Context context = OfflineLanguageManager.instance.context;
                com.selleria.SpeakAndTranslateFree.SpeechQueue.getInstance().sourceLanguage =
                        OfflineLanguageManager.instance.context.getResources().getString(
                                R.string.ff2);
                Context c2 = OfflineLanguageManager.instance.context;
                com.selleria.SpeakAndTranslateFree.SpeechQueue.getInstance().targetLanguage =
                        OfflineLanguageManager.instance.context.getResources().getString(
                                R.string.ff4);
                Context c3 = OfflineLanguageManager.instance.context;
                com.selleria.SpeakAndTranslateFree.SpeechQueue.getInstance().sourceText =
                        OfflineLanguageManager.instance.context.getResources().getString(
                                R.string.ff1);
                Context c4 = OfflineLanguageManager.instance.context;
                com.selleria.SpeakAndTranslateFree.SpeechQueue.getInstance().outputText =
                        OfflineLanguageManager.instance.context.getResources().getString(
                                R.string.ff3);
            }

            Context context = OfflineLanguageManager.instance.context;
            // The retry asks for offlineLangRemotePath under /offline_languages_models/ with the
            // recorded packageSize and the same local downloadPath. A fresh downloader with mode 0
            // receives that download's callbacks.
            com.selleria.SpeakAndTranslateFree.SpeechQueue.getInstance().enqueue(
                    new com.selleria.SpeakAndTranslateFree.DownloadRequest(
                            "/offline_languages_models/",
                            this.content.offlineLangRemotePath, this.content.packageSize,
                            modelPackLocalPAth,
                            new OfflineModelDownloader(analytics, content, this.downloadPath,
                                    0)));
        }
    }

    @Override
    public final void onReady() {
        switch (mode) {
            default: {
                SpeechRecognizerOffline$OfflineLanguageContent content = this.content;
                if (OfflineLanguageManager.instance != null) {
                    // activeTasks is created lazily on first use.
                    if (OfflineLanguageManager.activeTasks == null) {
                        OfflineLanguageManager.activeTasks = new ArrayList();
                    }

                    boolean needAddToActiveTasks = false;

                    // needAddToActiveTasks becomes true when a tracked task already has the same
                    // packageLocalpath. True means no second task is started for that package.
                    for (int i_1 = 0; i_1 <
                            OfflineLanguageManager.activeTasks.size(); i_1++) {
                        com.selleria.SpeakAndTranslateFree.PackageDownloadTask task = (com.selleria.SpeakAndTranslateFree.PackageDownloadTask) OfflineLanguageManager.activeTasks.get(i_1);
                        if (task.packageModel.packageLocalpath.
                                equals(content.packageLocalpath)) {
                            needAddToActiveTasks = true;
                            break;
                        }
                    }

                    if (!needAddToActiveTasks) {
                        com.selleria.SpeakAndTranslateFree.PackageDownloadTask task =
                                new com.selleria.SpeakAndTranslateFree.PackageDownloadTask();
                        task.packageModel = content;
                        String modelPackLocalPAth = this.downloadPath;
                        // THREAD_POOL_EXECUTOR lets this task run alongside other package tasks,
                        // with downloadPath as its argument. Recording it in activeTasks makes
                        // later onReady calls for the same path skip it.
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, modelPackLocalPAth);

                        OfflineLanguageManager.activeTasks.add(task);
                    }
                }
            }
            return;
        }
    }
}
