/*
 * Holds the views of one row in OfflineLanguageAdapter's list. The constructor looks up the label,
 * update notice, frame, image and progress bar by id once, so each later bind can reuse them.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class OfflineLanguageViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final OfflineLanguageAdapter adapter;
    /**
     * Not final and not set here; it stays null until the adapter assigns the row's LanguageItem.
     */
    public LanguageItem item;
    public final TextView offlineTv;
    public final TextView updateTv;
    public final FrameLayout offlineFrame;
    public final ImageView offlineImage;
    public final ProgressBar progressBar;

    public OfflineLanguageViewHolder(OfflineLanguageAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        offlineTv = (TextView) view.findViewById(R.id.languageOfflineTv);
        offlineFrame = (FrameLayout) view.findViewById(R.id.languageOfflineFrame);
        progressBar  = (ProgressBar) view.findViewById(R.id.progressOfflineLanguage);
        offlineImage = (ImageView) view.findViewById(R.id.languageOfflineImage);
        updateTv = (TextView) view.findViewById(R.id.updateAvailableTv);
    }
}
