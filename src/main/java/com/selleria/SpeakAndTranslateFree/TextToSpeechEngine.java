/*
 * Answers whether a language can be spoken by scanning engine entries, speaks by posting a TtsTask
 * to the handler, and stops, pauses or releases the platform TextToSpeech objects it holds. A
 * language code is looked up in an entry's languageMap, and the stored name is turned into a
 * Locale. That Locale or its language code must then appear in the entry's cached voice lists,
 * which are filled from getAvailableLanguages() whenever they are empty. errorState, listeners,
 * busy and stopRequested are inherited from BaseTtsEngine. speak() resets errorState and sets
 * CONNECTING_ERROR when no entries exist, which ActionRunnable's error path turns into the
 * network-error toast. After stop(), speak() can only report that error, while pause() and
 * release() keep the entries and handler.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Speaks through a list of TtsSession entries, each holding a platform TextToSpeech, its
 * language map and cached locale lists. Speech requests are posted to a main-looper handler.
 * stop() shuts every entry down and drops both the entries and the handler.
 */
public final class TextToSpeechEngine extends BaseTtsEngine {
    public static boolean enabled;
    public final Context context;
    public final Object lock;
    public List loadedEngines;
    /**
     * Overwritten as a side effect by isLangSupportedByEngine and hasVoice with the map of the
     * entry they last examined.
     */
    public Map currentLanguageMap = null;
    /**
     * Scratch reference to the entry being handled in stop(), pause() and release(); stop() leaves
     * it null.
     */
    public TextToSpeech activeTts = null;

    public int pendingCount = 0;

    /** Builds a map holding every key of the given language map with a count of zero. */
    public static HashMap createLanguageCountMap(TextToSpeechEngine engine, Map languageMap) {
        // A null or empty map yields an empty map, not null.
        HashMap counts = new HashMap<>();
        if (languageMap != null && languageMap.size() > 0) {
            for (Map.Entry entry : (Set<Map.Entry>) languageMap.entrySet()) {
                counts.put((String) entry.getKey(), 0);
            }
        }
        return counts;
    }

