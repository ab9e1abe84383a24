/*
 * getInstance builds one process-wide manager, publishes it as both instance and current, and
 * starts OfflineModelLoader; isReady stays false until the loader calls onLanguagesLoaded. Static
 * lookups lock offlineLanguages while reading it, and saveLanguageList writes it to the database
 * from a new thread through ResultPresenter kind 4. downloadModel marks an entry as downloading
 * and pending before queueing a CloudStorageRunnable, and updateLanguageState clears both marks
 * when a download ends without a package. startDownload loads the pair's models through
 * StartupLoadTask, and notifyModelsLoaded turns them into recognizers.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.yx;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.vosk.Model;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import audio.AudioBuffer;
import audio.RecognitionSession;
import cloud.CloudStorageRunnable;
import recognition.AudioSink;
import vosk.VoskRecognizer;

/**
 * The offline speech recognizer manager (Vosk). It holds the catalogue of offline speech
 * packages (offlineLanguages, loaded by OfflineModelLoader from offlineLanguageTable and matched
 * against the files on disk), downloads packages (cloud storage first, FTP through SpeechQueue on
 * failure, then PackageDownloadTask unzips them), loads the models of the two current languages
 * (StartupLoadTask mode 0) and holds the state of one recognition session.
 */
public final class OfflineLanguageManager {
    /**
     * Set once in getInstance; shutdown clears only current, so later getInstance calls keep
     * returning this object.
     */
    public static OfflineLanguageManager instance;
    /** The same object as instance; OfflineModelLoader reads its context through this name. */
    public static OfflineLanguageManager current;
    /**
     * Shared by all threads; the shown readers and writers lock on the list itself before walking
     * it.
     */
    public static final ArrayList<SpeechRecognizerOffline$OfflineLanguageContent> offlineLanguages = new ArrayList<>();
    /** Packages being downloaded. */
    public static ArrayList<SpeechRecognizerOffline$OfflineLanguageContent> pendingModels = new ArrayList<>();
    /** PackageDownloadTask unzip tasks in flight. */
    public static ArrayList activeTasks = new ArrayList();
    /** The catalogue load task; cleared when it has finished or the activity goes away. */
    public static OfflineModelLoader timeoutTask;
    /**
     * volatile, because onLanguagesLoaded writes it and isReady reads it, and these can run on
     * different threads.
     */
    public static volatile boolean languagesLoaded = false;

    public final Context context;
    public ActivityCallbackHub callbackHub;
    public ActivityCallbackHub listener;
    public ConnectionCallback callback;
    public final ArrayList listeners = new ArrayList();
    public final Object listenersLock = new Object();
    public final yx executor = new yx();
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread, whichever thread
     * posts it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public StartupLoadTask loadTask;

    // Models of the two current languages (StartupLoadTask mode 0).
    public volatile boolean modelsLoaded = false;
    /**
     * startDownload sets this, and while it stays true further startDownload calls return without
     * doing anything.
     */
    public volatile boolean modelsLoading = false;
    public ActivityCallbackHub modelsLoadedListener;
    public Model sourceModel;
    public Model targetModel;
    public SpeechRecognizerOffline$OfflineLanguageContent sourceLanguageContent;
    public SpeechRecognizerOffline$OfflineLanguageContent targetLanguageContent;

    // One recognition session.
    public boolean autoDetect = false;
    public String primaryLanguage = "";
    public String secondaryLanguage = "";
    public String fallbackLanguage = "";
    public VoskRecognizer recognizerA;
    public VoskRecognizer recognizerB;
    public RecognitionSession session;
    public AudioBuffer audioBuffer;
    public AudioSink audioSink;
    public String partialText = "";
    public StringBuilder textBuilder = new StringBuilder();
    public StringBuilder confidenceBuilder = new StringBuilder();
    public double confidenceSum = 0.0;
    public double confidenceMax = 0.0;
    public boolean hasResult = false;
    public boolean useSecondary = false;
    public int errorsA = 0;
    public int errorsB = 0;

    public OfflineLanguageManager(Context context, ActivityCallbackHub callbackHub, ActivityCallbackHub listener) {
        this.context = context;
        this.callbackHub = callbackHub;
        this.listener = listener;
        // The cloud storage URL is read from the resources once, when the manager is built.
        this.executor.c = context.getResources().getString(R.string.cloud_storage_url);
    }

