/*
 * Records which phrase is playing: unknown, the translated phrase, or the source phrase.
 */
package com.selleria.SpeakAndTranslateFree;

public enum FavoriteListDefClass$PlayingPhraseStatus
{
    UNKNOWN,
    TRANSLATED_PHRASE,
    SOURCE_PHRASE;

    private FavoriteListDefClass$PlayingPhraseStatus() {
    }
}
