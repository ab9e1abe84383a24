/*
 * Speaks text offline through Huawei ML Kit, using for each language the selected stored speaker
 * whose voice model is on the device. The constructor loads saved contents from the database and
 * then posts a loader task that reads the engine's speakers. addSpeaker merges each speaker into
 * ttsContents, and refreshModels checks asynchronously whether each model is present and hands
 * storage to a background task. getContent maps an app language to a Huawei code through
 * languageIsoCodes, and speak, canSpeakLanguage and hasVoice all rely on it. ttsContents is shared
 * across threads and locked on every access; release ends the engine and cancels pending
 * main-thread tasks.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.internal.ads.xc0;
import com.google.gson.Gson;
import com.huawei.hms.mlsdk.model.download.MLLocalModelManager;
import com.huawei.hms.mlsdk.tts.MLTtsConfig;
import com.huawei.hms.mlsdk.tts.MLTtsEngine;
import com.huawei.hms.mlsdk.tts.MLTtsLocalModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Speech output through Huawei ML Kit's offline TTS (Huawei/Honor devices with HMS only; the
 * PlaybackController adds it when the probe speech succeeded). Per Huawei language it keeps the
 * speakers and their voice models (ttsContents, stored in offlineMLHuaweiLanguageTable); a
 * language is spoken when the selected speaker's model is downloaded.
 */
public final class TextToSpeechHuaweiEngine extends BaseTtsEngine {
    /** Outcome of the probe speech (PlaybackController). */
    public static boolean huaweiTtsAvailable = false;
    public static boolean isSuccessfullyChecked = false;
    /** The engine of the probe speech, kept while it runs. */
    public static MLTtsEngine checkEngine;
    /** The speaker list has been read at least once. */
    public static boolean notified = false;

    public final Context context;
    /** The screen the engine works for; null once released. */
    public Object callback;
    /**
     * Bound to the main looper, so the speaker loader posted by the constructor runs on the main
     * thread; release clears its queue.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final xc0 dbHelper;
    public MLTtsEngine ttsEngine;
    /**
     * Filled by createLanguageIsoCodes; keys are app codes and values are the langCode of a
     * content.
     */
    public HashMap languageIsoCodes;
    /**
     * Every method here locks the list itself before reading or changing it; refreshModels copies
     * it under the lock before iterating.
     */
    public final ArrayList<TextToSpeechHuaweiEngine$MlHuaweiTTSContent> ttsContents = new ArrayList<>();

    public TextToSpeechHuaweiEngine(AppCompatActivity activity) {
        this.context = activity;
        this.callback = activity;
        // Reuses the helper held by SelleRiaActivity when it is set, otherwise opens its own on
        // ListsDB at version 2; loadContents locks whichever one is used.
        this.dbHelper = SelleRiaActivity.adRequestHelper != null ? SelleRiaActivity.adRequestHelper : new xc0(activity, "ListsDB", 2);
        this.languageIsoCodes = createLanguageIsoCodes();
        // This is only the base configuration; speak replaces it with the language, speaker, speed
        // and volume of the content being spoken.
        MLTtsConfig config = new MLTtsConfig().setSpeed(1.0F).setVolume(1.0F).setSynthesizeMode("offline");
        this.ttsEngine = new MLTtsEngine(config);
        this.ttsEngine.setTtsCallback(new TtsCallbackHandler(this));
        // Runs synchronously on the constructing thread, so stored contents are in ttsContents
        // before the loader task can add speakers to them.
        loadContents();
        // The engine is ready once its stored voices are known.
        busy = true;
        // The weak reference lets the engine be collected while the task is still queued; kind 20
        // selects the speaker loader.
        handler.post(new TaskRunnable(new SpeakerLoader(new WeakReference<>(this)), 20));
    }

