/*
 * Runs one translation off the main thread, optionally detecting first which of the two languages
 * the text is in. Detection and offline translation answer through LanguageDetectionCallback,
 * which fills the volatile fields that waitFor polls under lock; server translations return their
 * result directly. The language pair actually used is written back to the host activity before
 * translating, and the Boolean result reports failure to onPostExecute.
 */
package com.selleria.SpeakAndTranslateFree;

import com.google.mlkit.nl.languageid.internal.LanguageIdentifierImpl;

import java.util.concurrent.Executor;

import app.languages.TranslateManager;
import translation.Translator;

/**
 * Translates one phrase in the background; subclasses show the result. Parameters are the text,
 * the source and target language codes and "YES" when the source must be detected first (one of
 * the two languages, by the language identifier). The offline (Huawei) translator is used in
 * offline mode or when both languages' models are installed, otherwise the online server chosen
 * in the settings. The result is true when the translation failed; errorType then tells why
 * (1 the language could not be detected). resultText holds the translation, and the activity's
 * lastRecognizedLanguage / lastText the languages it was made from and to.
 */
public abstract class TranslateTask extends AsyncTaskHost {
    /** Longest wait for a detector or offline translator answer. */
    private static final long WAIT_MS = 20000L;

    public final SelleRiaActivity host;
    /**
     * waitFor waits on this object until a callback result arrives.
     */
    public final Object lock = new Object();
    /**
     * Once resultText, finished, detectedLang or errorCode is set, waitFor ends; the fields are
     * volatile because callbacks may set them from another thread.
     */
    public volatile String resultText = null;
    public volatile boolean finished = false;
    public volatile int errorCode = 0;
    /**
     * Set only by doInBackground.
     */
    public int errorType = 0;
    /**
     * Both start empty and are replaced, and possibly swapped, by doInBackground.
     */
    public volatile String sourceLang = "";
    public volatile String targetLang = "";
    public volatile String detectedLang = null;

    public TranslateTask(SelleRiaActivity activity) {
        super();
        this.host = activity;
        Translator.init(activity);
    }

    /**
     * A typed translation (isPartialResult) runs with the speak toggle checked: a tap on speak then
     * cancels it, and onPostExecute's setChecked(false) clears the flag through the stop path.
     */
    @Override
    public void onPreExecute() {
        if (host.isPartialResult) host.lang2TtsToggle.setChecked(true);
    }

    @Override
    public Object doInBackground(Object... params) {
        String text = (String) params[0];
        sourceLang = (String) params[1];
        targetLang = (String) params[2];
        // Detection runs only when a fourth parameter equals "YES"; with three parameters there is
        // no detection.
        boolean autoDetect = params.length > 3 && "YES".equals(params[3]);
        if (autoDetect) {
            LanguageDetectionCallback callback = new LanguageDetectionCallback(this);
            // A direct executor runs the listeners on the thread that completes the identification
            // task instead of the main thread, so results arrive while this thread blocks in
            // waitFor.
            Executor direct = new Executor() {
                @Override
                public void execute(Runnable command) {
                    command.run();
                }
            };
            // The same callback object serves as both the success and the failure listener.
            new LanguageIdentifierImpl(null).identifyPossibleLanguages(text)
                    .addOnSuccessListener(direct, callback).addOnFailureListener(direct, callback);
            waitFor();
            // A failed or timed-out detection, or one that named no language, ends the task as
            // failed with errorType 1.
            if (errorCode != 0 || detectedLang == null) {
                errorType = 1;
                return Boolean.TRUE;
            }
            // If the text turns out to be in the target language, the pair is swapped. Example:
            // target "cmn-Hans-CN" gives "zh-cn", so detecting "zh-cn" makes Chinese the source.
            // Any other detected language keeps the pair as given.
            if (detectedLang.equals(identifierCode(targetLang))) {
                String swap = sourceLang;
                sourceLang = targetLang;
                targetLang = swap;
            }
        }
        // Written after any swap, so the activity records the pair that is actually translated.
        host.lastRecognizedLanguage = sourceLang;
        host.lastText = targetLang;
        try {
            if (SelleRiaActivity.isOfflineModeEnabled || offlineModelsInstalled(sourceLang, targetLang)) {
                // Reset because detection may have set detectedLang or finished, which would end
                // the next wait at once.
                finished = false;
                errorCode = 0;
                resultText = null;
                detectedLang = null;
                TranslateManager.translate(text, sourceLang, targetLang, new LanguageDetectionCallback(this));
                waitFor();
            } else if (SelleRiaActivity.translateServer == SelleRiaActivity.TranslateServer.GOOGLE) {
                // Server calls return the translation directly, so no wait is needed; GOOGLE uses
                // translateText and any other server uses translateWithFallback.
                resultText = ActivityRegistry.translateText(text, sourceLang, targetLang);
            } else {
                resultText = ActivityRegistry.translateWithFallback(text, sourceLang, targetLang, host.analytics);
            }
        } catch (Exception e) {
            // An exception from any path is treated as an empty result, which means failure.
            resultText = null;
        }
        // A cancelled task always reports failure, whatever was translated.
        if (isCancelled()) return Boolean.TRUE;
        // Example: a result of "  " trims to empty, so the task returns TRUE.
        return Boolean.valueOf(resultText == null || resultText.trim().equals(""));
    }

    /** Waits until a callback has delivered a result or a failure. */
    private void waitFor() {
        // The deadline is 20 s from the call. Each wait lasts at most 200 ms, so the conditions
        // and cancellation are rechecked even without a notify.
        long end = System.currentTimeMillis() + WAIT_MS;
        synchronized (lock) {
            while (!finished && resultText == null && detectedLang == null && errorCode == 0 && !isCancelled()) {
                long left = end - System.currentTimeMillis();
                // A timeout or an interruption leaves errorCode 1. The detection path then fails,
                // and the translation path fails because resultText is still null.
                if (left <= 0) {
                    errorCode = 1;
                    break;
                }
                try {
                    lock.wait(Math.min(left, 200L));
                } catch (InterruptedException e) {
                    errorCode = 1;
                    break;
                }
            }
        }
    }

    /** Both languages' offline translation models are installed. */
    public static boolean offlineModelsInstalled(String source, String target) {
        // Both languages must be supported by TranslateManager and have a downloaded model; if one
        // model is missing, the phrase goes to a server unless offline mode is on.
        return TranslateManager.isSupported(source) && TranslateManager.isSupported(target)
                && SelleRiaActivity.isTranslationModelDownloaded(source) && SelleRiaActivity.isTranslationModelDownloaded(target);
    }

    /** The language identifier's code of an app language, as LanguageDetectionCallback forms it. */
    public static String identifierCode(String code) {
        // Example: "cmn-Hant-TW" becomes "zh-tw"; codes not listed here, such as "fr-FR", come
        // back unchanged.
        if (code.equals("cmn-Hans-CN") || code.equals("cmn-Hans-HK")) return "zh-cn";
        if (code.equals("cmn-Hant-TW") || code.equals("yue-Hant-HK")) return "zh-tw";
        if (code.equals("mww")) return "hmn";
        if (code.equals("iw-IL")) return "he";
        if (code.equals("nb-NO")) return "no";
        if (code.equals("tl")) return "fil";
        return code;
    }
}
