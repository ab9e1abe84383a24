/*
 * Four states for adding a phrase to favourites: idle, on, off, initial.
 */
package com.selleria.SpeakAndTranslateFree;

public enum PhraseDefClass$AddInFavState {
    FAV_IDLE, FAV_ON, FAV_OFF, FAV_INIT;

    private PhraseDefClass$AddInFavState() {
    }
}
