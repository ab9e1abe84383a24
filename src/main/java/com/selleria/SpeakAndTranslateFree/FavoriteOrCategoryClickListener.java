/*
 * One click listener serves two actions, selected by actionIndex: 0 asks for confirmation before
 * deleting a favourite phrase, and any other value opens a single-choice category picker. Both
 * dialogs are built on the adapter's context and route their buttons to helper listeners whose
 * integer argument tells which button fired.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class FavoriteOrCategoryClickListener implements View.OnClickListener {
    public final PhraseViewHolder2 owner;
    public final int actionIndex;

    public FavoriteOrCategoryClickListener(PhraseViewHolder2 owner, int actionIndex) {
        this.actionIndex = actionIndex;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionIndex) {
            case 0:
                AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this.owner.adapter.context);
                confirmBuilder.setIcon(R.drawable.ic_star_favorite_30dp);
                confirmBuilder.setTitle(this.owner.adapter.context.getResources().getString(R.string.confirmActionTitle));
                confirmBuilder.setMessage(this.owner.adapter.context.getResources().getString(R.string.confirmFavPhraseDelete));
                // OK passes 1 and Cancel passes 0 to the same DeletePhraseClickListener class.
                confirmBuilder.setPositiveButton(this.owner.adapter.context.getResources().getString(R.string.okTitle), new DeletePhraseClickListener(this, 1));
                confirmBuilder.setNegativeButton(this.owner.adapter.context.getResources().getString(R.string.cancelTitle), new DeletePhraseClickListener(this, 0));
                confirmBuilder.show();
                return;
            default:
                AlertDialog.Builder categoryBuilder = new AlertDialog.Builder(this.owner.adapter.context);
                categoryBuilder.setTitle(this.owner.adapter.context.getResources().getString(R.string.categoryActivitySelectTitle));
                categoryBuilder.setCancelable(true);
                categoryBuilder.setIcon(R.drawable.logo_mini);
                categoryBuilder.setNegativeButton(R.string.cancelTitle, new FavoriteCategoryDialogListener(this, 0));
                // The current categoryIdx is preselected, and an index of -1 shows no item
                // checked. Choosing an item goes to FavoriteCategoryDialogListener with 1, while
                // the negative button uses 0.
                categoryBuilder.setSingleChoiceItems(R.array.CategoryTypeArrayForLocalList, this.owner.selectionListener.info.categoryIdx, new FavoriteCategoryDialogListener(this, 1));
                categoryBuilder.show();
                return;
        }
    }
}
