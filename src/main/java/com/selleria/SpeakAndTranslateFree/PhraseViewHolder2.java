/*
 * Holds the child views of one row in the favourite-phrases list. Each view is looked up by id
 * once, in the constructor, so binding code can reuse them. A view whose type differs from its
 * cast fails at construction with a ClassCastException. The row has a category part (title, select
 * toggle, delete area) and two parallel phrase groups, source and destination, each with a flag
 * layout, language label, phrase text, status layout, play image and progress bar, plus cloud-load
 * progress and image views.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

public final class PhraseViewHolder2 extends androidx.recyclerview.widget.RecyclerView.ViewHolder
{

    /**
     * The only non-final field; the constructor does not set it, so it stays null until assigned
     * elsewhere.
     */
    public FavoriteItemState selectionListener;
    /**
     * Adapter passed in at creation and kept for use by the row.
     */
    public final FavoriteAdapter adapter;
    public final FrameLayout deleteLayout;
    public final TextView categoryTitle;
    public final FrameLayout selectCatLayout;
    public final ToggleButton selectCatSpinner;
    /**
     * Source-side views; the dest fields below mirror them one to one.
     */
    public final FrameLayout sourceFlagLayout;
    public final TextView sourceLangText;
    public final TextView sourceLangListPhrase;
    public final FrameLayout sourceStatusLayout;
    public final ImageView sourcePlayImage;
    public final ProgressBar sourceProgress;
    public final FrameLayout destFlagLayout;
    public final TextView destLangText;
    public final TextView destLangListPhrase;
    public final FrameLayout destStatusLayout;
    public final ImageView destPlayImage;
    public final ProgressBar destProgress;
    /**
     * The cloud-load progress bar and image are separate from the per-side status views.
     */
    public final ProgressBar cloudLoadProgress;
    public final ImageView cloudLoadImage;

    public PhraseViewHolder2(FavoriteAdapter favoriteadapter, View view)
    {
        super(view);
        adapter = favoriteadapter;
        deleteLayout = (FrameLayout)view.findViewById(R.id.deleteLayout);
        LinearLayout linearlayout = (LinearLayout)view.findViewById(R.id.catLayout);
        categoryTitle = (TextView)view.findViewById(R.id.categoryTitle);
        selectCatLayout = (FrameLayout)view.findViewById(R.id.selectCatLayout);
        selectCatSpinner = (ToggleButton)view.findViewById(R.id.selectCatSpinner);
        LinearLayout linearlayout1 = (LinearLayout)view.findViewById(R.id.sourcePhraseLayout);
        sourceFlagLayout = (FrameLayout)view.findViewById(R.id.langSourceFlagLayout);
        sourceLangText = (TextView)view.findViewById(R.id.sourceLangText);
        sourceLangListPhrase = (TextView)view.findViewById(R.id.sourceLangListPhrase);
        sourceStatusLayout = (FrameLayout)view.findViewById(R.id.statusSourcePhraseTalkLayout);
        sourcePlayImage = (ImageView)view.findViewById(R.id.imageSourcePhrasePlay);
        sourceProgress = (ProgressBar)view.findViewById(R.id.wait_while_sourcePhrase_fileGetted_pb);
        destFlagLayout = (FrameLayout)view.findViewById(R.id.langDestFlagLayout);
        destLangText = (TextView)view.findViewById(R.id.destLangText);
        destLangListPhrase = (TextView)view.findViewById(R.id.destLangListPhrase);
        destStatusLayout = (FrameLayout)view.findViewById(R.id.statusTalkLayout);
        destPlayImage = (ImageView)view.findViewById(R.id.imagePlay);
        destProgress = (ProgressBar)view.findViewById(R.id.wait_while_destPhrase_fileGetted_pb);
        cloudLoadProgress = (ProgressBar)view.findViewById(R.id.loadInCloudStatePb);
        cloudLoadImage = (ImageView)view.findViewById(R.id.loadInCloudStateIm);
    }
}
