/*
 * Handles a tap on a history row that shows a photo translation, using the row's holder and its
 * HistoryAdapter; the adapter's selection mode decides whether the tap toggles the row or opens
 * the photo screen.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

/**
 * Tap on a saved photo translation: while photos are being selected it toggles this one; otherwise
 * it opens the translation on the photo screen (request 787).
 */
public final class PhotoClickListener implements View.OnClickListener {
    public final HistoryItemViewHolder holder;

    public PhotoClickListener(HistoryItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        HistoryAdapter adapter = this.holder.adapter;
        if (adapter.selectionMode) {
            // XOR with true flips the flag, so a second tap undoes the first.
            this.holder.itemData.decoded ^= true;
            // The listener is cast to PhotoSelectionListener, so any other type set as
            // adapter.listener throws ClassCastException here.
            if (adapter.listener != null) {
                ((PhotoSelectionListener) adapter.listener).onSelectionChanged(this.holder.position);
            }
            return;
        }
        Intent intent = new Intent(adapter.activity, PhotoTranslateActivity.class);
        intent.putExtra("INPUT_LANG1", this.holder.itemData.content.sourceLang);
        intent.putExtra("INPUT_LANG2", this.holder.itemData.content.destLang);
        // The whole content goes as Gson JSON so the photo screen can rebuild the same object; the
        // two languages are also sent as separate extras.
        intent.putExtra("ALREADY_EXISTED_PHOTO_CONTENT", new Gson().toJson(this.holder.itemData.content));
        // The result comes back to adapter.activity's onActivityResult with request code 787.
        adapter.activity.startActivityForResult(intent, 787);
    }
}
