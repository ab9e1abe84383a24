/*
 * Utterance progress callbacks for one TtsSession that drive its engine's recovery logic. onDone
 * resets the session's error count and utterance id and reports completion to the engine. On a
 * first error with a pending utterance, onError posts a DispatchRunnable of kind 7 after 500 ms.
 * Otherwise it advances to the next engine entry that supports the last language and posts a
 * TtsTask with the last text there. When no entry remains, it sets an error state and calls
 * retryInit. The engine is reached through engineRef, and once it is gone the callbacks do nothing
 * further.
 */
package com.selleria.SpeakAndTranslateFree;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public final class TtsProgressListener extends UtteranceProgressListener
{
    public final TtsSession engine;

    public TtsProgressListener(TtsSession engine) {
        this.engine = engine;
    }

    @Override
    public void onStart(String utteranceId)
    {
       return;
    }

    @Override
    public void onDone(String utteranceId)
    {
        // Reset before the engine checks, so a success clears the run of consecutive errors even
        // if the engine is gone.
        engine.errorCount = 0;
        if (engine.engineRef == null) return;
        final TextToSpeechEngine ptr = engine.engineRef.get();
        if (ptr == null) return;

        ptr.errorState = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
        ptr.stopRequested = false;
        // The empty id marks that no utterance is pending. onError checks it to decide whether a
        // quick retry is possible.
        engine.utteranceId = "";
        ptr.notifyCompleted();
    }

    @Override
    public void onError(String utteranceId)
    {
        if (engine.engineRef == null) return;
        final TextToSpeechEngine ptr = engine.engineRef.get();
        if (ptr == null) return;

        // The error is logged to a temp file before any retry decision is made.
        ActivityRegistry.writeTempFile(ptr.context, "TTS_engineInfoLogger.txt", "TTS engine occurs onError");

        ptr.stopRequested = false;
        // Если произошло подряд 2 ошибки, то уже что-то пошло не так
        engine.errorCount++;
        // On a first error with a pending utterance, errorCount becomes 1, a DispatchRunnable is
        // posted after 500 ms and the current entry is kept. A second consecutive error brings it
        // to 2 and falls through to switching entries.
        if ((engine.errorCount < 2) && !(engine.utteranceId.equals(""))) {
            ptr.mainHandler.postDelayed(
                        new DispatchRunnable(7, this, utteranceId),
                        500
            );
            return;
        }
        // Reset so that the next entry starts with a fresh retry allowance.
        engine.errorCount = 0;

        // Moves past the current entry before searching, so the failing entry is not chosen again.
        TextToSpeechEngine.incrementRetryCount(ptr);

        // Skips entries that do not support lastLanguage. Example: with three entries and
        // retryCount now 1, if entry 1 lacks the language and entry 2 has it, the loop stops at 2.
        while (ptr.retryCount < ptr.engineEntries.size())
        {
            if (TextToSpeechEngine.isLangSupportedByEngine(ptr, engine.lastLanguage, ptr.retryCount))break;
            TextToSpeechEngine.incrementRetryCount(ptr);
        }
        // CONNECTING_ERROR is kept only when lastLanguage is empty or the voice check below
        // succeeds. Otherwise it becomes NO_PACKAGE_INSTALLED.
        if (ptr.retryCount >= ptr.engineEntries.size()) {
            ptr.errorState = TextToSpeechAbstracEngine$ErrorState.CONNECTING_ERROR;
            if (!engine.lastLanguage.equals("")) {
                boolean isValueFound = false;
                // Проверка на поддержку воспроизведения речи для выбранного языка
                String langKey = engine.lastLanguage;
                int entryIdx = ptr.retryCount;
                if ((langKey != null) && !(langKey.equals(""))) {
                    ArrayList entries = ptr.engineEntries;
                    // Checks the index against the bounds of engineEntries before reading the
                    // entry.
                    if ((entries != null) && (entries.size() > 0) && (entryIdx < ptr.engineEntries.size())) {
                        TtsSession entry = (TtsSession) ptr.engineEntries.get(entryIdx);
                        TextToSpeech tts = ptr.activeTts = entry.tts;
                        HashMap langCodes = entry.languageMap;
                        ptr.currentLanguageMap = langCodes;
                        if ((langCodes != null) && (tts != null)) {
                            String localeCode = (String) langCodes.get(langKey);
                            if ((localeCode != null) && !(localeCode.equals(""))) {
                                String[] parts;
                                // useIsoLanguages selects hyphen-separated codes such as "en-US";
                                // otherwise codes are underscore-separated, as in "en_US". A code
                                // with no separator gives an empty country.
                                if (entry.useIsoLanguages) parts = localeCode.split("-");
                                else parts = localeCode.split("_");
                                String country = (parts.length > 1) ? parts[1] : "";
                                Locale locale = new Locale(parts[0], country);
                                // setLanguage runs before isLanguageAvailable, so the active
                                // engine is switched even when the check then fails.
                                ptr.activeTts.setLanguage(locale);
                                int availability = ptr.activeTts.isLanguageAvailable(locale);
                                // Only language-level or language-plus-country availability
                                // counts. Variant matches and missing data fall through.
                                if ((availability == TextToSpeech.LANG_AVAILABLE) ||
                                        (availability == TextToSpeech.LANG_COUNTRY_AVAILABLE)) {
                                    Voice voice = ptr.activeTts.getVoice();
                                    if (voice != null) {
                                        Set<String> features = voice.getFeatures();
                                        // Голос должен быть установлен на устройстве
                                        if ((features != null) && !(features.contains("notInstalled"))) isValueFound = true;
                                    }
                                }
                            }
                        }
                    }
                }
                if (!isValueFound) {
                    ptr.errorState = TextToSpeechAbstracEngine$ErrorState.NO_PACKAGE_INSTALLED;
                }
            }
            // retryInit runs whether or not a language was recorded, after errorState has been
            // set.
            ptr.retryInit();
            return;
        }

        // A supporting entry was found, so the last text and language are sent again through a
        // TtsTask after 100 ms. Nothing happens if the handler is missing.
        if (ptr.mainHandler != null) {
            ptr.mainHandler.postDelayed(new TtsTask(0, ptr, engine.lastText, engine.lastLanguage), 100);
        }
    }
}
