/*
 * Handles a click on a phrase row in a list backed by holder.adapter, choosing the behavior by
 * mode. Modes 0 and 1 both toggle the row's details panel, using item.isDownloaded as the open
 * flag and swapping the drawable below langNameView. Any other mode manages the phrase's favorite
 * status. A phrase in FAV_ON is removed from the static SelleRiaActivity.favoriteEntries list,
 * with its entry passed to deleteFavorite and its two audio files deleted. Any other state opens a
 * category dialog whose buttons are handled by PhraseSaveClickListener. The item, holder and
 * position are fixed when the listener is built, so each row needs its own instance.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

public final class FavoriteClickListener implements View.OnClickListener {
    public final int mode;
    public final PhraseItem item;
    public final PhraseViewHolder holder;
    /**
     * Row index given to notifyItemChanged; it is the index at construction time, not looked up
     * again at click time.
     */
    public final int position;

    public FavoriteClickListener(PhraseViewHolder holder2, PhraseItem item2, int position2, int mode2) {
        this.mode = mode2;
        this.holder = holder2;
        this.item = item2;
        this.position = position2;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case (0):
                // Toggle the details panel of the item
                if (this.item.isDownloaded) {
                    this.item.isDownloaded = false;
                    this.holder.detailsLayout.setVisibility(View.GONE);
                    // The drawable goes below langNameView, and passing null clears the other
                    // three sides.
                    this.holder.langNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, this.holder.adapter.context.getResources().getDrawable(R.drawable.details_normal));
                } else {
                    this.item.isDownloaded = true;
                    this.holder.detailsLayout.setVisibility(View.VISIBLE);
                    this.holder.langNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, this.holder.adapter.context.getResources().getDrawable(R.drawable.details_pressed));
                }
                // Tells the adapter the row changed, after the item flag and the views were
                // already updated directly.
                this.holder.adapter.notifyItemChanged(this.position);
                break;
            case (1):
                // Toggle the details panel of the item
                if (this.item.isDownloaded) {
                    this.item.isDownloaded = false;
                    this.holder.detailsLayout.setVisibility(View.GONE);
                    this.holder.langNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, this.holder.adapter.context.getResources().getDrawable(R.drawable.details_normal));
                } else {
                    this.item.isDownloaded = true;
                    this.holder.detailsLayout.setVisibility(View.VISIBLE);
                    this.holder.langNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, this.holder.adapter.context.getResources().getDrawable(R.drawable.details_pressed));
                }
                this.holder.adapter.notifyItemChanged(this.position);
                break;
            default:
                // Clicks do nothing while the item is still FAV_INIT or while adapter.lastPosition
                // is anything other than -1.
                if (this.item.favState != PhraseDefClass$AddInFavState.FAV_INIT && this.holder.adapter.lastPosition == -1) {
                    if (this.item.favState == PhraseDefClass$AddInFavState.FAV_ON) {
                        // Remove the phrase from the favorites and delete its audio files
                        int idx = -1;
                        if (SelleRiaActivity.favoriteEntries != null) {
                            // A match needs sourcePhrase, sourceLang, destPhrase and destLang of
                            // the item all non-null and equal to the entry's. The first match
                            // wins, and idx stays -1 if the list is null or nothing matches.
                            for (int i = 0; i < SelleRiaActivity.favoriteEntries.size(); i++) {
                                FavoriteListInfClassV2 entry = (FavoriteListInfClassV2) SelleRiaActivity.favoriteEntries.get(i);
                                if (entry != null && this.item.sourcePhrase != null && this.item.sourcePhrase.equals(entry.sourcePhrase) && this.item.sourceLang != null && this.item.sourceLang.equals(entry.sourceLang) && this.item.destPhrase != null && this.item.destPhrase.equals(entry.destPhrase) && this.item.destLang != null && this.item.destLang.equals(entry.destLang)) {
                                    idx = i;
                                    break;
                                }
                            }
                        }
                        if (idx >= 0) {
                            // The entry is read at idx before removal, so deleteFavorite receives
                            // the same object that the next line takes out of the list.
                            SelleRiaActivity.deleteFavorite((FavoriteListInfClassV2) SelleRiaActivity.favoriteEntries.get(idx));
                            SelleRiaActivity.favoriteEntries.remove(idx);
                            // The files are deleted only when a list entry was found, and each one
                            // only if it exists.
                            File audioFile = new File(this.item.audioFileName);
                            if (audioFile.exists()) {
                                audioFile.delete();
                            }
                            File sourceAudioFile = new File(this.item.sourcePhraseAudioFileName);
                            if (sourceAudioFile.exists()) {
                                sourceAudioFile.delete();
                            }
                        }
                        // Whether or not an entry was found, the item ends in FAV_OFF and the row
                        // is refreshed.
                        this.item.favState = PhraseDefClass$AddInFavState.FAV_OFF;
                        this.holder.adapter.notifyItemChanged(this.position);
                        Context context = this.holder.adapter.context;
                        if (context != null) {
                            // Widgets are refreshed with the application context, and only when
                            // the adapter has a context.
                            ActivityRegistry.updateWidgets(context.getApplicationContext());
                            return;
                        }
                        return;
                    }
                    // Ask for the category to save the phrase in
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.holder.adapter.context);
                    builder.setTitle(R.string.categoryActivitySelectTitle);
                    builder.setCancelable(true);
                    builder.setIcon(R.drawable.logo_mini);
                    builder.setNegativeButton(R.string.cancelTitle, new PhraseSaveClickListener(this, 0));
                    // Item 0 is preselected. A choice goes to a PhraseSaveClickListener with mode
                    // 1 and cancel to one with mode 0, and both are handed this listener.
                    builder.setSingleChoiceItems(R.array.CategoryTypeArrayForLocalList, 0, new PhraseSaveClickListener(this, 1));
                    builder.show();
                    return;
                }
                return;
        }
    }
}