    /** App language code (e.g. "en-GB", "cmn-Hans-CN") -> Huawei TTS language code. */
    public static HashMap createLanguageIsoCodes() {
        // In each row the first entry is the Huawei code and the second is a space-separated list
        // of the app codes that share it.
        String[][] table = {
                {"en-US", "en-001 en-AU en-CA en-GB en-IN en-NZ en-US en-ZA"},
                {"zh-Hans", "cmn-Hans-CN cmn-Hans-HK cmn-Hant-TW"},
                {"fr-FR", "fr-FR"},
                {"es-ES", "es-AR es-BO es-CL es-CO es-CR es-DO es-EC es-ES es-GT es-HN es-MX es-NI es-PA es-PE es-PR es-PY es-SV es-US es-UY es-VE"},
                {"de-DE", "de-DE"},
                {"it-IT", "it-IT"},
                {"ar-AR", "ar-AE ar-EG ar-IL ar-JO ar-KW ar-LB ar-QA ar-SA"},
                {"ru-RU", "ru-RU"},
                {"th-TH", "th"},
                {"ms-MS", "ms-MY"},
                {"pl-PL", "pl-PL"},
                {"tr-TR", "tr-TR"},
        };
        HashMap<String, String> map = new HashMap<>();
        for (String[] row : table) {
            // Every app code becomes a key, so "en-GB" and "en-IN" both map to "en-US" and "th"
            // maps to "th-TH"; a code listed twice would keep the later row's value.
            for (String appCode : row[1].split(" ")) {
                map.put(appCode, row[0]);
            }
        }
        return map;
    }

    /** Adds a speaker reported by the engine to its language's content. */
    public static void addSpeaker(TextToSpeechHuaweiEngine engine, String rawLanguage, String speakerId, int modelSize) {
        // Lookup and insertion happen under one lock, so two reports for the same language cannot
        // create two contents.
        synchronized (engine.ttsContents) {
            for (TextToSpeechHuaweiEngine$MlHuaweiTTSContent content : engine.ttsContents) {
                // Languages compare case-insensitively, so "en-us" joins an existing "en-US"
                // content.
                if (content.langCode.toLowerCase(Locale.ENGLISH).equals(rawLanguage.toLowerCase(Locale.ENGLISH))) {
                    content.addSpeakerModel(rawLanguage, speakerId, 0, modelSize);
                    // The return leaves the whole method, so refreshModels runs only when a new
                    // content was created.
                    return;
                }
            }
            // A language not yet known gets a new content built from this first speaker.
            engine.ttsContents.add(new TextToSpeechHuaweiEngine$MlHuaweiTTSContent(rawLanguage, speakerId, 0, modelSize));
        }
        engine.refreshModels();
    }

