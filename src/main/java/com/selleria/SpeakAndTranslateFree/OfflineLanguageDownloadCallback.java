/*
 * Receives results for offline language models in two roles chosen by variant. As a download
 * callback, built by the four-argument constructor with variant 0, onReady marks the OCR content
 * downloaded, notifies BatchTranslator and the optional OfflineLanguageCallbacks, and drops the
 * content from the shared pending list. onError reports failure for every pending download and
 * empties that list; both skip the shared-list work when BatchTranslator.instance is null. As a
 * dialog listener, onDialogResult starts model downloads for whichever of two languages is absent
 * from the installed list when the answer is 1. The same Object fields hold different types per
 * role and are cast at each use.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Iterator;

import util.EventBundleFactory;
import app.languages.LanguageItem;
import app.languages.TranslateManager;

public final class OfflineLanguageDownloadCallback implements RecognitionCallback, AdEventListener {
    // 0: OCR model download, 1: photo translation dialog, other: voice translation dialog
    public final int variant;
    /**
     * FirebaseAnalytics, possibly null, in the download role; the installed LanguageItem list in
     * the dialog roles.
     */
    public final Object analytics;
    /**
     * OfflineLanguageCallbacks, possibly null, in the download role; the second language code in
     * the dialog roles.
     */
    public final Object callback;
    /**
     * Local package path recorded on the content after a successful download; the first language
     * code in the dialog roles.
     */
    public final String localPath;
    /**
     * The content being downloaded, or the ActivityClickListener or PhotoTranslateListActivity
     * that owns the dialog.
     */
    public final Object target;

    /**
     * Download-role constructor, which always sets variant 0.
     */
    public OfflineLanguageDownloadCallback(FirebaseAnalytics firebaseAnalytics, TextTesseractOCRRecognizerWrapper$OfflineLanguageContent textTesseractOCRRecognizerWrapper$OfflineLanguageContent, OfflineLanguageCallbacks offlineLanguageCallbacks, String str) {
        this.variant = 0;
        this.analytics = firebaseAnalytics;
        this.callback = offlineLanguageCallbacks;
        this.target = textTesseractOCRRecognizerWrapper$OfflineLanguageContent;
        this.localPath = str;
    }

    @Override
    public final void onDialogResult(int result) {
        // Only variant 1 has its own branch; every other value takes the default branch, which
        // casts target to ActivityClickListener.
        switch (this.variant) {
            default:
                // Any result other than 1 does nothing.
                if (result == 1) {
                    ActivityRegistry.freezeOrientation(SelleRiaActivity.instance, Utils$FreezeOrientationType.BLOCK_FREEZE);
                    Iterator it = ((ArrayList) this.analytics).iterator();
                    boolean z = true;
                    boolean z2 = true;
                    // Each flag starts true and is cleared when its code appears in the list, so a
                    // flag left true means that model is not installed. For example, with
                    // installed codes [en], localPath en and callback fr, only the second model is
                    // downloaded.
                    while (it.hasNext()) {
                        LanguageItem languageItem = (LanguageItem) it.next();
                        if (languageItem.code.equals(this.localPath)) {
                            z = false;
                        }
                        if (languageItem.code.equals((String) this.callback)) {
                            z2 = false;
                        }
                    }
                    // The progress indicator replaces the download icon only for the language
                    // whose model was requested.
                    if (z) {
                        TranslateManager.downloadModel(SelleRiaActivity.language1Code, ((ActivityClickListener) this.target).activity.getResources().getString(R.string.huawei_api_key));
                        ((ActivityClickListener) this.target).activity.lang1DownloadProgress.setVisibility(View.VISIBLE);
                        ((ActivityClickListener) this.target).activity.lang1DownloadIcon.setVisibility(View.GONE);
                    }
                    if (z2) {
                        TranslateManager.downloadModel(SelleRiaActivity.language2Code, ((ActivityClickListener) this.target).activity.getResources().getString(R.string.huawei_api_key));
                        ((ActivityClickListener) this.target).activity.lang2DownloadProgress.setVisibility(View.VISIBLE);
                        ((ActivityClickListener) this.target).activity.lang2DownloadIcon.setVisibility(View.GONE);
                    }
                    // isHelpShown is set before setChecked, so it is already true when the check
                    // changes; the toggle is left alone if it was already on or nothing was
                    // downloaded.
                    if ((z || z2) && !((ActivityClickListener) this.target).activity.downloadToggle.isChecked()) {
                        SelleRiaActivity activity = ((ActivityClickListener) this.target).activity;
                        activity.isHelpShown = true;
                        activity.downloadToggle.setChecked(true);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                if (result == 1) {
                    PhotoTranslateListActivity photoTranslateListActivity = (PhotoTranslateListActivity) this.target;
                    ActivityRegistry.freezeOrientation(photoTranslateListActivity.activityContext, Utils$FreezeOrientationType.BLOCK_FREEZE);
                    ArrayList arrayList = (ArrayList) this.analytics;
                    // With a null language list no download starts, and a warning toast is shown
                    // instead, but only when the activity context exists.
                    if (arrayList != null) {
                        Iterator it2 = arrayList.iterator();
                        boolean z3 = true;
                        boolean z4 = true;
                        while (it2.hasNext()) {
                            LanguageItem languageItem2 = (LanguageItem) it2.next();
                            if (languageItem2.code.equals(this.localPath)) {
                                z3 = false;
                            }
                            if (languageItem2.code.equals((String) this.callback)) {
                                z4 = false;
                            }
                        }
                        if (z3) {
                            TranslateManager.downloadModel(photoTranslateListActivity.sourceLang);
                        }
                        if (z4) {
                            TranslateManager.downloadModel(photoTranslateListActivity.targetLang);
                        }
                        // Finishes with result -1 (RESULT_OK) only when at least one download was
                        // started; if both models are installed the screen stays open.
                        if (z3 || z4) {
                            photoTranslateListActivity.setResult(-1, null);
                            photoTranslateListActivity.finish();
                            return;
                        }
                        return;
                    }
                    PhotoTranslateListActivity activityContext = photoTranslateListActivity.activityContext;
                    if (activityContext != null) {
                        ActivityRegistry.showToastOnUiThread(activityContext, photoTranslateListActivity.getResources().getString(R.string.offlineSpeechRecognitionWarningTitle1));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onReady() {
        // Runs only while a BatchTranslator instance exists; otherwise nothing is recorded or
        // notified.
        BatchTranslator offlineModelManager = BatchTranslator.instance;
        if (offlineModelManager != null) {
            if (offlineModelManager.debugLogEnabled) {
                Context context = offlineModelManager.context;
                if (context != null) {
                    ActivityRegistry.logServerMessage(context, "DownloadServersLogDir", "Download from FTP server successfully completed!!!\n");
                }
            }
            // Records the local path, adopts the remote version as current, and clears the
            // downloading and update-available flags before anyone is notified.
            TextTesseractOCRRecognizerWrapper$OfflineLanguageContent textTesseractOCRRecognizerWrapper$OfflineLanguageContent = (TextTesseractOCRRecognizerWrapper$OfflineLanguageContent) this.target;
            textTesseractOCRRecognizerWrapper$OfflineLanguageContent.packageLocalpath = this.localPath;
            textTesseractOCRRecognizerWrapper$OfflineLanguageContent.offlineLangVersion = textTesseractOCRRecognizerWrapper$OfflineLanguageContent.remoteOfflineLangVersion;
            textTesseractOCRRecognizerWrapper$OfflineLanguageContent.isPackageDownloaded = true;
            textTesseractOCRRecognizerWrapper$OfflineLanguageContent.isModelDownloadingNow = false;
            textTesseractOCRRecognizerWrapper$OfflineLanguageContent.isUpdateAvailable = false;
            // Language data is reloaded first, then the manager and the optional callbacks are
            // notified with the updated content.
            BatchTranslator.reloadLanguageData();
            BatchTranslator.instance.notifyDownloaded((TextTesseractOCRRecognizerWrapper$OfflineLanguageContent) this.target);
            OfflineLanguageCallbacks offlineLanguageCallbacks = (OfflineLanguageCallbacks) this.callback;
            if (offlineLanguageCallbacks != null) {
                offlineLanguageCallbacks.onDownloadSuccess((TextTesseractOCRRecognizerWrapper$OfflineLanguageContent) this.target);
            }
            // The content leaves the shared pending list only after all notifications, and under
            // the manager's lock, which onError also holds while it walks the list.
            synchronized (BatchTranslator.instance.lock) {
                BatchTranslator.pendingDownloads.remove((TextTesseractOCRRecognizerWrapper$OfflineLanguageContent) this.target);
            }
        }
    }

    public OfflineLanguageDownloadCallback(Object obj, ArrayList arrayList, String str, String str2, int i) {
        this.variant = i;
        this.target = obj;
        this.analytics = arrayList;
        this.localPath = str;
        this.callback = str2;
    }

    @Override
    public final void onError(String str) {
        // The error text goes to the debug log only when a manager exists with debug logging on
        // and a context; the analytics event is sent whenever analytics is non-null, even with no
        // manager.
        BatchTranslator offlineModelManager = BatchTranslator.instance;
        if (offlineModelManager != null && offlineModelManager.debugLogEnabled) {
            Context context = offlineModelManager.context;
            if (context != null) {
                ActivityRegistry.logServerMessage(context, "DownloadServersLogDir", String.format("ERROR downloading from FTP server with errorMsg:  %s\n", str));
            }
        }
        if (((FirebaseAnalytics) this.analytics) != null) {
            ((FirebaseAnalytics) this.analytics).a(EventBundleFactory.create("fb_ftp_server_download_error_msg", str), "EVENT_FTP_OCR_DOWNLOAD_ERROR_EVENT");
        }
        BatchTranslator offlineModelManager2 = BatchTranslator.instance;
        if (offlineModelManager2 != null) {
            // Fails every pending download, not only this callback's content, and calls this
            // callback's OfflineLanguageCallbacks for each of them.
            synchronized (offlineModelManager2.lock) {
                ArrayList arrayList = BatchTranslator.pendingDownloads;
                if (arrayList != null && arrayList.size() > 0) {
                    for (TextTesseractOCRRecognizerWrapper$OfflineLanguageContent textTesseractOCRRecognizerWrapper$OfflineLanguageContent : BatchTranslator.pendingDownloads) {
                        textTesseractOCRRecognizerWrapper$OfflineLanguageContent.isModelDownloadingNow = false;
                        BatchTranslator.instance.notifyDownloadFailed(textTesseractOCRRecognizerWrapper$OfflineLanguageContent);
                        if (((OfflineLanguageCallbacks) callback) != null) {
                            ((OfflineLanguageCallbacks) callback).onDownloadFailure(textTesseractOCRRecognizerWrapper$OfflineLanguageContent);
                        }
                    }
                    // The list is cleared after the loop rather than during it, which keeps the
                    // for-each iterator valid.
                    BatchTranslator.pendingDownloads.clear();
                }
            }
        }
    }

    /**
     * Finishing needs no work here; outcomes are handled in onReady and onError.
     */
    @Override
    public final void onFinished() {
    }
}
