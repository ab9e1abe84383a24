package com.selleria.SpeakAndTranslateFree;

import android.speech.tts.TextToSpeech;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * State for one text-to-speech playback. The engine is held weakly so the session does not keep
 * its owner alive.
 */
public final class TtsSession {

    public WeakReference<TextToSpeechEngine> engineRef = null;
    public TextToSpeech tts = null;
    public ArrayList<String> candidates = null;
    public ArrayList<String> fallbacks = null;
    public HashMap<String,String> langMap = null;
    public HashMap<String,String> voiceMap = null;
    public HashMap<String,String> engineMap = null;
    public int attempts = 0;
    public TtsInitListener initListener = null;
    public TtsProgressListener progressListener = null;

    public String currentText = "";
    public String currentLang = "";

    public boolean active = true;

    public String languageTag = "";

    // –––––––––––– Флаг того, что объект TtsSession выпилен
    public volatile boolean released = false;

    // –––––––––––– Функция выпиливания объекта TtsSession
    public final void finish() {
        // If any precondition below fails, nothing happens and released stays false, so a later
        // call can still run the cleanup.
        if (released) return;
        if (languageTag == null || languageTag.equals("")) return;
        if (this.engineRef == null || this.engineRef.get() == null) return;
        if (this.initListener == null) return;
        // Set before the cleanup so that repeated calls return at the first check.
        released = true;

        currentText = "";
        currentLang = "";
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
            engineRef.get().mainHandler.postDelayed(new androidx.activity.b_2(this, 28), 100);
        }
    }

    public TtsSession(TextToSpeechEngine owner, String displayText) {
        engineRef = new WeakReference<>(owner);
        this.progressListener = (TtsProgressListener) new TtsProgressListener(this);
        this.initListener = (TtsInitListener) new TtsInitListener(this);
        if (owner.context != null && engineRef.get() != null && engineRef.get().mainHandler != null) {
            // The toast is posted 650 ms after construction, and only when the owner has a context
            // and a handler.
            engineRef.get().mainHandler.postDelayed(new ToastRunnable(8, this,
                displayText),
                650L);
        }
        released = false;
    }

}
