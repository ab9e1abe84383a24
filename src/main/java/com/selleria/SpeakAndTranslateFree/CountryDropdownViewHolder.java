/*
 * Holds the views of one country dropdown row, each looked up once by id in the constructor so
 * later binding can reuse them, together with the adapter that created the holder.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CountryDropdownViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final CountryListAdapter adapter;
    public final LinearLayout contentLayout;
    public final ImageView countryIcon;
    public final TextView countryName;
    public final TextView groupHeader;
    /**
     * Starts null and is never assigned within this class, so any code that reads it must allow
     * for null.
     */
    public FileEntry itemListener = null;
    public final ImageView ttsIcon;
    public final ImageView voiceInputIcon;

    /**
     * findViewById returns null for an id that is absent from the inflated layout, so a mismatched
     * layout leaves that field null instead of failing here.
     */
    public CountryDropdownViewHolder(CountryListAdapter countryListAdapter, View view) {
        super(view);
        this.adapter = countryListAdapter;
        this.contentLayout = (LinearLayout) view.findViewById(R.id.countryContentLayout);
        this.countryIcon = (ImageView) view.findViewById(R.id.country_icon_dropdown);
        this.voiceInputIcon = (ImageView) view.findViewById(R.id.voiceInputView_dropdown);
        this.ttsIcon = (ImageView) view.findViewById(R.id.TTSview_dropdown);
        this.countryName = (TextView) view.findViewById(R.id.country_name_dropdown);
        this.groupHeader = (TextView) view.findViewById(R.id.groupHeaderTv);
    }
}
