/*
 * Picks and drives text-to-speech engines and manages Huawei offline voice models through one
 * shared instance. The constructor registers a listener with the connection bus and, on Huawei or
 * Honor devices with mobile services, runs a one-time offline speech test whose outcome reaches an
 * ActivityCallback. Model methods map a language name to a language code through the Huawei
 * engine's lazily built table. They then pick the selected voice model from its content list while
 * holding that list's lock. speak tries the cloud engine first when the remote flag is set and
 * offline mode is off; otherwise it uses the first engine, in list order, that can speak the
 * language.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.model.download.MLLocalModelManager;
import com.huawei.hms.mlsdk.model.download.MLModelDownloadStrategy;
import com.huawei.hms.mlsdk.tts.MLTtsConfig;
import com.huawei.hms.mlsdk.tts.MLTtsEngine;
import com.huawei.hms.mlsdk.tts.MLTtsLocalModel;

import java.util.ArrayList;
import java.util.Locale;

public final class PlaybackController {
    public AppCompatActivity activity = null;
    public Context context = null;
    /**
     * Null arguments leave the matching field null, and then no Huawei check is run and the engine
     * list stays empty.
     */
    public PlaybackController(Context context, AppCompatActivity activity) {
        if (activity != null) {
            this.activity = activity;
        }
        if (context != null) {
            this.context = context;
        }

        // The listener gets this controller and is registered with the shared ConnectionBus for
        // the controller's whole life; nothing here unregisters it.
        listener = new FlagForwarder(this);
        netMonitor = ConnectionBus.getInstance();
        netMonitor.register(listener);

        engines = new ArrayList<BaseTtsEngine>();
        if (this.context != null && this.activity != null) {
            // Locale.ROOT keeps the lowercasing independent of the device language, so the
            // substring checks below match on any locale.
            String manuName = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
            if (this.activity != null) {
                ActivityCallback callback = new ActivityCallback(this, 19);
                Handler handler = new Handler();
                // The static flag is reset before any check, so it reads false until a result
                // comes back.
                TextToSpeechHuaweiEngine.huaweiTtsAvailable = false;
                // Huawei TTS is only checked on Huawei/Honor devices with HMS available
                if ((!manuName.contains("huawei") && !manuName.contains("honor"))
                        || HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this.activity) != 0) {
                    callback.onResult(Boolean.FALSE);
                }
                else {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
                    // The test speech runs only while this preference is unset. Once set, the
                    // result is reported through a delayed task instead of testing the engine
                    // again.
                    if (!preferences.getBoolean("IS_HUAWEI_TTS_SUCCESSFULLY_CHECKED", false)) {
                        try {
                            // speak a short text offline to verify that the engine works
                            MLTtsConfig config = new MLTtsConfig().setLanguage("en-US").setPerson("en-US-st-bee-1")
                                    .setSpeed(1.0F).setVolume(0.2F).setSynthesizeMode("offline");
                            // The test engine is kept in a static field, so it outlives this
                            // constructor while the asynchronous speech test runs.
                            TextToSpeechHuaweiEngine.checkEngine = new MLTtsEngine(config);
                            // The outcome of the test reaches the ActivityCallback through
                            // TtsDownloadCallback, which also gets the handler and preferences.
                            TextToSpeechHuaweiEngine.checkEngine.setTtsCallback(new TtsDownloadCallback(handler, preferences, callback));
                            TextToSpeechHuaweiEngine.checkEngine.speak("test", 4);
                        } catch (Exception e) {
                            TextToSpeechHuaweiEngine.huaweiTtsAvailable = false;
                            callback.onResult(Boolean.FALSE);
                        }
                    }
                    else {
                        // Clears anything queued on this handler before posting the delayed report
                        // 600 ms later.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new TaskRunnable(callback, 18), 600L);
                    }
                }
            }
        }
    }
    public static PlaybackController instance;
    /******************************************************************
     * Returns the shared instance, creating it on first call
     ******************************************************************/
    public static PlaybackController getInstance(Context context, AppCompatActivity activity) {
        if (instance == null) {
            instance = new PlaybackController(context, activity);
        }
        return instance;
    }
    /**
     * Volatile so that a value written on another thread is seen by speak.
     */
    public volatile boolean useRemoteEngine = false;
    public final FlagForwarder listener;
    public final ConnectionBus netMonitor;

    /**
     * The constructor creates this list empty; every lookup below walks it in list order and takes
     * the first match.
     */
    public ArrayList<BaseTtsEngine> engines = null;

    public BaseTtsEngine currentEngine = null;

    /**
     * Deletes the downloaded voice of a language, or signals through delayedActionTask when there
     * is nothing to delete. An empty or unknown name, or a missing Huawei engine, returns without
     * calling the task.
     */
    public final void removeModel(String name, DelayedActionTask delayedActionTask)
    {
        TextToSpeechHuaweiEngine engine = getTtsEngine();
        if (engine != null && name != null && !name.equals("")) {
            // map from language name to Huawei language code, built on first use
            if (engine.languageIsoCodes == null) {
                engine.languageIsoCodes = TextToSpeechHuaweiEngine.createLanguageIsoCodes();
            }
            String languageCode = (String) engine.languageIsoCodes.get(name);
            if (languageCode != null && !languageCode.equals("")) {
                TextToSpeechHuaweiEngine$MlHuaweiTTSContent.PersonModelContent personModelContent = null;
                //iczytaj odpowiedni model
                if (engine.ttsContents != null) {
                    // Locks the content list so the scan does not overlap other code that holds
                    // the same lock. The match ignores case, for example "en-US" equals "EN-us".
                    synchronized (engine.ttsContents) {
                        if (engine.ttsContents.size() > 0) {
                            for (TextToSpeechHuaweiEngine$MlHuaweiTTSContent ttsContent : engine.ttsContents) {
                                if (ttsContent.langCode.toLowerCase(Locale.ENGLISH).equals(languageCode.toLowerCase(Locale.ENGLISH))
                                        && ttsContent.selectedPersonalModelContent != null) {
                                    personModelContent = ttsContent.selectedPersonalModelContent;
                                    break;
                                }
                            }
                        }
                    }
                }
                // No selected voice for the language makes the task show; a voice that isn't
                // downloaded makes it hide.
                if (personModelContent == null) {
                    delayedActionTask.postShowDelayed();
                }
                else if (personModelContent.isModelDownloadedFlag) {
                    // A downloaded voice that is still flagged as downloading is left alone, and
                    // the task is not called.
                    if (!personModelContent.isModelDownloadingNow) {
                        MLLocalModelManager manager = MLLocalModelManager.getInstance();
                        MLTtsLocalModel model = new MLTtsLocalModel.Factory(personModelContent.personSpeakerVoiceModel).create();
                        // Deletion is asynchronous; the success and failure listeners get the
                        // engine, the model, the task and the name to finish the work.
                        manager.deleteModel(model)
                                .addOnSuccessListener(new TtsModelDeleteSuccessListener(engine, model, delayedActionTask, name))
                                .addOnFailureListener(new TtsDownloadCallback(engine, delayedActionTask, name));
                    }
                }
                else {
                    delayedActionTask.postHideDelayed();
                }
            }
        }
    }



    /**
     * Starts downloading the selected voice of a language and reports through downloadCallback. An
     * empty name or a missing Huawei engine returns without any callback.
     */
    public final void downloadModel(String name, String apiKey, ModelDownloadCallback2 downloadCallback)
    {
        TextToSpeechHuaweiEngine engine = getTtsEngine();
        if (engine != null && name != null && !name.equals("")) {

            MLApplication mlApplication = MLApplication.getInstance();
            // When the ML application key was not set elsewhere, the caller's key is required. A
            // null key reports the model as missing and stops before any lookup.
            if (mlApplication != null && !mlApplication.isSetByCP() ) {
                if (apiKey == null) {
                    if (downloadCallback != null) {
                        downloadCallback.onModelMissing(name);
                    }
                    return;
                }
                mlApplication.setApiKey(apiKey);
            }

            if (engine.languageIsoCodes == null) {
                engine.languageIsoCodes = TextToSpeechHuaweiEngine.createLanguageIsoCodes();
            }
            String languageCode = (String) engine.languageIsoCodes.get(name);
            TextToSpeechHuaweiEngine$MlHuaweiTTSContent.PersonModelContent speaker = null;
            if (languageCode != null && !languageCode.equals("")) {
                //iczytaj odpowiedni model
                if (engine.ttsContents != null) {
                    synchronized (engine.ttsContents) {
                        if (engine.ttsContents.size() > 0) {
                            for (TextToSpeechHuaweiEngine$MlHuaweiTTSContent ttsContent : engine.ttsContents) {
                                // Unlike the other lookups, this scan skips null entries and
                                // entries with a null or empty language code.
                                if (ttsContent != null && ttsContent.langCode != null && !ttsContent.langCode.equals("")) {
                                    if (ttsContent.langCode.toLowerCase(Locale.ENGLISH).equals(languageCode.toLowerCase(Locale.ENGLISH))
                                            && ttsContent.selectedPersonalModelContent != null) {
                                        speaker = ttsContent.selectedPersonalModelContent;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Three outcomes: no selected voice (including an unknown language) reports missing; a
            // downloaded voice reports ready; otherwise a download starts unless one is already
            // running.
            if (speaker == null) {
                if (downloadCallback != null) {
                    downloadCallback.onModelMissing(name);
                }
            }
            else if (speaker.isModelDownloadedFlag) {
                if (downloadCallback != null) {
                    downloadCallback.onModelReady(name);
                }
            }
            else if (!speaker.isModelDownloadingNow ) //jeszcze nie ściągane?
            {
                // The flag is set before the asynchronous call, so a second call that arrives
                // meanwhile takes the branch above and does not start a duplicate download.
                speaker.isModelDownloadingNow = true;

                MLLocalModelManager modelManager = MLLocalModelManager.getInstance();
                MLTtsLocalModel ttsPersonModel = new MLTtsLocalModel.Factory(speaker.personSpeakerVoiceModel).create();
                MLModelDownloadStrategy modelDownloadStrategy = new MLModelDownloadStrategy.Factory().create();

                // Uses a default download strategy. TtsCallbackHandler is given to the download
                // call as its listener, and the success and failure listeners get the engine,
                // model, callback and name.
                modelManager.downloadModel(ttsPersonModel,
                        modelDownloadStrategy,
                        new TtsCallbackHandler(engine))
                        .addOnSuccessListener(new TtsModelDownloadListener(engine, ttsPersonModel, downloadCallback, name))
                        .addOnFailureListener(new ModelDownloadFailureListener(engine, ttsPersonModel, downloadCallback, name));
            }
        }
    }

    /**
     * Returns the first Huawei engine in the list, or null when there is none.
     */
    public final TextToSpeechHuaweiEngine getTtsEngine() {
        TextToSpeechHuaweiEngine engine = null;
        if (engines != null) {
            for (BaseTtsEngine tmp : engines) {
                if (tmp instanceof TextToSpeechHuaweiEngine) {
                    engine = (TextToSpeechHuaweiEngine) tmp;
                    break;
                }
            }
        }
        return engine;
    }

    /**
     * Returns the whole content entry for the language, even when it has no selected voice; unlike
     * the model methods, it does not require one.
     */
    public final TextToSpeechHuaweiEngine$MlHuaweiTTSContent getTtsContent(String name) {
        TextToSpeechHuaweiEngine$MlHuaweiTTSContent content = null;
        if (name != null && !name.equals("")) {
            TextToSpeechHuaweiEngine engine = getTtsEngine();
            if (engine != null) {
                if (engine.languageIsoCodes == null) {
                    engine.languageIsoCodes = TextToSpeechHuaweiEngine.createLanguageIsoCodes();
                }
                String languageCode = (String) engine.languageIsoCodes.get(name);
                if (languageCode != null && !languageCode.equals("")) {
                    if (engine.ttsContents != null) {
                        synchronized (engine.ttsContents) {
                            if (engine.ttsContents.size() > 0) {
                                for (TextToSpeechHuaweiEngine$MlHuaweiTTSContent ttsContent : engine.ttsContents) {
                                    if (ttsContent.langCode.toLowerCase(Locale.ENGLISH).equals(languageCode.toLowerCase(Locale.ENGLISH))) {
                                        content = ttsContent;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return content;
    }

    /**
     * Returns the first TextToSpeechEngine in the list, or null when there is none.
     */
    public final TextToSpeechEngine getOfflineEngine()
    {
        TextToSpeechEngine offlineEngine = null;
        if (engines != null && engines.size() > 0) {
            for (BaseTtsEngine tmp : engines) {
                if (tmp instanceof TextToSpeechEngine) {
                    offlineEngine = (TextToSpeechEngine) tmp;
                    break;
                }
            }
        }
        return offlineEngine;
    }

    /**
     * Returns the first GoogleTranslateTtsEngine in the list, or null when there is none.
     */
    public final GoogleTranslateTtsEngine getCloudEngine() {
        GoogleTranslateTtsEngine cloudEngine = null;
        if (engines != null && engines.size() > 0) {
            for (BaseTtsEngine tmp : engines) {
                if (tmp instanceof GoogleTranslateTtsEngine) {
                    cloudEngine = (GoogleTranslateTtsEngine) tmp;
                    break;
                }
            }
        }
        return cloudEngine;
    }

    /**
     * Asks the model manager whether the selected voice is stored on the device. When there is no
     * Huawei engine or the language has no code, the callback is never called.
     */
    public final void checkModelExists(String name, ActivityCallbackHub callback)
    {
        TextToSpeechHuaweiEngine engine = getTtsEngine();
        if (engine != null) {
            if (engine.languageIsoCodes == null) {
                engine.languageIsoCodes = TextToSpeechHuaweiEngine.createLanguageIsoCodes();
            }
            String languageCode = (String) engine.languageIsoCodes.get(name);
            if (languageCode != null && !languageCode.equals("")) {
                TextToSpeechHuaweiEngine$MlHuaweiTTSContent.PersonModelContent speaker = null;
                //iczytaj odpowiedni model
                if (engine.ttsContents != null) {
                    synchronized (engine.ttsContents) {
                        if (engine.ttsContents.size() > 0) {
                            for (TextToSpeechHuaweiEngine$MlHuaweiTTSContent ttsContent : engine.ttsContents) {
                                if (ttsContent.langCode.toLowerCase(Locale.ENGLISH).equals(languageCode.toLowerCase(Locale.ENGLISH))
                                        && ttsContent.selectedPersonalModelContent != null) {
                                    speaker = ttsContent.selectedPersonalModelContent;
                                    break;
                                }
                            }
                        }
                    }
                }

                if (speaker == null) {
                    callback.onResult(Boolean.FALSE);
                }
                else {
                    MLLocalModelManager modelManager = MLLocalModelManager.getInstance();
                    MLTtsLocalModel model = new MLTtsLocalModel.Factory(speaker.personSpeakerVoiceModel).create();
                    // One TaskResultListener class receives both the success and the failure
                    // result of the asynchronous check.
                    modelManager.isModelExist(model)
                            .addOnSuccessListener(new TaskResultListener(callback))
                            .addOnFailureListener(new TaskResultListener(callback));
                }
            }
        }
    }

    /**
     * Returns the downloading flag of the first matching entry with a selected voice, and false
     * for an empty, unknown or unmatched name.
     */
    public final boolean isModelDownloading(String name)
    {
        boolean exists = false;

        if (name != null && !name.equals("")) {
            TextToSpeechHuaweiEngine engine = getTtsEngine();
            if (engine != null && !name.equals("")) {
                if (engine.languageIsoCodes == null) {
                    engine.languageIsoCodes = TextToSpeechHuaweiEngine.createLanguageIsoCodes();
                }
                String languageCode = (String) engine.languageIsoCodes.get(name);

                if (languageCode != null && !languageCode.equals("")) {
                    //iczytaj odpowiedni model
                    if (engine.ttsContents != null) {
                        synchronized (engine.ttsContents) {
                            if (engine.ttsContents.size() > 0) {
                                for (TextToSpeechHuaweiEngine$MlHuaweiTTSContent ttsContent : engine.ttsContents) {
                                    if (ttsContent.langCode.toLowerCase(Locale.ENGLISH).equals(languageCode.toLowerCase(Locale.ENGLISH))
                                            && ttsContent.selectedPersonalModelContent != null) {
                                        exists = ttsContent.selectedPersonalModelContent.isModelDownloadingNow;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return exists;
    }

    /**
     * Returns true at the first engine that can speak the language; an empty list gives false.
     */
    public final boolean anyEngineAccepts(String language) {
        boolean active = false;
        if (engines != null && engines.size() > 0) {

            for (BaseTtsEngine engine : engines) {

                active = engine.canSpeakLanguage(language);

                if (active) {
                    break;
                }
            }
        }
        return active;
    }

    /** The Huawei engine has voices for the language (installed or not). */
    public final boolean hasOfflineSupport(String language) {
        TextToSpeechHuaweiEngine engine = getTtsEngine();
        return engine != null && engine.getContent(language) != null;
    }

    /** The Huawei voice of the language is installed. */
    public final boolean isModelReady(String language) {
        TextToSpeechHuaweiEngine engine = getTtsEngine();
        return engine != null && engine.isPackageInstalled(language);
    }

    /**
     * Unlike anyEngineAccepts, this asks only the Huawei engine, and gives false when there is
     * none.
     */
    public final boolean huaweiEngineAccepts(String language) {
        boolean active = false;
        TextToSpeechHuaweiEngine rec = getTtsEngine();
        if (rec != null) {

            active = rec.canSpeakLanguage(language);

        }
        return active;
    }

    /**
     * Starts at true and ANDs in the busy flag of each of the two engines that is present. For
     * example, offline busy true and Huawei busy false give false. An empty list gives false,
     * while a list holding neither engine gives true.
     */
    public final boolean isReady()
    {
        boolean result = true;
        TextToSpeechEngine offlineEngine = getOfflineEngine();
        if ( offlineEngine != null ) {
            result &= (offlineEngine.busy);
        }

        TextToSpeechHuaweiEngine cloudEngine = null;
        if (engines.size() > 0) {
            cloudEngine = getTtsEngine();
            if (cloudEngine != null ) {
                result &= (cloudEngine.busy);
            }
        }
        else {
            result = false;
        }

        return result;
    }

    /**
     * Returns -1 when the list is empty or not ready, 1 at the first busy engine that has a voice,
     * and 0 when busy engines were seen but none had one. The cloud engine and engines that are
     * not busy are skipped. For example, offline busy without the voice then Huawei busy with it
     * gives 0, then 1.
     */
    public final int checkAvailability(String language) {
        int result = -1;
        if (engines != null && engines.size() > 0 && isReady()) {
            for (BaseTtsEngine engine : engines) {
                if (engine instanceof GoogleTranslateTtsEngine) {
                    continue;
                }
                if (engine.busy) {
                    if (engine.hasVoice(language)) {
                        result = 1;
                        break;
                    }
                    result = 0;
                }
            }
        }
        return result;
    }

    public final void speak(String text, String language, String filenameID, boolean speakNow, TtsCallback callback) {
        if (engines != null && engines.size() > 0) {
            boolean outputFinished = false;

            // Remote speech needs both the flag and offline mode off. The wrapping callback
            // carries the caller's callback and every request argument.
            if (useRemoteEngine == true && !SelleRiaActivity.isOfflineModeEnabled) {
                int defaultFlag = SpeakAndTranslateApp.DEFAULT_FLAG;
                GoogleTranslateTtsEngine rec = getCloudEngine();
                if (rec != null) {

                    rec.speak(text, language, filenameID, speakNow, new EngineFallbackCallback(this, callback, language, text, filenameID, speakNow));
                    // On this path currentEngine is left unchanged.
                    outputFinished = true;

                }
            }

            if (outputFinished == false) {
                // Only the first engine that can speak the language is used. If none can, nothing
                // is spoken and the callback is not called here.
                for (BaseTtsEngine engine : engines) {
                    if (engine.canSpeakLanguage(language)) {
                        engine.speak(text, language, filenameID, speakNow, callback);
                        currentEngine = engine;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Releases only the engines whose stop was requested; the others stay in the list untouched.
     */
    public final void releaseEngines() {
        if (this.engines != null && this.engines.size() > 0) {
            for (BaseTtsEngine tmp : this.engines) {
                if (tmp.stopRequested == true) {
                    tmp.release();
                }
            }
        }
    }
}