    /** Reads the stored contents (offlineMLHuaweiLanguageTable). */
    private void loadContents() {
        // Without a helper the list stays as it is, which is empty on first construction.
        if (dbHelper == null) return;
        // Locks the helper object, which may be the one shared through SelleRiaActivity.
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db == null) return;
            // Checking sqlite_master first means a database without the table yields no contents
            // instead of a failing query.
            Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", "offlineMLHuaweiLanguageTable"});
            boolean exists = c != null && c.moveToFirst() && c.getInt(0) > 0;
            if (c != null) c.close();
            if (!exists) return;
            Cursor rows = db.query("offlineMLHuaweiLanguageTable", null, null, null, null, null, null);
            if (rows == null) return;
            Gson gson = new Gson();
            int column = rows.getColumnIndex("offlineLangContentJSON");
            synchronized (ttsContents) {
                while (rows.moveToNext()) {
                    TextToSpeechHuaweiEngine$MlHuaweiTTSContent content = gson.fromJson(rows.getString(column), TextToSpeechHuaweiEngine$MlHuaweiTTSContent.class);
                    // Rows that parse to null or lack a langCode are dropped, because getContent
                    // and addSpeaker call langCode.toLowerCase on every content.
                    if (content != null && content.langCode != null) ttsContents.add(content);
                }
            }
            rows.close();
        }
    }

    /**
     * Asks the model manager which selected voice models are on the device, marks them, and stores
     * the contents (TaskRunnable 19).
     */
    public final void refreshModels() {
        ArrayList<TextToSpeechHuaweiEngine$MlHuaweiTTSContent> snapshot;
        synchronized (ttsContents) {
            // The copy lets the model checks below run without holding the lock while addSpeaker
            // or getContent use the list.
            snapshot = new ArrayList<>(ttsContents);
        }
        for (final TextToSpeechHuaweiEngine$MlHuaweiTTSContent content : snapshot) {
            final TextToSpeechHuaweiEngine$MlHuaweiTTSContent.PersonModelContent person = content.selectedPersonalModelContent;
            // Languages without a selected speaker are not checked and keep their current flag.
            if (person == null) continue;
            MLTtsLocalModel model = new MLTtsLocalModel.Factory(person.personSpeakerVoiceModel).create();
            // The check is asynchronous: the flag is set whenever the answer arrives, possibly
            // after this method has returned.
            MLLocalModelManager.getInstance().isModelExist(model)
                    .addOnSuccessListener(new com.huawei.hmf.tasks.OnSuccessListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean exists) {
                            // A null answer counts as not downloaded.
                            person.isModelDownloadedFlag = exists != null && exists;
                        }
                    });
        }
        // Storing runs on a new thread, off the caller's thread; kind 19 selects that task.
        new Thread(new TaskRunnable(this, 19)).start();
    }

    /** The content of an app language, or null. */
    public final TextToSpeechHuaweiEngine$MlHuaweiTTSContent getContent(String language) {
        // Example: "cmn-Hans-HK" maps to "zh-Hans", which then matches a content whose langCode is
        // "zh-hans" in any case. An unmapped language returns null without taking the lock.
        Object code = languageIsoCodes.get(language);
        if (code == null) return null;
        synchronized (ttsContents) {
            for (TextToSpeechHuaweiEngine$MlHuaweiTTSContent content : ttsContents) {
                if (content.langCode.toLowerCase(Locale.ENGLISH).equals(((String) code).toLowerCase(Locale.ENGLISH))) {
                    return content;
                }
            }
        }
        return null;
    }

    /** The selected voice model of the language is on the device. */
    public final boolean isPackageInstalled(String language) {
        TextToSpeechHuaweiEngine$MlHuaweiTTSContent content = getContent(language);
        // Three things must hold: a content exists, it has a selected speaker, and refreshModels
        // marked that speaker's model as downloaded.
        return content != null && content.selectedPersonalModelContent != null && content.selectedPersonalModelContent.isModelDownloadedFlag;
    }

    @Override
    public boolean canSpeakLanguage(String language) {
        // Unlike hasVoice, this is also false after release has cleared ttsEngine.
        return ttsEngine != null && isPackageInstalled(language);
    }

    @Override
    public boolean hasVoice(String language) {
        return isPackageInstalled(language);
    }

    @Override
    public void speak(String text, String language, String filePath, boolean speakNow, TtsCallback callback) {
        // Reset on every call, so an earlier failure does not carry over.
        this.errorState = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
        if (this.listeners == null) this.listeners = new ArrayList();
        // The callback is added only once even if speak is called with it repeatedly, and it stays
        // registered after the call.
        if (!this.listeners.contains(callback)) this.listeners.add(callback);
        TextToSpeechHuaweiEngine$MlHuaweiTTSContent content = getContent(language);
        // A released engine, an unmapped or unknown language, or no selected speaker each report
        // NO_PACKAGE_INSTALLED through notifyError and speak nothing.
        if (ttsEngine == null || content == null || content.selectedPersonalModelContent == null) {
            this.errorState = TextToSpeechAbstracEngine$ErrorState.NO_PACKAGE_INSTALLED;
            notifyError();
            return;
        }
        // With speakNow false nothing is synthesised, and listeners are told that speech stopped.
        if (!speakNow) {
            notifyStopped();
            return;
        }
        // Rebuilt on each call because every language has its own speaker, speed and volume on the
        // one shared engine.
        MLTtsConfig config = new MLTtsConfig().setLanguage(content.langCode)
                .setPerson(content.selectedPersonalModelContent.personSpeakerVoiceModel)
                .setSpeed(content.getSpeed()).setVolume(content.getVolume()).setSynthesizeMode("offline");
        ttsEngine.updateConfig(config);
        ttsEngine.speak(text, 1);
    }

    @Override
    public void stop() {
        if (ttsEngine != null) ttsEngine.stop();
        stopRequested = false;
    }

    @Override
    public void pause() {
        // Does exactly what stop does, so no resume point is kept.
        if (ttsEngine != null) ttsEngine.stop();
        stopRequested = false;
    }

    @Override
    public void release() {
        if (ttsEngine != null) {
            ttsEngine.stop();
            // After shutdown the field is nulled, so canSpeakLanguage returns false and speak
            // reports an error from then on.
            ttsEngine.shutdown();
            ttsEngine = null;
        }
        callback = null;
        // Drops any speaker-loader task still queued on the handler.
        handler.removeCallbacksAndMessages(null);
    }
}
