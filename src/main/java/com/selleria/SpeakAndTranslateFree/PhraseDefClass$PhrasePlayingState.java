/*
 * Phrase playback states, including a language that playback does not support.
 */
package com.selleria.SpeakAndTranslateFree;

public enum PhraseDefClass$PhrasePlayingState {
    LANG_NOT_SUPPORT_STATE, IDLE_STATE, INIT_STATE, PLAYING_STATE;

    private PhraseDefClass$PhrasePlayingState() {
    }
}