    /**
     * Creates the shared manager once and starts loading the package catalogue; later calls
     * return it with the given callbacks attached.
     */
    public static OfflineLanguageManager getInstance(Context context, ActivityCallbackHub callbackHub, ActivityCallbackHub listener) {
        if (instance == null) {
            instance = new OfflineLanguageManager(context, callbackHub, listener);
            current = instance;
            // Reset before the loader starts, so isReady reports false until this loader has
            // finished.
            languagesLoaded = false;
            timeoutTask = new OfflineModelLoader();
            // The loader reaches the manager through presenter, so presenter must be set before
            // execute.
            timeoutTask.presenter = instance;
            timeoutTask.execute();
        } else {
            // A null argument keeps the callback already attached, so callers can pass null to
            // leave it unchanged.
            if (callbackHub != null) instance.callbackHub = callbackHub;
            if (listener != null) instance.listener = listener;
        }
        return instance;
    }

    /** Catalogue loaded: the offline speech packages can be listed and used. */
    public static boolean isReady() {
        return instance != null && languagesLoaded;
    }

    /** The models of the current language pair are loaded. */
    public static boolean isUpdateCheckDone() {
        return instance != null && instance.modelsLoaded;
    }

    /** True when no speech package is being downloaded. */
    public static boolean isAutoOrientationNeeded() {
        return pendingModels == null || pendingModels.isEmpty();
    }

    /**
     * The catalogue entry of an app language code ("ru-RU", "en-GB", "cmn-Hans-CN" ...): the entry
     * whose code is the whole code, or its language part, or starts with the language part
     * ("en" finds "en-us"). Chinese codes (cmn, yue) map to "zh". Null when there is none.
     */
    public static SpeechRecognizerOffline$OfflineLanguageContent getLanguageContent(String languageCode) {
        if (languageCode == null || languageCode.equals("")) return null;
        String code = languageCode.toLowerCase(Locale.ROOT);
        // Strips region and script parts on both separators: "pt_BR" becomes "pt_br", then "pt";
        // "cmn-Hans-CN" becomes "cmn", then "zh" on the next line.
        String base = code.split("-")[0].split("_")[0];
        if (base.equals("cmn") || base.equals("yue")) base = "zh";
        SpeechRecognizerOffline$OfflineLanguageContent prefixMatch = null;
        synchronized (offlineLanguages) {
            for (SpeechRecognizerOffline$OfflineLanguageContent content : offlineLanguages) {
                // An entry with a null code is compared as an empty string.
                String c = content.offlineLangCode == null ? "" : content.offlineLangCode.toLowerCase(Locale.ROOT);
                // An exact or base match wins even after a prefix match: for "en-GB" with entries
                // "en-us" then "en-gb", "en-us" is only remembered, and "en-gb" is returned.
                if (c.equals(code) || c.equals(base)) return content;
                // Only the first prefix match is kept, so the catalogue's order decides between
                // several regional packages.
                if (prefixMatch == null && c.startsWith(base + "-")) prefixMatch = content;
            }
        }
        return prefixMatch;
    }

    public static boolean isLanguageSupported(String languageCode) {
        return getLanguageContent(languageCode) != null;
    }

    /**
     * Downloads a package into folder (the zip goes to folder + ".zip" first): from cloud storage,
     * and over FTP when that fails (OfflineModelDownloader). items is unused.
     */
    public static void downloadModel(SpeechRecognizerOffline$OfflineLanguageContent content, String folder, Object items, FirebaseAnalytics analytics) {
        // A second call for a package that is already downloading does nothing.
        if (instance == null || content == null || content.isModelDownloadingNow) return;
        if (content.offlineLangRemotePath == null || content.offlineLangRemotePath.equals("")) {
            // A package with no remote path is reported as failed at once, before any download
            // state is changed.
            if (instance.callback != null) instance.callback.onDownloadFailed(content);
            return;
        }
        String zipPath = folder + ".zip";
        File zip = new File(zipPath);
        // A zip left by an earlier attempt is deleted, so the download writes a fresh file.
        if (zip.exists()) zip.delete();
        content.packageLocalpath = folder;
        content.isModelDownloadingNow = true;
        // The contains check keeps a retried package from being listed twice; while the list is
        // non-empty, isAutoOrientationNeeded returns false.
        if (!pendingModels.contains(content)) pendingModels.add(content);
        OfflineModelDownloader downloader = new OfflineModelDownloader(analytics, content, zipPath, 1);
        // Submissions to executor.b are made while holding the executor's lock, so they are
        // serialised with other code that locks the same object.
        synchronized (instance.executor) {
            instance.executor.b.execute(new CloudStorageRunnable(instance.executor, "speech-offline-models", content.offlineLangRemotePath, zipPath, downloader, 5));
        }
    }

