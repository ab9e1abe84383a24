/*
 * Keeps one shared manager for offline Tesseract OCR language packages: it picks a local package
 * folder, maps language and locale keys to Tesseract codes, starts a background load of the
 * package list, and sends package and model downloads to queues. Most state is static (instance,
 * contentList, pendingDownloads, loadTask, the code map), so getInstance must run before the
 * static download methods, which read instance. Listeners registered through the constructor or
 * getInstance fire once and are then dropped, or run at once when the matching static flag is
 * already set. release cancels tasks, clears listeners and queued work, deletes files of pending
 * downloads and nulls instance so the next getInstance builds a fresh one.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.xc0;
import com.google.android.gms.internal.ads.yx;
import com.google.firebase.analytics.FirebaseAnalytics;

import cloud.CloudStorageRunnable;
import global_translate_language_package.Language;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class BatchTranslator {
    /**
     * Keys are Language toString values, regional locale tags such as "en-US" and bare codes such
     * as "kk"; values are Tesseract language codes. Built once per process and shared by every
     * instance.
     */
    public static HashMap<String, String> languageCodeMap;
    /**
     * Set by getInstance and cleared by release; downloadPackage reads it directly, so a live
     * instance must exist before it is called.
     */
    public static BatchTranslator instance;
    /**
     * Static and not reset by the constructor or release, so once set it stays set for later
     * instances too.
     */
    public static boolean isActivityDisabled;
    /**
     * Reset to false by every constructor; while true, getInstance runs a passed RefreshTask
     * immediately instead of registering it.
     */
    public static boolean isUiDisabled;
    /**
     * Replaced with a new empty list by each constructor; the lookup methods below treat null or
     * empty as nothing available.
     */
    public static ArrayList<TextTesseractOCRRecognizerWrapper$OfflineLanguageContent> contentList;
    /**
     * Started only while null; release cancels and nulls it so the next constructor starts a new
     * load.
     */
    public static PackageLoadTask loadTask;
    /**
     * Content entries accepted by downloadModel; used to refuse a second request for the same
     * entry and, in release, to reset their flags and delete their files. Created on first use.
     */
    public static ArrayList<TextTesseractOCRRecognizerWrapper$OfflineLanguageContent> pendingDownloads;
    /**
     * Taken from the constructor argument when given, otherwise built with "ListsDB" and 2.
     */
    public xc0 database;
    public final Context context;
    public ImageOcrTask modelTask;
    public final String localDirPath;
    /**
     * Set by release; volatile so a thread other than the one calling release sees the change.
     */
    public volatile boolean isCancelled = false;
    /**
     * False after construction, set true by notifyDownloadStarted and notifyStopped.
     */
    public volatile boolean isStopped = false;
    /**
     * Guards the three listener lists; release also holds it while resetting pendingDownloads.
     */
    public final Object lock;
    /**
     * Bound to the main looper; release removes every pending callback and message on it.
     */
    public final Handler mainHandler;
    public final yx downloader = new yx();
    /**
     * Gates each logServerMessage call below; false unless changed from outside.
     */
    public boolean debugLogEnabled = false;
    public final ArrayList<RefreshTask> downloadStartListeners;
    public final ArrayList<OfflineLanguageCallbacks> resultListeners;
    public final ArrayList<ActivityRef> stopListeners;
    public ArrayList<TextTesseractOCRRecognizerWrapper$OfflineLanguageContent> unusedList;

    /**
     * Calls run on the caller's thread while lock is held; unlike the start and stop lists, result
     * listeners stay registered after notification.
     */
    public final void notifyDownloaded(TextTesseractOCRRecognizerWrapper$OfflineLanguageContent content) {
        synchronized (lock) {
            if (resultListeners != null) {
                for (OfflineLanguageCallbacks listener : resultListeners) {
                    if (listener != null) {
                        listener.onDownloadSuccess(content);
                    }
                }
            }
        }
    }

    /**
     * One-shot notification: each RefreshTask registered so far runs once, then the list is
     * emptied.
     */
    public final void notifyDownloadStarted() {
        synchronized (lock) {
            // Set before the listeners run, so a listener that reads isStopped already sees true.
            isStopped = true;
            if (downloadStartListeners != null) {
                for (RefreshTask listener : downloadStartListeners) {
                    if (listener != null) {
                        listener.execute();
                    }
                }
                // Emptied so no task runs twice; a task registered later runs only on a later call
                // of this method.
                downloadStartListeners.clear();
            }
        }
    }

    /**
     * Sets the static isActivityDisabled flag, refreshes each stop listener's offline OCR UI once,
     * then clears the list. After this, getInstance() refreshes new activity references at once
     * instead of storing them.
     */
    public final void notifyStopped() {
        synchronized (lock) {
            isActivityDisabled = true;
            isStopped = true;
            if (stopListeners != null) {
                for (ActivityRef listener : stopListeners) {
                    if (listener != null) {
                        final String appName = SelleRiaActivity.appName;
                        // Runs on the thread that called notifyStopped and while lock is held.
                        listener.activity.updateOcrOfflineUi();
                    }
                }
                stopListeners.clear();
            }
        }
    }

    /**
     * content can be null here, since downloadModel reports a null entry through this method.
     */
    public final void notifyDownloadFailed(TextTesseractOCRRecognizerWrapper$OfflineLanguageContent content) {
        synchronized (lock) {
            if (resultListeners != null) {
                for (OfflineLanguageCallbacks listener : resultListeners) {
                    if (listener != null) {
                        listener.onDownloadFailure(content);
                    }
                }
            }
        }
    }

    /**
     * Order matters: lock and the three lists are created before the synchronized registration
     * blocks use them, and loadTask receives this before mainHandler is assigned.
     */
    public BatchTranslator(final Context context, final xc0 database, final RefreshTask listener, final ActivityRef activityRef) {
        this.context = context;
        final String storageState = ActivityRegistry.getStorageState();
        File externalFilesDir;
        // With external storage "mounted", packages go to
        // <externalFilesDir>/TesseractOfflineLanguagesDir; otherwise, or when getExternalFilesDir
        // returns null, to the app-private directory of the same name from getDir with mode 0.
        boolean b = "mounted".equals(storageState);
        if (!b) {
            "mounted_ro".equals(storageState);
        }
        String absolutePath;
        if (b) {
            externalFilesDir = this.context.getExternalFilesDir((String)null);
            if (externalFilesDir != null) {
                final StringBuilder sb = new StringBuilder();
                sb.append(externalFilesDir.getAbsolutePath());
                final String separator = File.separator;
                sb.append(separator);
                sb.append("TesseractOfflineLanguagesDir");
                absolutePath = sb.toString();
            }
            else {
                absolutePath = this.context.getDir("TesseractOfflineLanguagesDir", 0).getAbsolutePath();
            }
        }
        else {
            absolutePath = this.context.getDir("TesseractOfflineLanguagesDir", 0).getAbsolutePath();
        }
        // mkdir creates only the last folder level and its result is ignored; an existing folder
        // is left as is.
        new File(absolutePath).mkdir();
        this.localDirPath = absolutePath;
        // The downloader gets its base location from the cloud_storage_url string resource.
        this.downloader.c = context.getResources().getString(R.string.cloud_storage_url);
        this.isStopped = false;
        // Built only if no earlier instance or lookup has built it.
        if (BatchTranslator.languageCodeMap == null) {
            BatchTranslator.languageCodeMap = buildLanguageCodeMap();
        }
        if (database != null) {
            this.database = database;
        }
        BatchTranslator.isUiDisabled = false;
        this.lock = new Object();
        this.downloadStartListeners = new ArrayList<RefreshTask>();
        this.resultListeners = new ArrayList<OfflineLanguageCallbacks>();
        this.stopListeners = new ArrayList<ActivityRef>();
        if (listener != null) {
            synchronized (this.lock) {
                if (!this.downloadStartListeners.contains(listener)) {
                    this.downloadStartListeners.add(listener);
                }
            }
        }
        if (activityRef != null) {
            synchronized (this.lock) {
                if (!this.stopListeners.contains(activityRef)) {
                    this.stopListeners.add(activityRef);
                }
            }
        }
        // Fallback when no database was passed in.
        if (this.database == null) {
            this.database = new xc0(context, "ListsDB", 2);
        }
        // Drops entries left by an earlier instance; the lookups below see an empty list until it
        // is filled again.
        BatchTranslator.contentList = new ArrayList<TextTesseractOCRRecognizerWrapper$OfflineLanguageContent>();
        // Runs on the shared thread pool so the constructor returns without waiting for the load.
        if (BatchTranslator.loadTask == null) {
            (BatchTranslator.loadTask = new PackageLoadTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The first call builds the instance from all four arguments; later calls ignore context and
     * database and only register or run the listener and activity reference. Example: a second
     * call with a new RefreshTask while isUiDisabled is false adds it to downloadStartListeners,
     * unless it is already in the list.
     */
    public static BatchTranslator getInstance(final Context context, final xc0 database, final RefreshTask listener, final ActivityRef activityRef) {
        if (BatchTranslator.instance == null) {
            BatchTranslator.instance = new BatchTranslator(context, database, listener, activityRef);
        }
        else {
            // When isUiDisabled is true the task runs at once on the caller's thread and is not
            // stored.
            if (!BatchTranslator.isUiDisabled) {
                if (listener != null) {
                    synchronized (BatchTranslator.instance.lock) {
                        if (BatchTranslator.instance.downloadStartListeners != null && !BatchTranslator.instance.downloadStartListeners.contains(listener)) {
                            BatchTranslator.instance.downloadStartListeners.add(listener);
                        }
                    }
                }
            }
            else if (listener != null) {
                listener.execute();
            }
            // Same choice for activity references: store for notifyStopped, or refresh the UI now
            // if notifyStopped has already set isActivityDisabled.
            if (!BatchTranslator.isActivityDisabled) {
                final BatchTranslator instance = BatchTranslator.instance;
                if (activityRef != null) {
                    synchronized (instance.lock) {
                        if (instance.stopListeners != null && !instance.stopListeners.contains(activityRef)) {
                            instance.stopListeners.add(activityRef);
                        }
                    }
                }
            }
            else if (activityRef != null) {
                final String appName = SelleRiaActivity.appName;
                activityRef.activity.updateOcrOfflineUi();
            }
        }
        return BatchTranslator.instance;
    }

    /**
     * Starts a plain thread with ResultPresenter(3, null, null) only when an instance, its
     * database and a non-empty contentList all exist; otherwise it does nothing.
     */
    public static void reloadLanguageData() {
        if (BatchTranslator.instance != null && BatchTranslator.instance.database != null && BatchTranslator.contentList != null && BatchTranslator.contentList.size() > 0) {
            new Thread(new ResultPresenter(3, null, null)).start();
        }
    }

    /**
     * Several keys share one value, e.g. CHINESE_SIMPLIFIED, "zh-CN" and "cmn-Hans-CN" all map to
     * "chi_sim", and every Spanish regional tag maps to "spa".
     */
    public static HashMap<String, String> buildLanguageCodeMap() {
        final HashMap<String, String> hashMap = new HashMap<String, String>(54);
        hashMap.put(Language.ARABIC.toString(), "ara");
        hashMap.put(Language.AFRIKAANS_GOOGLE.toString(), "afr");
        hashMap.put(Language.INDONESIAN.toString(), "ind");
        hashMap.put(Language.BASQUE_GOOGLE.toString(), "eus");
        hashMap.put(Language.CATALAN.toString(), "cat");
        hashMap.put(Language.CHINESE_SIMPLIFIED_GOOGLE.toString(), "chi_sim");
        hashMap.put(Language.CHINESE_TRADITIONAL_GOOGLE.toString(), "chi_tra");
        hashMap.put(Language.CHINESE_SIMPLIFIED.toString(), "chi_sim");
        hashMap.put(Language.CHINESE_TRADITIONAL.toString(), "chi_tra");
        hashMap.put(Language.CZECH.toString(), "ces");
        hashMap.put(Language.DANISH.toString(), "dan");
        hashMap.put(Language.DUTCH.toString(), "nld");
        hashMap.put(Language.ENGLISH.toString(), "eng");
        hashMap.put(Language.FINNISH.toString(), "fin");
        hashMap.put(Language.FRENCH.toString(), "fra");
        hashMap.put(Language.GALICIAN_GOOGLE.toString(), "glg");
        hashMap.put(Language.GERMAN.toString(), "deu");
        hashMap.put(Language.GREEK.toString(), "ell");
        hashMap.put(Language.HEBREW.toString(), "heb");
        hashMap.put(Language.HINDI.toString(), "hin");
        hashMap.put(Language.HUNGARIAN.toString(), "hun");
        hashMap.put(Language.ITALIAN.toString(), "ita");
        hashMap.put(Language.JAPANESE.toString(), "jpn");
        hashMap.put(Language.KOREAN.toString(), "kor");
        hashMap.put(Language.NORWEGIAN.toString(), "nor");
        hashMap.put(Language.POLISH.toString(), "pol");
        hashMap.put(Language.PORTUGUESE.toString(), "por");
        hashMap.put(Language.ROMANIAN.toString(), "ron");
        hashMap.put(Language.RUSSIAN.toString(), "rus");
        hashMap.put(Language.SLOVAK.toString(), "slk");
        hashMap.put(Language.SPANISH.toString(), "spa");
        hashMap.put(Language.SWEDISH.toString(), "swe");
        hashMap.put(Language.THAI.toString(), "tha");
        hashMap.put(Language.TURKISH.toString(), "tur");
        hashMap.put(Language.TAJIK.toString(), "tgk");
        hashMap.put(Language.TATAR.toString(), "tat");
        hashMap.put(Language.MONGOLIAN.toString(), "mon");
        hashMap.put(Language.KYRGYS.toString(), "kir");
        hashMap.put(Language.UZBEK.toString(), "uzb");
        hashMap.put(Language.ARMENIAN.toString(), "hye");
        // Keys from here on are plain strings rather than Language values: bare codes and regional
        // locale tags.
        hashMap.put("kk", "kaz");
        hashMap.put("mr", "mar");
        hashMap.put("af-ZA", "afr");
        hashMap.put("ar-EG", "ara");
        hashMap.put("ar-IL", "ara");
        hashMap.put("ar-JO", "ara");
        hashMap.put("ar-KW", "ara");
        hashMap.put("ar-LB", "ara");
        hashMap.put("ar-QA", "ara");
        hashMap.put("ar-SA", "ara");
        hashMap.put("ar-AE", "ara");
        hashMap.put("bg-BG", "bul");
        hashMap.put("ca-ES", "cat");
        hashMap.put("cmn-Hans-CN", "chi_sim");
        hashMap.put("cmn-Hans-HK", "chi_sim");
        hashMap.put("cmn-Hant-TW", "chi_tra");
        hashMap.put("yue-Hant-HK", "chi_tra");
        hashMap.put("zh-CN", "chi_sim");
        hashMap.put("zh-TW", "chi_tra");
        hashMap.put("yue-HK", "chi_tra");
        hashMap.put("cs-CZ", "ces");
        hashMap.put("nl-NL", "nld");
        hashMap.put("en-AU", "eng");
        hashMap.put("en-CA", "eng");
        hashMap.put("en-IN", "eng");
        hashMap.put("en-NZ", "eng");
        hashMap.put("en-ZA", "eng");
        hashMap.put("en-GB", "eng");
        hashMap.put("en-US", "eng");
        hashMap.put("en-001", "eng");
        hashMap.put("fi-FI", "fin");
        hashMap.put("fr-FR", "fra");
        hashMap.put("gl-ES", "glg");
        hashMap.put("de-DE", "deu");
        hashMap.put("iw-IL", "heb");
        hashMap.put("he-IL", "heb");
        hashMap.put("hu-HU", "hun");
        hashMap.put("is-IS", "isl");
        hashMap.put("id-ID", "ind");
        hashMap.put("it-IT", "ita");
        hashMap.put("ja-JP", "jpn");
        hashMap.put("ko-KR", "kor");
        hashMap.put("ms-MY", "msa");
        hashMap.put("nb-NO", "nor");
        hashMap.put("pl-PL", "pol");
        hashMap.put("pt-BR", "por");
        hashMap.put("pt-PT", "por");
        hashMap.put("ro-RO", "ron");
        hashMap.put("ru-RU", "rus");
        hashMap.put("sr-Cyrl-Rs", "srp");
        hashMap.put("sk-SK", "slk");
        hashMap.put("es-AR", "spa");
        hashMap.put("es-BO", "spa");
        hashMap.put("es-CL", "spa");
        hashMap.put("es-CO", "spa");
        hashMap.put("es-CR", "spa");
        hashMap.put("es-DO", "spa");
        hashMap.put("es-EC", "spa");
        hashMap.put("es-SV", "spa");
        hashMap.put("es-GT", "spa");
        hashMap.put("es-HN", "spa");
        hashMap.put("es-MX", "spa");
        hashMap.put("es-NI", "spa");
        hashMap.put("es-PA", "spa");
        hashMap.put("es-PY", "spa");
        hashMap.put("es-PE", "spa");
        hashMap.put("es-PR", "spa");
        hashMap.put("es-ES", "spa");
        hashMap.put("es-US", "spa");
        hashMap.put("es-UY", "spa");
        hashMap.put("es-VE", "spa");
        hashMap.put("sv-SE", "swe");
        hashMap.put("tr-TR", "tur");
        // Language codes without a region.
        hashMap.put("la", "lat");
        hashMap.put("eu", "eus");
        hashMap.put("el", "ell");
        hashMap.put("da", "dan");
        hashMap.put("et", "est");
        hashMap.put("fa", "fas");
        hashMap.put("ht", "hat");
        hashMap.put("hi", "hin");
        hashMap.put("lv", "lav");
        hashMap.put("lt", "lit");
        hashMap.put("mww", "lao");
        hashMap.put("sl", "slv");
        hashMap.put("th", "tha");
        hashMap.put("uk", "ukr");
        hashMap.put("ur", "urd");
        hashMap.put("vi", "vie");
        hashMap.put("sq", "sqi");
        hashMap.put("az", "aze");
        hashMap.put("bn", "ben");
        hashMap.put("be", "bel");
        hashMap.put("hr", "hrv");
        hashMap.put("eo", "epo");
        hashMap.put("tl", "tgl");
        hashMap.put("ka", "kat");
        hashMap.put("gu", "guj");
        hashMap.put("ga", "gle");
        hashMap.put("kn", "kan");
        hashMap.put("mk", "mkd");
        hashMap.put("mt", "mlt");
        hashMap.put("sw", "swa");
        hashMap.put("ta", "tam");
        hashMap.put("te", "tel");
        hashMap.put("cy", "cym");
        hashMap.put("yi", "yid");
        return hashMap;
    }

    /**
     * Fills SpeechQueue's four fields from string resources only when it is not yet configured,
     * deletes any file at packageLocalpath so the download starts from scratch, then enqueues the
     * request. The result is reported through OfflineLanguageDownloadCallback.
     */
    public static void downloadPackage(final FirebaseAnalytics firebaseAnalytics, final TextTesseractOCRRecognizerWrapper$OfflineLanguageContent content, final OfflineLanguageCallbacks resultListener, final String packageLocalpath) {
        final Context context = BatchTranslator.instance.context;
        if (!SpeechQueue.getInstance().isConfigured()) {
            SpeechQueue.getInstance().sourceLanguage = BatchTranslator.instance.context.getResources().getString(R.string.ff2);
            SpeechQueue.getInstance().targetLanguage = BatchTranslator.instance.context.getResources().getString(R.string.ff4);
            SpeechQueue.getInstance().sourceText = BatchTranslator.instance.context.getResources().getString(R.string.ff1);
            SpeechQueue.getInstance().outputText = BatchTranslator.instance.context.getResources().getString(R.string.ff3);
        }
        final File file = new File(packageLocalpath);
        if (file.exists()) {
            file.delete();
        }
        if (BatchTranslator.instance.debugLogEnabled) {
            final Context context2 = BatchTranslator.instance.context;
            if (context2 != null) {
                ActivityRegistry.logServerMessage(context2, "DownloadServersLogDir", "Start download from FTP server");
            }
        }
        // Stored before enqueueing; release later uses this path to delete the file of entries
        // still in pendingDownloads.
        content.packageLocalpath = packageLocalpath;
        SpeechQueue.getInstance().enqueue(new DownloadRequest("/offline_tesseract_ocr_models/", content.offlineLangRemotePath, content.packageSize, packageLocalpath, new OfflineLanguageDownloadCallback(firebaseAnalytics, content, resultListener, packageLocalpath)));
    }

    public static ArrayList<TextTesseractOCRRecognizerWrapper$OfflineLanguageContent> getContentList() {
        return BatchTranslator.contentList;
    }

    /**
     * Checks run in order: invalid entry reports failure, then returns; an entry already
     * downloading, already in pendingDownloads, or downloaded with no update is skipped silently.
     * Nothing happens at all while instance is null.
     */
    public static void downloadModel(final FirebaseAnalytics firebaseAnalytics, final TextTesseractOCRRecognizerWrapper$OfflineLanguageContent ocrOfflineLanguageContent, final String oldPackageLocalpath) {
        if (BatchTranslator.instance != null) {
            if (ocrOfflineLanguageContent == null || ocrOfflineLanguageContent.offlineLangRemotePath == null || ocrOfflineLanguageContent.offlineLangRemotePath.equals("")) {
                if (BatchTranslator.instance.debugLogEnabled) {
                    final Context context = BatchTranslator.instance.context;
                    if (context != null) {
                        ActivityRegistry.logServerMessage(context, "DownloadServersLogDir", "Empty content information detected. Download stop with an error\n");
                    }
                }
                BatchTranslator.instance.notifyDownloadFailed(ocrOfflineLanguageContent);
                return;
            }
            if (ocrOfflineLanguageContent.isModelDownloadingNow) {
                return;
            }
            if (BatchTranslator.pendingDownloads != null && BatchTranslator.pendingDownloads.contains(ocrOfflineLanguageContent)) {
                return;
            }
            // Example: isPackageDownloaded true and isUpdateAvailable false returns here; with
            // isUpdateAvailable true the download goes ahead and replaces the package.
            if (ocrOfflineLanguageContent.isPackageDownloaded && !ocrOfflineLanguageContent.isUpdateAvailable) {
                return;
            }
            if (BatchTranslator.instance.debugLogEnabled) {
                final Context context2 = BatchTranslator.instance.context;
                if (context2 != null) {
                    ActivityRegistry.logServerMessage(context2, "DownloadServersLogDir", String.format("Trying to download model packet for next content: %s", ocrOfflineLanguageContent.toStringFormat()));
                }
            }
            if (BatchTranslator.pendingDownloads == null) {
                BatchTranslator.pendingDownloads = new ArrayList<TextTesseractOCRRecognizerWrapper$OfflineLanguageContent>();
            }
            // The entry is recorded and flagged before the task is submitted, so a repeat call
            // during the download stops at the earlier checks.
            BatchTranslator.pendingDownloads.add(ocrOfflineLanguageContent);
            ocrOfflineLanguageContent.isModelDownloadingNow = true;
            if (BatchTranslator.instance != null) {
                if (BatchTranslator.instance.debugLogEnabled) {
                    final Context context3 = BatchTranslator.instance.context;
                    if (context3 != null) {
                        ActivityRegistry.logServerMessage(context3, "DownloadServersLogDir", "Start download from Yandex server");
                    }
                }
                final yx downloader = BatchTranslator.instance.downloader;
                final String remotePath = ocrOfflineLanguageContent.offlineLangRemotePath;
                final OfflineModelDownloadCallback callback = new OfflineModelDownloadCallback(firebaseAnalytics, ocrOfflineLanguageContent, oldPackageLocalpath, oldPackageLocalpath);
                // Holding the downloader's monitor while submitting keeps this submission from
                // interleaving with others that lock the same object.
                synchronized (downloader) {
                    downloader.b.execute(new CloudStorageRunnable(downloader, "ocr-offline-models", remotePath, oldPackageLocalpath, callback, 6));
                }
            }
        }
    }

    /**
     * Tears down in order: the package-list load, the model task, main-thread messages, listeners,
     * the downloader and the speech queue, then pending downloads, and finally drops the instance.
     * The static flags, contentList and the code map are kept.
     */
    public static void release() {
        if (BatchTranslator.loadTask != null) {
            BatchTranslator.loadTask.cancel();
            // The task's activity reference is cleared under the task's own lock so work still
            // running cannot reach the activity after release.
            synchronized (BatchTranslator.loadTask.lock) {
                BatchTranslator.loadTask.activityRef = null;
            }
            BatchTranslator.loadTask = null;
        }
        if (BatchTranslator.instance != null) {
            if (BatchTranslator.instance.modelTask != null) {
                BatchTranslator.instance.modelTask.detach();
                BatchTranslator.instance.modelTask = null;
            }
            synchronized (BatchTranslator.instance.mainHandler) {
                BatchTranslator.instance.mainHandler.removeCallbacksAndMessages((Object)null);
            }
            BatchTranslator.instance.isCancelled = true;
            // After this, listeners passed to earlier getInstance calls are forgotten and must be
            // registered again.
            synchronized (BatchTranslator.instance.lock) {
                if (BatchTranslator.instance.downloadStartListeners != null) {
                    BatchTranslator.instance.downloadStartListeners.clear();
                }
                if (BatchTranslator.instance.stopListeners != null) {
                    BatchTranslator.instance.stopListeners.clear();
                }
                if (BatchTranslator.instance.resultListeners != null) {
                    BatchTranslator.instance.resultListeners.clear();
                }
            }
            BatchTranslator.instance.downloader.a = true;
            final Context context = BatchTranslator.instance.context;
            SpeechQueue.getInstance().clearQueue();
        }
        // Example: an entry mid-download with packageLocalpath set ends with both flags false, its
        // file deleted and packageLocalpath "", so a later downloadModel call accepts it again.
        if (BatchTranslator.instance != null) {
            synchronized (BatchTranslator.instance.lock) {
                if (BatchTranslator.pendingDownloads != null && BatchTranslator.pendingDownloads.size() > 0) {
                    for (final TextTesseractOCRRecognizerWrapper$OfflineLanguageContent offlineLanguageContent : BatchTranslator.pendingDownloads) {
                        offlineLanguageContent.isModelDownloadingNow = false;
                        offlineLanguageContent.isPackageDownloaded = false;
                        if (offlineLanguageContent.packageLocalpath != null && !offlineLanguageContent.packageLocalpath.equals("")) {
                            final File file = new File(offlineLanguageContent.packageLocalpath);
                            if (file.exists()) {
                                file.delete();
                            }
                            offlineLanguageContent.packageLocalpath = "";
                        }
                    }
                    BatchTranslator.pendingDownloads.clear();
                }
            }
        }
        BatchTranslator.instance = null;
    }

    /**
     * Maps the key to a Tesseract code and returns the first contentList entry whose
     * offlineLangCode equals it. Example: "en-GB" gives "eng", which matches an entry coded "eng".
     * An unmapped key gives null, no entry matches, and the result is null.
     */
    public static TextTesseractOCRRecognizerWrapper$OfflineLanguageContent findContentByLanguage(final String key) {
        if (BatchTranslator.contentList != null && BatchTranslator.contentList.size() > 0) {
            final String s = BatchTranslator.languageCodeMap.get(key);
            for (final TextTesseractOCRRecognizerWrapper$OfflineLanguageContent obj : BatchTranslator.contentList) {
                if (obj.offlineLangCode.equals(s)) {
                    return obj;
                }
            }
        }
        return null;
    }

    /**
     * Only checks that contentList has an entry whose offlineLangCode contains the mapped code;
     * isPackageDownloaded is not read. Unmapped keys and an empty list give false.
     */
    public static boolean isLanguageInstalled(final String key) {
        boolean b = false;
        if (BatchTranslator.contentList == null || BatchTranslator.contentList.size() <= 0) {
            return false;
        }
        if (BatchTranslator.languageCodeMap == null) {
            BatchTranslator.languageCodeMap = buildLanguageCodeMap();
        }
        final String s = BatchTranslator.languageCodeMap.get(key);
        if (s == null || s.equals("")) {
            return false;
        }
        // The loop returns false when the iterator runs out and true on the first entry whose code
        // contains s; iteration holds the list's monitor.
        synchronized (BatchTranslator.contentList) {
            final Iterator<TextTesseractOCRRecognizerWrapper$OfflineLanguageContent> iterator = BatchTranslator.contentList.iterator();
            do {
                final boolean hasNext = iterator.hasNext();
                b = false;
                if (!hasNext) {
                    return b;
                }
            } while (!iterator.next().offlineLangCode.contains(s));
            b = true;
            return b;
        }
    }

    /** Same lookup as findContentByLanguage. */
    public static TextTesseractOCRRecognizerWrapper$OfflineLanguageContent getLanguageContent(final String key) {
        return findContentByLanguage(key);
    }

    /** True when the language has an OCR model code; says nothing about whether it is installed. */
    public static boolean isLanguageSupported(final String key) {
        if (BatchTranslator.languageCodeMap == null) {
            BatchTranslator.languageCodeMap = buildLanguageCodeMap();
        }
        return key != null && BatchTranslator.languageCodeMap.containsKey(key);
    }

    /**
     * Same answer as isLanguageSupported.
     */
    public static boolean hasLanguage(final String key) {
        return isLanguageSupported(key);
    }

    /**
     * Static accessor; translator must not be null.
     */
    public static xc0 getDatabase(final BatchTranslator translator) {
        return translator.database;
    }
}
