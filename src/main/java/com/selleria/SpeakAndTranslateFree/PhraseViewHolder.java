/*
 * Caches the child views of one phrase row so the adapter can bind a PhraseItem without searching
 * the layout again. These are the destination phrase with its language, favourite toggle and play
 * status, plus a source phrase block with its own play control and progress bar. All view lookups
 * happen once, in the constructor.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class PhraseViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView langNameView;
    public final TextView destLangPhraseView;
    public final FrameLayout addInFavLayout;
    public final ImageView addInFavImage;
    public final ProgressBar favProgressBar;
    public final FrameLayout statusTalkLayout;
    public final ImageView playImage;
    public final ProgressBar connectProgressBar;
    public final LinearLayout detailsLayout;
    public final TextView sourceLangNameView;
    public final TextView sourcePhraseView;
    public final FrameLayout sourcePhraseStatusLayout;
    public final ImageView playSourcePhraseImage;
    public final ProgressBar sourceConnectProgressBar;
    public final PhraseListAdapter adapter;
    /**
     * The only mutable field. It is not set here, so it stays null until a PhraseItem is assigned
     * to the holder.
     */
    public PhraseItem phrase;

    public PhraseViewHolder(PhraseListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // Each lookup returns null if the inflated row lacks that id, so the view passed in must
        // come from a layout containing all fourteen ids.
        this.langNameView = itemView.findViewById(R.id.langName);
        this.destLangPhraseView = itemView.findViewById(R.id.destLangPhrase);
        this.addInFavLayout = itemView.findViewById(R.id.addInFavLayout);
        this.addInFavImage = itemView.findViewById(R.id.addInFavView);
        this.favProgressBar = itemView.findViewById(R.id.progressBarFav);
        this.statusTalkLayout = itemView.findViewById(R.id.statusTalkLayout);
        this.playImage = itemView.findViewById(R.id.imagePlay);
        this.connectProgressBar = itemView.findViewById(R.id.wait_while_connect_progress_bar);
        this.detailsLayout = itemView.findViewById(R.id.detailsLayout);
        this.sourceLangNameView = itemView.findViewById(R.id.sourceLangNameTv);
        this.sourcePhraseView = itemView.findViewById(R.id.sourcePhraseTv);
        this.sourcePhraseStatusLayout = itemView.findViewById(R.id.sourcePhraseStatusTalkLayout);
        this.playSourcePhraseImage = itemView.findViewById(R.id.play_source_phrase);
        this.sourceConnectProgressBar = itemView.findViewById(R.id.wait_while_connect_source_phrase_pb);
    }
}
