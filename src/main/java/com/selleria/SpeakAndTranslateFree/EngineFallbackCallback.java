/*
 * Wraps another TtsCallback for a single speech request and keeps the phrase, language, output
 * file and speakNow flag so the request can be replayed on another engine. Completion and stop are
 * passed straight through to the wrapped callback, and every handler returns false.
 */
package com.selleria.SpeakAndTranslateFree;

/**
 * Hands the speech request to another engine that supports the language
 * when the current engine reports an error.
 */
public final class EngineFallbackCallback implements TtsCallback {
    public final PlaybackController engineChain;
    public final TtsCallback fallback;
    public final String phrase;
    public final String language;
    public final String outputFile;
    public final boolean speakNow;

    @Override
    public final boolean onStopped() {
        fallback.onStopped();
        return false;
    }

    public EngineFallbackCallback(PlaybackController playbackController, TtsCallback fallback,
            String language, String phrase, String outputFile, boolean speakNow) {
        this.engineChain = playbackController;
        this.fallback = fallback;
        this.phrase = phrase;
        this.language = language;
        this.outputFile = outputFile;
        this.speakNow = speakNow;
    }

    @Override
    public final boolean onCompleted() {
        fallback.onCompleted();
        return false;
    }

    @Override
    public final boolean onError() {
        boolean handled = false;
        // Engines are tried in list order. The first one that is not a GoogleTranslateTtsEngine
        // and accepts the language takes the request and becomes currentEngine. If none does, the
        // wrapped callback gets the error.
        for (BaseTtsEngine e : engineChain.engines) {
            if (!(e instanceof GoogleTranslateTtsEngine) && e.canSpeakLanguage(language)) {
                // The wrapped callback, not this object, is handed to the new engine, so a second
                // error is not rerouted again.
                e.speak(phrase, language, outputFile, speakNow, fallback);
                engineChain.currentEngine = e;
                handled = true;
                break;
            }
        }
        if (!handled) {
            fallback.onError();
        }
        return false;
    }
}
