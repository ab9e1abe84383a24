package com.selleria.SpeakAndTranslateFree;

import android.speech.tts.TextToSpeech;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * State for one text-to-speech playback. The engine is held weakly so the session does not keep
 * its owner alive.
 */
public final class TtsSession {

    public WeakReference<TextToSpeechEngine> engineRef = null;
    public TextToSpeech tts = null;
    /** Name of the platform engine this entry speaks through (null: the default engine). */
    public String engineName = null;
    /** The engine's locales and their language codes, in the same order. */
    public ArrayList<Locale> availableLocales = null;
    public ArrayList<String> availableLanguageCodes = null;
    /** App language code -> the locale tag this engine understands. */
    public HashMap<String,String> languageMap = null;
    /** true: hyphenated tags ("en-GB"); false: three-letter codes with underscore regions. */
    public boolean useIsoLanguages = true;
    /** Per language: failed speak attempts, and retries after a restart. */
    public HashMap<String,Integer> failureCounts = null;
    public HashMap<String,Integer> retryCounts = null;
    public int errorCount = 0;
    public String utteranceId = "";
    public String statusText = "";
    public int initState = -1;
    public volatile boolean initStarted = false;
    public volatile boolean running = false;
    public TtsInitListener initListener = null;
    public TtsProgressListener utteranceListener = null;

    public String lastText = "";
    public String lastLanguage = "";

    public boolean active = true;

    public String languageTag = "";

    // –––––––––––– Флаг того, что объект TtsSession выпилен
    public volatile boolean released = false;

    // –––––––––––– Функция выпиливания объекта TtsSession
    public final void restart() {
        // If any precondition below fails, nothing happens and released stays false, so a later
        // call can still run the cleanup.
        if (released) return;
        if (languageTag != null && languageTag.equals("")) return;
        if (this.engineRef == null || this.engineRef.get() == null) return;
        if (this.initListener == null) return;
        // Set before the cleanup so that repeated calls return at the first check.
        released = true;

        lastText = "";
        lastLanguage = "";
        this.engineRef.get().speaking = false;
        this.engineRef.get().stopping = false;
        if (this.tts != null) {
            // Останавливаемся полностью
            this.tts.stop();
            // Exceptions from shutdown are swallowed so that tts is still set to null.
            try { this.tts.shutdown(); } catch (Exception e) {}
            this.tts = null;
        }
        if (engineRef != null && engineRef.get() != null
            && engineRef.get().mainHandler != null && engineRef.get().context != null) {
            // The follow-up step runs 100 ms later on the main handler.
            engineRef.get().mainHandler.postDelayed(new DispatchRunnable(8, this, engineName), 100);
        }
    }

    public TtsSession(TextToSpeechEngine owner, String displayText) {
        engineRef = new WeakReference<>(owner);
        this.engineName = displayText;
        this.languageTag = displayText;
        this.utteranceListener = new TtsProgressListener(this);
        this.initListener = new TtsInitListener(this);
        if (owner.context != null && engineRef.get() != null && engineRef.get().mainHandler != null) {
            // The toast is posted 650 ms after construction, and only when the owner has a context
            // and a handler.
            engineRef.get().mainHandler.postDelayed(new DispatchRunnable(8, this,
                displayText),
                650L);
        }
        released = false;
    }

}
