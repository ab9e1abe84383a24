/*
 * Tracks the playback state of one favorite phrase entry. The constructor keeps the shared info
 * object's category index in range and starts both the current and the pending state at IDLE_STATE
 * with status UNKNOWN. Each setter records its new state and latches playing to true for any state
 * other than IDLE_STATE or LANG_NOT_SUPPORT_STATE. No code in the class sets playing back to
 * false.
 */
package com.selleria.SpeakAndTranslateFree;

import android.graphics.Typeface;

public final class FavoriteItemState {
    public final FavoriteListInfClassV2 info;

    public FavoriteListDefClass$PhrasePlayingState currentState;
    public FavoriteListDefClass$PhrasePlayingState pendingState;
    public FavoriteListDefClass$PlayingPhraseStatus playingStatus;
    public boolean playing = false;
    public boolean loaded = false;

    public FavoriteItemState(FavoriteActivity favoriteActivity, FavoriteListInfClassV2 favoriteListInfClassV2) {
        FavoriteListDefClass$PlayingPhraseStatus playingPhraseStatus = FavoriteListDefClass$PlayingPhraseStatus.UNKNOWN;
        this.playingStatus = playingPhraseStatus;
        this.info = favoriteListInfClassV2;
        int categoryIdx = favoriteListInfClassV2.categoryIdx;
        // The reset writes into the passed info object itself when the index is below 0 or above
        // the array length; e.g. with 5 categories, 0 through 5 are kept and 6 or -1 become 0.
        if (categoryIdx < 0 || categoryIdx > favoriteActivity.getResources().getStringArray(R.array.CategoryTypeArrayForLocalList).length) {
            favoriteListInfClassV2.categoryIdx = 0;
        }
        Typeface.createFromAsset(favoriteActivity.getAssets(), "fonts/gothic.TTF");
        FavoriteListDefClass$PhrasePlayingState phrasePlayingState = FavoriteListDefClass$PhrasePlayingState.IDLE_STATE;
        this.currentState = phrasePlayingState;
        this.pendingState = phrasePlayingState;
        this.playingStatus = playingPhraseStatus;
    }

    public final void setCurrentState(FavoriteListDefClass$PhrasePlayingState phrasePlayingState) {
        this.currentState = phrasePlayingState;
        // The early return leaves playing untouched, so moving back to IDLE_STATE does not undo an
        // earlier true.
        if (phrasePlayingState == FavoriteListDefClass$PhrasePlayingState.IDLE_STATE || phrasePlayingState == FavoriteListDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE) {
            return;
        }
        this.playing = true;
    }

    public final void setPendingState(FavoriteListDefClass$PhrasePlayingState phrasePlayingState) {
        this.pendingState = phrasePlayingState;
        if (phrasePlayingState == FavoriteListDefClass$PhrasePlayingState.IDLE_STATE || phrasePlayingState == FavoriteListDefClass$PhrasePlayingState.LANG_NOT_SUPPORT_STATE) {
            return;
        }
        this.playing = true;
    }
}
