/*
 * Dialog handler that saves a phrase as a favourite; kind 0 does nothing. It stores the chosen
 * item as the phrase's index. It then either copies existing audio into the favourite's files and
 * marks it FAV_ON, or synthesizes a missing side and marks it FAV_INIT. On every path it refreshes
 * the adapter row and cancels the dialog.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.DialogInterface;

import java.io.File;
import java.io.IOException;

public final class PhraseSaveClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final FavoriteClickListener task;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.kind == 0) {
            return;
        }
        this.task.item.index = i;
        PhraseItem phraseItem = this.task.item;
        int i2 = this.task.position;
        PhraseViewHolder phraseItemHolder = this.task.holder;
        File file = new File(phraseItem.tempSourceAudioPath);
        File file2 = new File(phraseItem.tempPhraseAudioPath);
        File file3 = new File(phraseItem.audioFileName);
        File file4 = new File(phraseItem.sourcePhraseAudioFileName);
        try {
            // Here isPlaying and isLoading record whether destLang and sourceLang, respectively,
            // get availability 1 from the player. With no download in progress, both are set to
            // true.
            if (SelleRiaActivity.isDownloadInProgress) {
                int flag = SpeakAndTranslateApp.DEFAULT_FLAG;
                int destLangStatus = phraseItemHolder.adapter.player.checkAvailability(phraseItem.destLang);
                if (destLangStatus == 1) {
                    phraseItem.isPlaying = true;
                }
                int sourceLangStatus = phraseItemHolder.adapter.player.checkAvailability(phraseItem.sourceLang);
                if (sourceLangStatus == 1) {
                    phraseItem.isLoading = true;
                }
            } else {
                phraseItem.isPlaying = true;
                phraseItem.isLoading = true;
            }
            // The favourite is completed when both temp files are non-empty, or both final files
            // are, or both flags are set. Example: destLang gives 1 and sourceLang does not, and
            // no files exist, so isPlaying is true and isLoading false, and the source phrase gets
            // synthesized.
            if ((file.exists() && file.length() > 0 && file2.exists() && file2.length() > 0) || ((file3.exists() && file3.length() > 0 && file4.exists() && file4.length() > 0) || (phraseItem.isPlaying && phraseItem.isLoading))) {
                // Temp audio is copied only where the temp file has content: tempSourceAudioPath
                // goes to audioFileName and tempPhraseAudioPath to sourcePhraseAudioFileName.
                if (file.exists() && file.length() > 0) {
                    ActivityRegistry.copyFile(phraseItem.tempSourceAudioPath, phraseItem.audioFileName);
                }
                if (file2.exists() && file2.length() > 0) {
                    ActivityRegistry.copyFile(phraseItem.tempPhraseAudioPath, phraseItem.sourcePhraseAudioFileName);
                }
                phraseItem.addToFavorites();
                phraseItem.favState = PhraseDefClass$AddInFavState.FAV_ON;
                if (phraseItemHolder.adapter.context != null) {
                    ActivityRegistry.updateWidgets(phraseItemHolder.adapter.context.getApplicationContext());
                }
            } else {
                // audio is missing: synthesize it first, the favourite is completed afterwards
                phraseItemHolder.adapter.selectedIndex = 2;
                // If isPlaying is false, the translated phrase is spoken into tempSourceAudioPath;
                // otherwise the source phrase is spoken into tempPhraseAudioPath. lastPosition
                // records this row.
                if (!phraseItem.isPlaying) {
                    phraseItemHolder.phrase.playingStatus = PhraseDefClass$PlayingPhraseStatus.TRANSLATED_PHRASE;
                    phraseItemHolder.adapter.player.speak(phraseItem.destPhrase, phraseItem.destLang, phraseItem.tempSourceAudioPath, false, phraseItemHolder.adapter.playerCallback);
                } else {
                    phraseItemHolder.phrase.playingStatus = PhraseDefClass$PlayingPhraseStatus.SOURCE_PHRASE;
                    phraseItemHolder.adapter.player.speak(phraseItem.sourcePhrase, phraseItem.sourceLang, phraseItem.tempPhraseAudioPath, false, phraseItemHolder.adapter.playerCallback);
                }
                phraseItemHolder.adapter.lastPosition = i2;
                phraseItem.favState = PhraseDefClass$AddInFavState.FAV_INIT;
            }
        } catch (IOException e) {
            // An IOException anywhere in the try leaves the phrase unsaved, with index -1 and
            // FAV_OFF.
            phraseItem.index = -1;
            phraseItem.favState = PhraseDefClass$AddInFavState.FAV_OFF;
        }
        // Runs on every path past kind 0, so the row shows the new favState.
        phraseItemHolder.adapter.notifyItemChanged(i2);
        dialogInterface.cancel();
    }

    public PhraseSaveClickListener(FavoriteClickListener phraseDownloadTask, int i) {
        this.kind = i;
        this.task = phraseDownloadTask;
    }
}
