/*
 * Four playback states for a phrase: language not supported, idle, init, and playing.
 */
package com.selleria.SpeakAndTranslateFree;

public enum FavoriteListDefClass$PhrasePlayingState
{
    LANG_NOT_SUPPORT_STATE, IDLE_STATE, INIT_STATE, PLAYING_STATE;

    private FavoriteListDefClass$PhrasePlayingState() {
    }
}
