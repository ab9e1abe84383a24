/*
 * Handles the buttons of a photo-delete dialog through the PhotoSelectionListener reached via
 * owner.target. Mode 0 collects the checked adapter rows and, for each one, deletes the image file
 * and database row and removes it from the adapter. It then shows the empty-state message once no
 * photos remain, and ends the selection action mode. Any other mode only ends the action mode.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseBooleanArray;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

public final class PhotoDeleteClickListener implements DialogInterface.OnClickListener {
    public final com.selleria.SpeakAndTranslateFree.ActivityCallback owner;
    public final int mode;

    public PhotoDeleteClickListener(com.selleria.SpeakAndTranslateFree.ActivityCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
    switch (mode) {
        case 0: {
            HistoryAdapter photoAdapter = ((com.selleria.SpeakAndTranslateFree.PhotoSelectionListener)owner.target)
                    .activity.photoAdapter;

            // The checked states are keyed by adapter position, so all selected items are gathered
            // first; removing them inside this loop would shift the positions of later keys.
            // Positions stored with a false value are skipped.
            SparseBooleanArray selectedItemsPositionAndStateArr = photoAdapter.getCheckedStates();

            ArrayList<SampledBitmapLoader> selectedPhotosList = new ArrayList<>();

            int firstChangedIdx = -1;

            for (int i_1 = 0; i_1 < selectedItemsPositionAndStateArr.size(); i_1++) {
                if (selectedItemsPositionAndStateArr.valueAt(i_1)) {
                    if (firstChangedIdx < 0) {
                        firstChangedIdx = i_1;
                    }

                    SampledBitmapLoader data =
                            (SampledBitmapLoader) photoAdapter.items.get(
                                    selectedItemsPositionAndStateArr.keyAt(i_1));
                    selectedPhotosList.add(data);
                }
            }

            for (int i_1 = 0; i_1 < selectedPhotosList.size(); i_1++) {
                SampledBitmapLoader selectedItemData = selectedPhotosList.get(i_1);

                // A null or empty path skips the file step, but the database row and the list
                // entry are still removed.
                if (selectedItemData.content.imageFullFilePath != null &&
                        !selectedItemData.content.imageFullFilePath.equals("")) {
                    File imageFile = new File(selectedItemData.content.imageFullFilePath);
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                }

                // The row whose _id equals uniqId is deleted while holding the helper's lock,
                // which serializes the delete with other code that synchronizes on the same
                // helper. The delete is skipped when the helper is null or the adapter list is
                // empty.
                if (SelleRiaActivity.adRequestHelper != null) {
                    if (photoAdapter.items != null && photoAdapter.items.size() > 0) {
                        synchronized (SelleRiaActivity.adRequestHelper) {
                            SQLiteDatabase db =
                                    SelleRiaActivity.adRequestHelper.getWritableDatabase();
                            if (db != null) {
                                db.delete(
                                        "photoTranslationResultsTable",
                                        "_id = " + selectedItemData.content.uniqId,
                                        null);
                            }
                        }
                    }
                }

                // The index is looked up again for each item because earlier removals shift later
                // positions. For example, after item 2 is removed, the item that was at 5 sits at
                // 4 and is notified there.
                if (photoAdapter.items.contains(selectedItemData)) {
                    int idx = photoAdapter.items.indexOf(selectedItemData);
                    photoAdapter.items.remove(selectedItemData);
                    if (idx >= 0) {
                        photoAdapter.notifyItemRemoved(idx);
                    }
                }
            }

            int curValidPhotoCount = 0;

            // The empty state is checked only once the activity reports loaded, and it counts with
            // getPhotoCount rather than the list size. With ads enabled, photoItems is also
            // cleared and the whole adapter refreshed.
            if (((com.selleria.SpeakAndTranslateFree.PhotoSelectionListener) owner.target)
                    .activity.loaded) {
                curValidPhotoCount = ((com.selleria.SpeakAndTranslateFree.PhotoSelectionListener)owner.target)
                        .activity.photoAdapter.getPhotoCount();

                if (curValidPhotoCount == 0) {
                    if (((com.selleria.SpeakAndTranslateFree.PhotoSelectionListener)owner.target)
                            .activity.photoAdapter.adsEnabled) {
                        ((com.selleria.SpeakAndTranslateFree.PhotoSelectionListener)owner.target)
                                .activity.photoItems.clear();
                        ((com.selleria.SpeakAndTranslateFree.PhotoSelectionListener)owner.target)
                                .activity.photoAdapter.notifyDataSetChanged();
                    }

                    // The message appears only if all three status views exist; the progress view
                    // is hidden so that only the no-records text shows.
                    if (((com.selleria.SpeakAndTranslateFree.PhotoSelectionListener)owner.target)
                            .activity.statusLayout != null &&
                            ((com.selleria.SpeakAndTranslateFree.PhotoSelectionListener)owner.target)
                                    .activity.statusText != null &&
                            ((com.selleria.SpeakAndTranslateFree.PhotoSelectionListener)owner.target)
                                    .activity.statusProgress != null) {
                        ((com.selleria.SpeakAndTranslateFree.PhotoSelectionListener)owner.target)
                                .activity.statusLayout.setVisibility(View.VISIBLE);
                        ((com.selleria.SpeakAndTranslateFree.PhotoSelectionListener)owner.target)
                                .activity.statusText.setText(
                                ((com.selleria.SpeakAndTranslateFree.PhotoSelectionListener)owner.target)
                                        .activity.getResources().getString(
                                                R.string.noPhotoRecordsFoundTitle));
                        ((com.selleria.SpeakAndTranslateFree.PhotoSelectionListener)owner.target)
                                .activity.statusProgress.setVisibility(View.GONE);
                    }
                }
            }

            // Finishing the action mode ends selection once deletion is done.
            if (((com.selleria.SpeakAndTranslateFree.PhotoSelectionListener)owner.target)
                    .activity.actionMode != null) {
                ((com.selleria.SpeakAndTranslateFree.PhotoSelectionListener)owner.target)
                        .activity.actionMode.finish();
            }

            break;
        }
        // Other buttons leave all data untouched and only exit selection.
        default: {
            if (((com.selleria.SpeakAndTranslateFree.PhotoSelectionListener)owner.target)
                    .activity.actionMode != null) {
                ((com.selleria.SpeakAndTranslateFree.PhotoSelectionListener)owner.target)
                        .activity.actionMode.finish();
            }
            break;
        }
    }
}
}
