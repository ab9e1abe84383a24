/*
 * Holds the views of one history row in a RecyclerView. The constructor looks up the detail
 * layout, photo, both language labels, time label and selection frame once, so they can be reused
 * for every bind without repeated findViewById calls.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HistoryItemViewHolder extends RecyclerView.ViewHolder 
{ 
    public final HistoryAdapter adapter; 
    /**
     * Per-row data. The constructor does not assign it, so it stays null until it is set from
     * outside, as position stays 0.
     */
    public SampledBitmapLoader itemData; 
    public int position; 

    public final LinearLayout detailLayout;
    public final ImageView translatedPhoto;
    public final TextView lang1Label, lang2Label, timeLabel;
    public final FrameLayout selectImageFrame;

    public HistoryItemViewHolder(HistoryAdapter adapter, View view) 
    { 
        super(view); 
        this.adapter = adapter; 
        detailLayout = (LinearLayout) view.findViewById(R.id.openDetailLayout);
        translatedPhoto = (ImageView) view.findViewById(R.id.translatedPhotoImage);
        lang1Label = (TextView) view.findViewById(R.id.lang1Tv);
        lang2Label = (TextView) view.findViewById(R.id.lang2Tv);
        timeLabel = (TextView) view.findViewById(R.id.itemTimeTextView);
        selectImageFrame = (FrameLayout) view.findViewById(R.id.selectImageFrame);
        ImageView selectImageView = (ImageView) view.findViewById(R.id.selectImageView);
    }
}
