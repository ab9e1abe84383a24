/*
 * Binds language rows for a dropdown list. Each FileEntry gives its row a label, speech and
 * listening icons, a flag drawable looked up by name, and an optional group header. Rows are
 * grouped by their count field, and a header is drawn wherever that value changes from the row
 * above, so the list has to be sorted with each group contiguous.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

public final class CountryListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final LayoutInflater inflater;
    public SearchQueryListener selectListener = null;

    public final ArrayList items;

    public CountryListAdapter(Context paramContext, ArrayList paramArrayList) {
        this.context = paramContext;
        this.items = paramArrayList;
        this.inflater = LayoutInflater.from(paramContext);
    }

    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        boolean drawGroupHeader;
        CountryDropdownViewHolder vh = (CountryDropdownViewHolder)viewHolder;
        // The entry is stored on the holder before the click listener is attached, so clicks act
        // on the entry currently bound.
        final FileEntry itemState = (FileEntry) this.items.get(position);
        vh.itemListener = itemState;
        ClickActionListener clickListener = new ClickActionListener(vh, 0);
        vh.contentLayout.setOnClickListener(clickListener);
        vh.countryName.setText(itemState.path);
        if (itemState.pending) {
            vh.voiceInputIcon.setBackgroundResource(R.drawable.speak_on_grey);
        } else {
            vh.voiceInputIcon.setBackgroundResource(R.drawable.speak_off_grey);
        }
        if (itemState.selected) {
            vh.ttsIcon.setBackgroundResource(R.drawable.listen_on_grey);
        } else {
            vh.ttsIcon.setBackgroundResource(R.drawable.listen_off_grey);
        }
        // The flag drawable name is the entry name with dashes turned into underscores and
        // lowercased, e.g. "en-US" becomes "en_us".
        String str = itemState.name.replace("-","_").toLowerCase(Locale.ENGLISH);
        // Resources and neighbouring items are taken from the adapter that created the holder
        CountryListAdapter adapter = vh.adapter;
        Context context = adapter.context;
        int ident = context.getResources().getIdentifier(str, "drawable", context.getPackageName());
        // This one code uses a differently named drawable instead of the derived name.
        if (str.equals("cmn_hant_tw")) {
            ident = context.getResources().getIdentifier("cmn_hant_tw_origin", "drawable", context.getPackageName());
        }
        Drawable d = context.getResources().getDrawable(ident);
        vh.countryIcon.setBackground(d);

        // Example: counts [1, 1, 0] put a header with title1 on row 0, none on row 1, and title2
        // on row 2.
        if (position == 0) {
            drawGroupHeader = true;
        } else {
            FileEntry itemStatePrevious = (FileEntry) adapter.items.get(position - 1);
            if (itemStatePrevious.count != itemState.count) {
                drawGroupHeader = true;
            } else {
                drawGroupHeader = false;
            }
        }
        if (drawGroupHeader) {
            if (itemState.count == 0) {
                vh.groupHeader.setText(
                        context.getResources().getString(R.string.selectLangsExtraTitle_title2));
            } else {
                vh.groupHeader.setText(
                        context.getResources().getString(R.string.selectLangsExtraTitle_title1));
            }
            vh.groupHeader.setVisibility(View.VISIBLE);
        } else {
            // GONE, not INVISIBLE, so recycled rows without a header take no space.
            vh.groupHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean attachToRoot = false;
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.country_listitem_dropdown, parent, attachToRoot);
        return new CountryDropdownViewHolder(this,v);
    }
}
