package com.selleria.SpeakAndTranslateFree;

import android.view.View;

import com.google.android.gms.internal.ads.jk0;

/**
 * Click listener for a phrase row. actionIndex 0 asks to confirm removing the favorite; any other
 * value opens the category list.
 */
public final class FavoriteOrCategoryClickListener implements View.OnClickListener {
    public final PhraseListItem owner;
    public final int actionIndex;

    public FavoriteOrCategoryClickListener(PhraseListItem owner, int actionIndex) {
        this.actionIndex = actionIndex;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionIndex) {
            case 0:
                jk0 confirmBuilder = new jk0(this.owner.adapter.context);
                confirmBuilder.q(R.drawable.ic_star_favorite_30dp);
                confirmBuilder.z(this.owner.adapter.context.getResources().getString(R.string.confirmActionTitle));
                confirmBuilder.u(this.owner.adapter.context.getResources().getString(R.string.confirmFavPhraseDelete));
                // The okTitle and cancelTitle buttons share DeletePhraseClickListener and are told
                // apart by indexes 1 and 0.
                confirmBuilder.x(this.owner.adapter.context.getResources().getString(R.string.okTitle), new DeletePhraseClickListener(this, 1));
                confirmBuilder.w(this.owner.adapter.context.getResources().getString(R.string.cancelTitle), new DeletePhraseClickListener(this, 0));
                confirmBuilder.A();
                return;
            default:
                jk0 categoryBuilder = new jk0(this.owner.adapter.context);
                androidx.appcompat.app.j_2 dialogParams = (androidx.appcompat.app.j_2) categoryBuilder.d;
                categoryBuilder.z(this.owner.adapter.context.getResources().getString(R.string.categoryActivitySelectTitle));
                dialogParams.l = true;
                categoryBuilder.q(R.drawable.logo_mini);
                categoryBuilder.v(new FavoriteCategoryDialogListener(this, 0));
                // The favorite's current categoryIdx is preselected. The two
                // FavoriteCategoryDialogListener instances are distinguished by indexes 0 and 1.
                categoryBuilder.y(R.array.CategoryTypeArrayForLocalList, this.owner.selectionListener.favoriteEntry.categoryIdx, new FavoriteCategoryDialogListener(this, 1));
                categoryBuilder.A();
                return;
        }
    }
}
