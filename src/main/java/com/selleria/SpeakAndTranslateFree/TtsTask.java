/*
 * Runnable that drives text-to-speech work, with the branch chosen by mode. Mode 0 walks a
 * TextToSpeechEngine's TtsSession entries from the engine's retryCount. It speaks with a session
 * that can set the language, or reposts itself on the engine's main handler to try a later entry.
 * Mode 1 scans every session of the offline engine under its lock, computes an integer status for
 * the key and hands it to a ResultListener2. Any other mode passes the key to the shared
 * TaskRunner with two callbacks built on this task.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import tasks.TaskRunner;

/**
 * The meaning of owner and payload depends on mode. Mode 0 expects a TextToSpeechEngine and a
 * String text; mode 1 expects a PlaybackController and a ResultListener2.
 */
public final class TtsTask implements Runnable {
    /**
     * Selects the branch in run. 0 and 1 have fixed meanings, 2 picks LanguageDetectCallback, and
     * every other value picks VoiceCheckCallbackA.
     */
    public final int mode;
    public final Object owner;
    /**
     * In modes 0 and 1 this is the language key looked up in each session's languageMap,
     * failureCounts and retryCounts. In other modes it is passed unchanged to TaskRunner.execute.
     */
    public final String key;
    public final Object payload;

    /**
     * Arguments come in the order owner, payload, key, unlike the field order.
     */
    public TtsTask(int mode, Object owner, Object payload, String key) {
        this.mode = mode;
        this.owner = owner;
        this.key = key;
        this.payload = payload;
    }

