/*
 * Which phrase is playing: unknown, the translated one, or the source.
 */
package com.selleria.SpeakAndTranslateFree;

public enum PhraseDefClass$PlayingPhraseStatus {
    UNKNOWN, TRANSLATED_PHRASE, SOURCE_PHRASE;

    private PhraseDefClass$PlayingPhraseStatus() {
    }
}
