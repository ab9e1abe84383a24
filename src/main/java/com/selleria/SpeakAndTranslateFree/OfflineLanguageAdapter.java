/*
 * RecyclerView adapter that lists offline language items, each with its display name and a status
 * icon. It keeps the list by reference, so rows show whatever that list holds when RecyclerView
 * rebinds them. Each row's frame gets a ClickActionListener tied to its holder.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class OfflineLanguageAdapter extends RecyclerView.Adapter {
    public ArrayList items = null;
    public LanguageListListener listener = null;
    public final LayoutInflater inflater;

    public OfflineLanguageAdapter(Context context, ArrayList items) {
        this.items = items;
        Typeface.createFromAsset(context.getAssets(), "fonts/gothic.TTF");
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    // Items are shown in reverse order of the list.
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        OfflineLanguageViewHolder holder = (OfflineLanguageViewHolder) h;
        ArrayList items = this.items;
        // The index is mirrored: with 5 items, position 0 binds element 4 and position 4 binds
        // element 0.
        LanguageItem item = (LanguageItem) items.get((items.size() - 1) - i);
        items.size();
        holder.item = item;
        SpeechRecognizerOffline$OfflineLanguageContent content = item.content;
        // The item's code is first turned back into a key of languageCodeMap, and that key picks
        // the short name shown.
        CharSequence name = (CharSequence) SelleRiaActivity.codeToSimpleName.get(SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap,
                item.code));
        holder.offlineTv.setText(name);
        holder.offlineFrame.setOnClickListener(new ClickActionListener(holder, 1));
        // Holders are reused, so all three views go back to the plain icon state before the checks
        // below change them.
        View progressBar = holder.progressBar;
        progressBar.setVisibility(View.GONE);
        ImageView offlineImage = holder.offlineImage;
        offlineImage.setVisibility(View.VISIBLE);
        View updateTv = holder.updateTv;
        updateTv.setVisibility(View.GONE);
        // A download in progress outranks everything and shows only the spinner. A downloaded
        // package shows the update or delete icon. Anything else shows the download icon.
        if (content.isModelDownloadingNow) {
            progressBar.setVisibility(View.VISIBLE);
            offlineImage.setVisibility(View.GONE);
        } else if (content.isPackageDownloaded) {
            if (content.isUpdateAvailable) {
                offlineImage.setImageResource(R.drawable.ic_update_black_24dp);
                updateTv.setVisibility(View.VISIBLE);
            } else {
                offlineImage.setImageResource(R.drawable.ic_delete_black_24dp);
            }
        } else {
            offlineImage.setImageResource(R.drawable.ic_file_download_black_24dp);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = this.inflater.inflate(R.layout.offline_language_descr_list_item, parent, false);
        return new OfflineLanguageViewHolder(this, itemView);
    }
}