    // Mode 0 speaks the payload with the current engine entry and moves on to the next suitable entry if that fails;
    // mode 1 works out a status code for the language and hands it to the callback;
    // other modes pass the key to the shared task runner.
    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Set when the current session cannot speak the key, which sends control to the
                // advance-and-repost step below.
                int tryNext = 0;
                TextToSpeechEngine engine = (TextToSpeechEngine) this.owner;
                ArrayList entries = engine.engineEntries;
                // retryCount indexes engineEntries and is never reset here, so each pass starts
                // from whatever index the engine holds. An empty list or an index past the end
                // reports an error without changing errorState.
                if (entries != null && entries.size() > 0 && engine.retryCount < engine.engineEntries.size()) {
                    TtsSession session = (TtsSession) engine.engineEntries.get(engine.retryCount);
                    engine.activeTts = session.tts;
                    HashMap failureCounts = session.failureCounts;
                    String key = this.key;
                    Integer failures;
                    // A key absent from failureCounts yields null and the session is skipped, as
                    // is a session whose count has reached 2.
                    if (failureCounts != null && failureCounts.size() > 0) {
                        failures = session.failureCounts.get(key);
                    } else {
                        failures = null;
                    }
                    if (engine.activeTts != null && failures != null && failures.intValue() < 2) {
                        HashMap languageMap = session.languageMap;
                        engine.currentLanguageMap = languageMap;
                        ArrayList locales = session.availableLocales;
                        ArrayList languages = session.availableLanguageCodes;
                        // The stored name is split on "-" for ISO-style sessions and on "_"
                        // otherwise. For example, "en-US" gives Locale("en", "US"), and a name
                        // with no separator gives an empty country.
                        String localeName = (String) languageMap.get(key);
                        Locale locale;
                        if (localeName != null) {
                            String[] parts;
                            if (session.useIsoLanguages) {
                                parts = localeName.split("-");
                            } else {
                                parts = localeName.split("_");
                            }
                            String lang = parts[0];
                            String country = parts.length > 1 ? parts[1] : "";
                            locale = new Locale(lang, country);
                        } else {
                            locale = null;
                        }
                        if (locale != null) {
                            String language = locale.getLanguage();
                            Locale target;
                            // An exact locale match is preferred. Failing that, the bare language
                            // tag is used when only the language is listed: with en_GB missing but
                            // en present, plain "en" is set.
                            if (locales.contains(locale)) {
                                target = locale;
                            } else if (languages.contains(language)) {
                                target = Locale.forLanguageTag(language);
                            } else {
                                target = null;
                            }
                            int setLanguage;
                            if (target != null) {
                                // setLanguage returns -1 (missing data) or -2 (not supported) on
                                // failure, and either one sends the task to the next session.
                                setLanguage = engine.activeTts.setLanguage(target);
                            } else {
                                setLanguage = -1;
                            }
                            if (setLanguage != -1 && setLanguage != -2
                                    && (locales.contains(locale) || languages.contains(language))) {
                                // 0.75 slows speech below the normal rate of 1.0. speaking is
                                // raised before speak, so it is set even if the call fails.
                                engine.activeTts.setSpeechRate(0.75F);
                                engine.speaking = true;
                                // The current time in milliseconds serves as the utterance id, so
                                // two calls in the same millisecond share an id.
                                String utteranceId = String.valueOf(System.currentTimeMillis());
                                TextToSpeech tts = engine.activeTts;
                                String text = (String) this.payload;
                                // Queue mode 0 flushes anything still queued on this TextToSpeech.
                                // A non-zero return means the request was refused; it is reported
                                // as CONNECTING_ERROR instead of trying another session.
                                if (tts.speak(text, 0, null, utteranceId) != 0) {
                                    engine.errorState = TextToSpeechAbstracEngine$ErrorState.CONNECTING_ERROR;
                                    engine.notifyError();
                                } else {
                                    // The session remembers the last key and text it accepted.
                                    session.lastLanguage = key;
                                    session.lastText = text;
                                }
                            } else {
                                tryNext = 1;
                            }
                        } else {
                            tryNext = 1;
                        }
                    } else {
                        tryNext = 1;
                    }
                    // Advances past the failed index, then over entries for which
                    // isLangSupportedByEngine is false. With three entries, a failure at 0 and
                    // entry 1 unsupported lands on 2.
                    if (tryNext != 0) {
                        engine.retryCount++;
                        while (engine.retryCount < engine.engineEntries.size()
                                && !TextToSpeechEngine.isLangSupportedByEngine(engine, key, engine.retryCount)) {
                            engine.retryCount++;
                        }
                        // Running out of entries ends the attempt with CONNECTING_ERROR.
                        if (engine.retryCount >= engine.engineEntries.size()) {
                            engine.errorState = TextToSpeechAbstracEngine$ErrorState.CONNECTING_ERROR;
                            engine.notifyError();
                        } else {
                            Handler handler = engine.mainHandler;
                            if (handler != null) {
                                // The same task is reposted, so the next run reads the updated
                                // retryCount and tries that entry.
                                handler.post(this);
                            } else {
                                // Without a main handler the retry cannot be scheduled, so the
                                // error is reported instead.
                                engine.errorState = TextToSpeechAbstracEngine$ErrorState.CONNECTING_ERROR;
                                engine.notifyError();
                            }
                        }
                    }
                } else {
                    // errorState keeps whatever value it already had before notifyError.
                    engine.notifyError();
                }
                return;
            }
            case 1: {
                // Stays 0 until the very end, so inside the lock it serves as the zero written to
                // failureCounts and retryCounts.
                Integer result = 0;
                // A null engine skips the scan, and the callback receives 0.
                TextToSpeechEngine engine = ((PlaybackController) this.owner).getOfflineEngine();
                if (engine != null) {
                    String key = this.key;
                    int status;
                    synchronized (engine.lock) {
                        check: {
                            // A null or empty key, TextToSpeechEngine.enabled being false, or an
                            // empty session list gives -1.
                            if (key != null && !key.equals("") && TextToSpeechEngine.enabled) {
                                ArrayList entries = engine.engineEntries;
                                if (entries != null && entries.size() > 0) {
                                    Iterator iterator = engine.engineEntries.iterator();
                                    // An unlabeled continue moves to the next session and keeps
                                    // status. An unlabeled break moves to the next session with
                                    // status reset to -1. break sessions ends the scan with -1,
                                    // and break check ends it with the current status. When the
                                    // iterator runs out, the status left by the last session is
                                    // returned.
                                    sessions: while (true) {
                                        status = -1;
                                        while (true) {
                                            if (iterator.hasNext()) {
                                                TtsSession session = (TtsSession) iterator.next();
                                                // The engine's activeTts and currentLanguageMap are
                                                // overwritten for each visited session and stay on
                                                // the last one.
                                                engine.activeTts = session.tts;
                                                engine.currentLanguageMap = session.languageMap;
                                                HashMap failureCounts = session.failureCounts;
                                                Integer failures;
                                                if (failureCounts != null && failureCounts.size() > 0) {
                                                    failures = session.failureCounts.get(key);
                                                } else {
                                                    failures = null;
                                                }
                                                // The key needs a failureCounts entry below 2, and
                                                // the session needs a language map and a
                                                // TextToSpeech.
                                                if (engine.currentLanguageMap != null && engine.activeTts != null && failures != null
                                                        && failures.intValue() < 2) {
                                                    String localeName = (String) engine.currentLanguageMap.get(key);
                                                    if (localeName != null && !localeName.equals("")) {
                                                        String country = "";
                                                        String[] parts;
                                                        if (session.useIsoLanguages) {
                                                            parts = localeName.split("-");
                                                        } else {
                                                            parts = localeName.split("_");
                                                        }
                                                        String lang = parts[0];
                                                        if (parts.length > 1) {
                                                            country = parts[1];
                                                        }
                                                        Locale locale = new Locale(lang, country);
                                                        TextToSpeech tts = engine.activeTts;
                                                        if (tts != null) {
                                                            // The setLanguage result is ignored; availability is
                                                            // judged by isLanguageAvailable right after.
                                                            tts.setLanguage(locale);
                                                            TextToSpeech checkedTts = engine.activeTts;
                                                            if (checkedTts != null) {
                                                                int languageAvailable = checkedTts.isLanguageAvailable(locale);
                                                                TextToSpeech currentTts = engine.activeTts;
                                                                if (currentTts != null && engine.mainHandler != null) {
                                                                    // 0 (LANG_AVAILABLE) and 1 (LANG_COUNTRY_AVAILABLE)
                                                                    // go on to the voice check, while 2, -1 and -2 land
                                                                    // here.
                                                                    if (languageAvailable != 0
                                                                            && languageAvailable != 1) {
                                                                        String language = locale.getLanguage();
                                                                        if (language != null && !language.equals("")) {
                                                                            if (failures.intValue() >= 2) {
                                                                                status = -2;
                                                                                continue;
                                                                            }
                                                                            // A language missing from both of the session's
                                                                            // lists is dropped for this session with status -1.
                                                                            ArrayList locales = session.availableLocales;
                                                                            if (locales == null || !locales.contains(locale)) {
                                                                                ArrayList languages = session.availableLanguageCodes;
                                                                                if (languages == null || !languages.contains(language)) {
                                                                                    break;
                                                                                }
                                                                            }
                                                                            // Otherwise the failure count rises by one, the
                                                                            // retry count is zeroed and the session restarted,
                                                                            // which ends the scan with -1. Once the count
                                                                            // reaches 2, the gate above skips this session.
                                                                            if (session.failureCounts != null) {
                                                                                Integer increased = failures.intValue() + 1;
                                                                                session.failureCounts.put(key, increased);
                                                                            }
                                                                            HashMap retryCounts = session.retryCounts;
                                                                            if (retryCounts != null) {
                                                                                retryCounts.put(key, result);
                                                                            }
                                                                            session.restart();
                                                                            break sessions;
                                                                        }
                                                                        break;
                                                                    }
                                                                    // A voice whose features lack "notInstalled" counts
                                                                    // as installed. Both counters for the key are then
                                                                    // zeroed and the result is 1.
                                                                    Voice voice = currentTts.getVoice();
                                                                    if (voice != null) {
                                                                        Set<String> features = voice.getFeatures();
                                                                        if (features != null
                                                                                && !features.contains("notInstalled")) {
                                                                            HashMap counts = session.failureCounts;
                                                                            if (counts != null) {
                                                                                counts.put(key, result);
                                                                            }
                                                                            HashMap retryCounts = session.retryCounts;
                                                                            if (retryCounts != null) {
                                                                                retryCounts.put(key, result);
                                                                            }
                                                                            status = 1;
                                                                            break check;
                                                                        }
                                                                    }
                                                                    // When the voice is missing or not installed,
                                                                    // retries 0 becomes 1 the first time and the status
                                                                    // is -3. The next time, the counter goes back to 0
                                                                    // and the status is 0. A key with no retryCounts
                                                                    // entry gets 0 at once.
                                                                    HashMap retryCounts = session.retryCounts;
                                                                    if (retryCounts != null && retryCounts.size() > 0) {
                                                                        Integer retries = session.retryCounts.get(key);
                                                                        if (retries != null) {
                                                                            if (retries.intValue() < 1) {
                                                                                Integer increased = retries.intValue() + 1;
                                                                                session.retryCounts.put(key, increased);
                                                                                status = -3;
                                                                                continue;
                                                                            }
                                                                            session.retryCounts.put(key, result);
                                                                        }
                                                                    }
                                                                    status = 0;
                                                                }
                                                                // The status carries into the next session, which
                                                                // may overwrite it. With two sessions, where the
                                                                // first yields 0 and the second lacks a
                                                                // failureCounts entry, the result is 0.
                                                                continue;
                                                            }
                                                            // Reached when engine.activeTts reads null after
                                                            // setLanguage. A listed language then restarts the
                                                            // session and gives -1.
                                                            if (engine.mainHandler != null) {
                                                                String language = locale.getLanguage();
                                                                if (language != null && !language.equals("")) {
                                                                    ArrayList locales = session.availableLocales;
                                                                    if (locales == null || !locales.contains(locale)) {
                                                                        ArrayList languages = session.availableLanguageCodes;
                                                                        if (languages == null || !languages.contains(language)) {
                                                                            break;
                                                                        }
                                                                    }
                                                                    session.restart();
                                                                    break sessions;
                                                                }
                                                            }
                                                            break;
                                                        }
                                                    }
                                                    continue;
                                                }
                                                // Fallback for a session that fails the gate. It
                                                // acts only when the session has a language map but
                                                // no TextToSpeech. A listed language restarts the
                                                // session, and the scan stops with the current
                                                // status.
                                                Map languageMap = engine.currentLanguageMap;
                                                if (languageMap == null || engine.activeTts != null) {
                                                    continue;
                                                }
                                                String localeName = (String) languageMap.get(key);
                                                if (localeName == null || localeName.equals("")) {
                                                    continue;
                                                }
                                                String country = "";
                                                String[] parts;
                                                if (session.useIsoLanguages) {
                                                    parts = localeName.split("-");
                                                } else {
                                                    parts = localeName.split("_");
                                                }
                                                String lang = parts[0];
                                                if (parts.length > 1) {
                                                    country = parts[1];
                                                }
                                                Locale locale = new Locale(lang, country);
                                                String language = locale.getLanguage();
                                                if (language == null || language.equals("")) {
                                                    continue;
                                                }
                                                ArrayList locales = session.availableLocales;
                                                if (locales == null || !locales.contains(locale)) {
                                                    ArrayList languages = session.availableLanguageCodes;
                                                    if (languages == null || !languages.contains(language)) {
                                                        continue;
                                                    }
                                                }
                                                session.restart();
                                            }
                                            break check;
                                        }
                                    }
                                }
                            }
                            // Reached when the precondition fails or after break sessions; every
                            // break check jumps past this line.
                            status = -1;
                        }
                    }
                    result = status;
                }
                // The callback runs outside the lock, and a null payload drops the result.
                ResultListener2 callback = (ResultListener2) this.payload;
                if (callback != null) {
                    callback.onResult(result);
                }
                return;
            }
            case 2: {
                // The runner is created on first use with argument 8 and shared through its static
                // instance field.
                if (TaskRunner.instance == null) {
                    TaskRunner.instance = new TaskRunner(8);
                }
                TaskRunner runner = TaskRunner.instance;
                // Mode 2 uses LanguageDetectCallback and other modes use VoiceCheckCallbackA;
                // otherwise the two branches are the same.
                LanguageDetectCallback handler = new LanguageDetectCallback(this);
                LanguageDetectCallback secondHandler = new LanguageDetectCallback(this);
                runner.execute(this.key, handler, secondHandler);
                return;
            }
            // Any mode other than 0, 1 and 2 arrives here.
            default: {
                if (TaskRunner.instance == null) {
                    TaskRunner.instance = new TaskRunner(8);
                }
                TaskRunner runner = TaskRunner.instance;
                VoiceCheckCallbackA handler = new VoiceCheckCallbackA(this);
                VoiceCheckCallbackA secondHandler = new VoiceCheckCallbackA(this);
                runner.execute(this.key, handler, secondHandler);
                return;
            }
        }
    }
}
