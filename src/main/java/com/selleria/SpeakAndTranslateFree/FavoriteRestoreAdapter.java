/*
 * Binds a list of favourites into rows of the restore screen's RecyclerView. onCreateViewHolder
 * inflates a row layout with the activity's inflater, and Row looks up its four text views once.
 * onBindViewHolder then fills them from the entry at the row's position, shortening both language
 * codes with FavoriteAdapter.shortLabel. The adapter keeps the caller's list object itself, so
 * later changes to it show only after the caller notifies the adapter.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists the favourites found in the cloud backup before they are restored.
 */
public final class FavoriteRestoreAdapter extends RecyclerView.Adapter<FavoriteRestoreAdapter.Row> {
    public final FavoriteRestoreActivity activity;
    /**
     * Raw list: every entry must be a FavoriteListInfClassV2, or the cast in onBindViewHolder
     * throws ClassCastException.
     */
    public final ArrayList items;

    public FavoriteRestoreAdapter(FavoriteRestoreActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Looks up the text views once per inflated row, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    public static final class Row extends RecyclerView.ViewHolder {
        public final TextView sourceLangText;
        public final TextView sourcePhrase;
        public final TextView destLangText;
        public final TextView destPhrase;

        public Row(View view) {
            super(view);
            this.sourceLangText = view.findViewById(R.id.sourceLangText);
            this.sourcePhrase = view.findViewById(R.id.sourceLangListPhrase);
            this.destLangText = view.findViewById(R.id.destLangText);
            this.destPhrase = view.findViewById(R.id.destLangListPhrase);
        }
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout parameters from the list
        // while leaving RecyclerView to attach the view itself.
        return new Row(LayoutInflater.from(this.activity).inflate(R.layout.favorite_restore_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        FavoriteListInfClassV2 favorite = (FavoriteListInfClassV2) this.items.get(position);
        // Only the source label gets a trailing colon; the destination label is shown as
        // shortLabel returns it.
        row.sourceLangText.setText(FavoriteAdapter.shortLabel(favorite.sourceLang) + ":");
        row.sourcePhrase.setText(favorite.sourcePhrase);
        row.destLangText.setText(FavoriteAdapter.shortLabel(favorite.destLang));
        row.destPhrase.setText(favorite.destPhrase);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
