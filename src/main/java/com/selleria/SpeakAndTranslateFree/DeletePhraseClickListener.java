/*
 * Dialog button handler for deleting a favourite phrase: kind 0 does nothing, and any other kind
 * removes the phrase held in the owner's selectionListener. The steps run in order: adjust the
 * adapter's playingPosition, delete the stored favourite and its two audio files, reload
 * favourites, then remove the item from the adapter list and notify the view. It changes the
 * adapter's items and playing state and the static SelleRiaActivity.favoriteEntries.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.DialogInterface;

import com.yandex.mobile.ads.nativeads.NativeAd;

import java.io.File;

public final class DeletePhraseClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final FavoriteOrCategoryClickListener dialog;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Kind 0 is the button that leaves the phrase in place.
        if (this.kind == 0) {
            return;
        } else {
            if (this.dialog.owner.adapter.items.contains(this.dialog.owner.selectionListener)) {
                // The index is taken before anything is removed, because playingPosition must be
                // compared with the phrase's old position.
                int indexOf = this.dialog.owner.adapter.items.indexOf(this.dialog.owner.selectionListener);
                // playingPosition is kept in step with the removal. If playing is at 5 and 3 is
                // deleted, it becomes 4.
                if (this.dialog.owner.adapter.playingPosition >= 0) {
                    int g = this.dialog.owner.adapter.playingPosition;
                    if (g > indexOf) {
                        this.dialog.owner.adapter.playingPosition = (g - 1);
                    } else if (g == indexOf) {
                        if (this.dialog.owner.selectionListener.playing) {
                            this.dialog.owner.selectionListener.playing = false;
                            this.dialog.owner.selectionListener.currentState = FavoriteListDefClass$PhrasePlayingState.IDLE_STATE;
                            this.dialog.owner.selectionListener.pendingState = FavoriteListDefClass$PhrasePlayingState.IDLE_STATE;
                            this.dialog.owner.selectionListener.playingStatus = FavoriteListDefClass$PlayingPhraseStatus.UNKNOWN;
                        }
                        if (this.dialog.owner.adapter.player != null) {
                            this.dialog.owner.adapter.player.releaseEngines();
                        }
                        this.dialog.owner.adapter.playingPosition = -1;
                        SelleRiaActivity.isInitializing = false;
                    }
                }
            }
            SelleRiaActivity.deleteFavorite(this.dialog.owner.selectionListener.info);
            SelleRiaActivity.favoriteEntries.remove(this.dialog.owner.selectionListener.info);
            // Each audio file is deleted only if it exists, so a phrase without saved audio can
            // still be deleted.
            String str = this.dialog.owner.selectionListener.info.audioFileFullName;
            File file = new File(str);
            if (file.exists()) {
                file.delete();
            }
            String str2 = this.dialog.owner.selectionListener.info.audioSourcePhraseFileFullName;
            File file2 = new File(str2);
            if (file2.exists()) {
                file2.delete();
            }
            if (this.dialog.owner.adapter.activity != null) {
                this.dialog.owner.adapter.activity.reloadFavorites();
            }
            // The list is checked again because reloadFavorites runs in between. notifyItemRemoved
            // uses the index from before the removal.
            if (this.dialog.owner.adapter.items.contains(this.dialog.owner.selectionListener)) {
                int indexOf2 = this.dialog.owner.adapter.items.indexOf(this.dialog.owner.selectionListener);
                this.dialog.owner.adapter.items.remove(this.dialog.owner.selectionListener);
                if (indexOf2 >= 0) {
                    this.dialog.owner.adapter.notifyItemRemoved(indexOf2);
                }
                // drop a leading ad item once the list starts with it
                if (this.dialog.owner.adapter.items.size() > 0) {
                    Object obj = this.dialog.owner.adapter.items.get(0);
                    if (obj instanceof d4.c_2 || (obj instanceof NativeAd)) {
                        this.dialog.owner.adapter.items.remove(0);
                        this.dialog.owner.adapter.notifyItemRemoved(0);
                    }
                }
            }
        }
    }

    public DeletePhraseClickListener(FavoriteOrCategoryClickListener deletePhraseDialog, int i) {
        this.kind = i;
        this.dialog = deletePhraseDialog;
    }
}