    /**
     * Checks the one entry at index, not all entries as hasVoice does, and ignores that entry's
     * failureCounts. A null, empty or "la" code, no entries, an index past the end, or an entry
     * without a TextToSpeech gives false; a negative index makes get() throw.
     */
    public static boolean isLangSupportedByEngine(TextToSpeechEngine engine, String langCode, int index) {
        boolean supported = false;
        if (langCode != null && !langCode.equals("") && !langCode.equals("la")) {
            ArrayList entries = engine.engineEntries;
            if (entries != null && entries.size() > 0) {
                if (index < engine.engineEntries.size()) {
                    TtsSession info = (TtsSession) engine.engineEntries.get(index);
                    if (info != null && info.tts != null) {
                        HashMap languageMap = info.languageMap;
                        // Set before the map lookup, so it changes even when the answer is false.
                        engine.currentLanguageMap = languageMap;
                        ArrayList locales = info.availableLocales;
                        ArrayList langCodes = info.availableLanguageCodes;
                        if (languageMap != null) {
                            String localeName = (String) languageMap.get(langCode);
                            if (localeName != null && !localeName.equals("")) {
                                String[] parts;
                                // Each entry's useIsoLanguages flag picks the separator. "pt-BR"
                                // gives language "pt" and country "BR". A name with no separator
                                // gets country "".
                                if (info.useIsoLanguages) {
                                    parts = localeName.split("-");
                                } else {
                                    parts = localeName.split("_");
                                }
                                String language = parts[0];
                                String country = "";
                                if (parts.length > 1) {
                                    country = parts[1];
                                }
                                Locale locale = new Locale(language, country);
                                String localeLanguage = locale.getLanguage();
                                if (locales == null || langCodes == null) {
                                    locales = new ArrayList();
                                    langCodes = new ArrayList();
                                }
                                // The cache is filled only while it is empty, and only while
                                // entries and mainHandler still exist, so after stop() nothing is
                                // added. An empty platform answer is written to a log file, and
                                // the check goes on with empty lists and gives false.
                                if (locales.size() == 0) {
                                    langCodes.clear();
                                    Set langs = info.tts.getAvailableLanguages();
                                    if (info.tts != null && engine.engineEntries != null && engine.mainHandler != null) {
                                        if (langs != null && langs.size() > 0) {
                                            Iterator iterator = langs.iterator();
                                            while (iterator.hasNext()) {
                                                Locale available = (Locale) iterator.next();
                                                locales.add(available);
                                                langCodes.add(available.getLanguage());
                                            }
                                        } else {
                                            ActivityRegistry.writeTempFile(engine.context, "TTS_engineInfoLogger.txt", "getAvailableLanguages return empty result in function isLangHasTTSengine_2");
                                        }
                                    }
                                }

                                // "la" is removed from the cached lists on every call, so it can
                                // never match even if the platform lists it.
                                locales.remove(new Locale("la", ""));
                                langCodes.remove("la");
                                // A map entry "pt" → "pt-BR" gives Locale pt_BR. If the platform
                                // offers only pt_PT, the exact locale is absent but the code "pt"
                                // is present, so the result is true.
                                if (locales.contains(locale) || langCodes.contains(localeLanguage)) {
                                    supported = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return supported;
    }

    @Override
    public final boolean hasVoice(String langCode) {
        boolean found = false;
        if (langCode != null && !langCode.equals("") && !langCode.equals("la")) {
            ArrayList entries = this.engineEntries;
            if (entries != null && entries.size() > 0) {
                Iterator iterator = this.engineEntries.iterator();
                while (true) {
                    while (iterator.hasNext()) {
                        TtsSession info = (TtsSession) iterator.next();
                        this.currentLanguageMap = info.languageMap;
                        ArrayList locales = info.availableLocales;
                        ArrayList langCodes = info.availableLanguageCodes;
                        HashMap counts = info.failureCounts;
                        Integer count = null;
                        if (counts != null && info.failureCounts.size() > 0) {
                            count = info.failureCounts.get(langCode);
                        }

                        // A missing count makes the entry ineligible, as does a count of 2 or
                        // more. With two entries where the first holds count 2 for "de" and the
                        // second holds count 0 and a de locale, the first is skipped and the
                        // second answers true.
                        if (this.currentLanguageMap != null && count != null && count < 2) {
                            String localeName = (String) this.currentLanguageMap.get(langCode);
                            if (localeName != null && !localeName.equals("")) {
                                String[] parts;
                                if (info.useIsoLanguages) {
                                    parts = localeName.split("-");
                                } else {
                                    parts = localeName.split("_");
                                }

                                String language = parts[0];
                                String country = "";
                                if (parts.length > 1) {
                                    country = parts[1];
                                }

                                Locale locale = new Locale(language, country);
                                String localeLanguage = locale.getLanguage();
                                if (locales == null || langCodes == null) {
                                    locales = new ArrayList();
                                    langCodes = new ArrayList();
                                }

                                // A null tts only skips the cache fill; the check then runs
                                // against whatever lists the entry already has.
                                if (locales.size() == 0 && info.tts != null) {
                                    langCodes.clear();
                                    Set langs = info.tts.getAvailableLanguages();
                                    if (info.tts != null && this.engineEntries != null && this.mainHandler != null) {
                                        if (langs != null && langs.size() > 0) {
                                            Iterator langIterator = langs.iterator();

                                            while (langIterator.hasNext()) {
                                                Locale available = (Locale) langIterator.next();
                                                locales.add(available);
                                                langCodes.add(available.getLanguage());
                                            }
                                        } else {
                                            ActivityRegistry.writeTempFile(this.context, "TTS_engineInfoLogger.txt", "getAvailableLanguages return empty result in function isLangHasTTSengine_1");
                                        }
                                    }
                                }

                                if (locales.contains(locale) || langCodes.contains(localeLanguage)) {
                                    found = true;
                                    // The break leaves only the inner loop. The return after it
                                    // ends the method with true, and currentLanguageMap keeps the
                                    // matching entry's map.
                                    break;
                                }
                            }
                        }
                    }

                    return found;
                }
            }
        }

        return found;
    }

    @Override
    public final void speak(String text, String langCode, String fileName, boolean speakNow, TtsCallback callback) {
        this.errorState = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }
        if (!this.listeners.contains(callback)) {
            this.listeners.add(callback);
        }
        ArrayList entries = this.engineEntries;
        if (entries != null && entries.size() != 0) {
            if (!speakNow) {
                this.notifyStopped();
            } else {
                Handler handler = this.mainHandler;
                // If the handler is gone while entries exist, the request is dropped without
                // notifying any listener.
                if (handler != null) {
                    this.retryCount = 0;
                    handler.post(new TtsTask(0, this, text, langCode));
                }
            }
        } else {
            this.errorState = TextToSpeechAbstracEngine$ErrorState.CONNECTING_ERROR;
            this.notifyError();
        }

    }

    @Override
    public final void stop() {
        ArrayList entries = this.engineEntries;
        if (entries != null && entries.size() > 0) {
            Iterator iterator = this.engineEntries.iterator();

            while (iterator.hasNext()) {
                TtsSession info = (TtsSession) iterator.next();
                TextToSpeech tts = info.tts;
                this.activeTts = tts;
                if (tts != null) {
                    tts.stop();
                    this.activeTts.shutdown();
                    this.activeTts = null;
                }
            }

            this.engineEntries = null;
        }

        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.mainHandler = null;
        }

    }

    @Override
    public final void pause() {
        this.errorState = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
        ArrayList entries = this.engineEntries;
        if (entries != null && entries.size() > 0) {
            Iterator iterator = this.engineEntries.iterator();

            while (iterator.hasNext()) {
                TtsSession info = (TtsSession) iterator.next();
                TextToSpeech tts = info.tts;
                this.activeTts = tts;
                if (tts != null && tts.isSpeaking()) {
                    this.activeTts.stop();
                }
            }
        }

        this.stopRequested = false;
    }

    @Override
    public final void release() {
        this.errorState = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
        ArrayList entries = this.engineEntries;
        if (entries != null && entries.size() > 0) {
            Iterator iterator = this.engineEntries.iterator();

            while (iterator.hasNext()) {
                TtsSession info = (TtsSession) iterator.next();
                TextToSpeech tts = info.tts;
                this.activeTts = tts;
                if (tts != null && tts.isSpeaking()) {
                    this.activeTts.stop();
                }
            }
        }

        this.stopRequested = false;
    }
    /**
     * Created in the constructor on the main looper and set to null by stop(). speak() and the
     * cache fills check it before use.
     */
    public Handler mainHandler;
    /** An engine entry is being created (TaskRunnable 16 clears it). */
    public boolean isInitializing = false;
    public boolean ready = false;
    public volatile boolean speaking = false;
    public volatile boolean stopping = false;
    public ArrayList engineEntries = new ArrayList();
    public TaskRunnable initTask = null;
    /**
     * Reset to 0 by speak() before each queued TtsTask and by retryInit(); raised only through
     * incrementRetryCount.
     */
    public int retryCount = 0;

    /**
     * The handler is bound to the main looper, so initTask and every TtsTask (mode 0) run on
     * the UI thread. initTask is posted at once.
     */
    public TextToSpeechEngine(Context context, AppCompatActivity activity) {
        this.context = context;
        PreferenceManager.getDefaultSharedPreferences(context);
        this.busy = false;
        this.errorState = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
        Handler handler = this.mainHandler = new Handler(Looper.getMainLooper());
        this.lock = new Object();
        this.pendingCount = 0;
        // initTask is assigned before it is posted, so the field already refers to the queued
        // task.
        handler.post(this.initTask = new TaskRunnable(this, 16));
    }

    public static void incrementRetryCount(TextToSpeechEngine engine) {
        engine.retryCount++;
    }

    /** Every engine entry failed: the error is reported and the next request starts at the first entry. */
    public final void retryInit() {
        // retryCount and speaking are cleared first; errorState is left as it is when
        // notifyError() runs.
        this.retryCount = 0;
        this.speaking = false;
        notifyError();
    }

    @Override
    public final boolean canSpeakLanguage(String langCode) {
        return hasVoice(langCode);
    }
}