    /** Stores the catalogue with the packages' current state in offlineLanguageTable. */
    public static void saveLanguageList() {
        new Thread(new ResultPresenter(4, null, null)).start();
    }

    /** The catalogue has been loaded (OfflineModelLoader). */
    public static void onLanguagesLoaded() {
        languagesLoaded = true;
        timeoutTask = null;
    }

    /**
     * The models of the language pair are loaded: a recognizer is made for each (16 kHz) and the
     * activity learns that recognition is ready.
     */
    public static void notifyModelsLoaded() {
        if (instance == null) return;
        // Both recognizers are rebuilt from the current models each time, and the ones from the
        // previous pair are closed first.
        instance.recognizerA = makeRecognizer(instance.recognizerA, instance.sourceModel);
        instance.recognizerB = makeRecognizer(instance.recognizerB, instance.targetModel);
        if (instance.callbackHub != null) {
            instance.callbackHub.onModelsLoaded();
        }
    }

    /**
     * Closes the old recognizer even when no new one can be made, so a missing model, or one that
     * fails to load, leaves null rather than a recognizer for the previous language.
     */
    private static VoskRecognizer makeRecognizer(VoskRecognizer old, Model model) {
        if (old != null) old.close();
        if (model == null) return null;
        try {
            // 16000 is the sample rate, in hertz, that the recognizer expects for the audio fed to
            // it.
            return new VoskRecognizer(model, 16000.0f);
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    /** A download ended without a package: it is no longer pending and the state is stored. */
    public final void updateLanguageState(SpeechRecognizerOffline$OfflineLanguageContent content) {
        // Both marks are cleared before saving, so the stored list no longer shows the package as
        // downloading.
        content.isModelDownloadingNow = false;
        pendingModels.remove(content);
        saveLanguageList();
    }

    /**
     * Loads the models of the two languages (StartupLoadTask mode 0); listener is told through
     * TaskRunnable 25 when they are loaded. Packages not downloaded are skipped.
     */
    public final void startDownload(String language1, String language2, ActivityCallbackHub listener) {
        // While a load is running, a call for a different language pair is ignored rather than
        // queued.
        if (modelsLoading) return;
        // Either entry is null when getLanguageContent finds no match, and that null goes into the
        // task's array unchanged.
        SpeechRecognizerOffline$OfflineLanguageContent first = getLanguageContent(language1);
        SpeechRecognizerOffline$OfflineLanguageContent second = getLanguageContent(language2);
        modelsLoadedListener = listener;
        modelsLoaded = false;
        modelsLoading = true;
        primaryLanguage = language1;
        secondaryLanguage = language2;
        // fallbackLanguage starts out as the second language of the pair.
        fallbackLanguage = language2;
        loadTask = new StartupLoadTask(this);
        loadTask.execute(new SpeechRecognizerOffline$OfflineLanguageContent[]{first, second});
    }

    /** Stops the running recognition session, if any. */
    public final void cancel() {
        RecognitionSession running = session;
        // The field is cleared before stop, so a second cancel finds null and does not stop the
        // same session twice.
        session = null;
        if (running != null) running.stop();
        // The buffer is only marked closed; the field keeps the object.
        if (audioBuffer != null) audioBuffer.closed = true;
    }

    /** The manager goes away with its activity: the session stops and downloads are no longer reported. */
    public final void shutdown() {
        cancel();
        executor.a = true;
        // Only current is cleared, and only when it still refers to this manager; instance stays
        // set.
        if (current == this) current = null;
    }

    /** The final audio chunk has been handled: the session ends. */
    public final void complete() {
        cancel();
    }

    /** A result or error has been passed on: the session ends. */
    public final void refreshState() {
        cancel();
    }
}
