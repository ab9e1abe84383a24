/*
 * Loads saved photo translations from the local database in the background and shows them in a
 * PhotoTranslateListActivity. onPreExecute swaps the list for a loading status. doInBackground
 * turns the table rows into SampledBitmapLoader items. onPostExecute copies them into photoItems,
 * refreshes the adapter and picks what the status area shows. The activity is held weakly and each
 * step checks it first, so a collected activity skips the UI work.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.google.android.gms.internal.ads.xc0;
import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import evtaVio.TranslatedTextContent;

public final class LoadPhotoHistoryTask extends AsyncTaskHost {

    /**
     * Must be set before execute; when it is null no rows are read and only the static task
     * reference is cleared.
     */
    public WeakReference activityRef;
    /**
     * Filled in the background, handed to the activity in onPostExecute, then cleared.
     */
    public final ArrayList results = new ArrayList();

    public final Object doInBackground(Object[] paramArrayOfVoid) {
        if (activityRef != null) {
            if (activityRef.get() == null)
                return null;
            // The database helper is a shared static created on first use from the application
            // context; the same object is the lock below, so access through it is serialized.
            if (SelleRiaActivity.adRequestHelper == null) {
                Context ctx = ((PhotoTranslateListActivity)activityRef.get()).getApplicationContext();
                SelleRiaActivity.adRequestHelper = new xc0(ctx,"ListsDB",2);
            }
            synchronized (SelleRiaActivity.adRequestHelper) {
                SQLiteDatabase db = SelleRiaActivity.adRequestHelper.getWritableDatabase();
                if (db == null)
                    return null;
                // When the table can't be ensured, the task ends with no results.
                if (!ActivityRegistry.ensurePhotoTranslationTable(db))
                    return null;
                // endTransaction in the finally block runs even if the query or a JSON parse
                // throws.
                db.beginTransaction();
                try {
                    int i;
                    Cursor c = db.query("photoTranslationResultsTable", null, null, null, null, null, null);
                    if (c != null && c.getCount() > 0) {
                        if (activityRef != null && activityRef.get() != null)
                            if (c.moveToFirst()) {
                                // The column index is read once; each row holds one JSON string,
                                // which is parsed into a TranslatedTextContentInf.
                                i = c.getColumnIndex("photoTranslateContentInfJSONinterpretationStr");
                                do {
                                    String string = c.getString(i);
                                    Gson gson = new Gson();
                                    TranslatedTextContent.TranslatedTextContentInf photo = gson.fromJson(string, TranslatedTextContent.TranslatedTextContentInf.class);
                                    // In a do-while, continue jumps to the moveToNext test, so
                                    // rows with no path, a missing file or an empty file are
                                    // skipped without stopping the loop.
                                    if (photo.imageFullFilePath == null || photo.imageFullFilePath.equals(""))
                                        continue;
                                    File f = new File(photo.imageFullFilePath);
                                    if (!f.exists())
                                        continue;
                                    if (f.length() <= 0)
                                        continue;
                                    // Each item goes to index 0, so the list ends in reverse row
                                    // order: rows A, B, C give C, B, A.
                                    results.add(0, new SampledBitmapLoader(photo, ((PhotoTranslateListActivity)activityRef.get()).thumbnailSize));
                                } while(c.moveToNext());
                            }
                    }
                    if (c != null)
                        c.close();
                } finally {
                    db.endTransaction();
                }
            }
        }
        return null;
    }

    public final void onPostExecute(Object paramVoid) {
        if (activityRef != null && activityRef.get() != null) {
            // Pairs with the applyScreenOrientation call in onPreExecute.
            ActivityRegistry.applyAutoOrientation((Activity)activityRef.get());
            if (activityRef.get() != null && ((PhotoTranslateListActivity)activityRef.get()).photoItems == null)
                ((PhotoTranslateListActivity)activityRef.get()).photoItems = new ArrayList();
            ((PhotoTranslateListActivity)activityRef.get()).photoItems.clear();
            ((PhotoTranslateListActivity)activityRef.get()).photoItems.addAll(results);
            if (((PhotoTranslateListActivity)activityRef.get()).photoAdapter != null)
                ((PhotoTranslateListActivity)activityRef.get()).photoAdapter.notifyDataSetChanged();
            ((PhotoTranslateListActivity)activityRef.get()).photoListView.setVisibility(View.VISIBLE);
            ((PhotoTranslateListActivity)activityRef.get()).statusLayout.setVisibility(View.INVISIBLE);
            ((PhotoTranslateListActivity)activityRef.get()).loaded = true;
            // When restored is false, an empty adapter gets the no-records text with the progress
            // hidden; otherwise the status area is hidden and reset to the loading text with the
            // progress visible.
            if (((PhotoTranslateListActivity)activityRef.get()).restored == false &&
                    ((PhotoTranslateListActivity)activityRef.get()).photoAdapter != null &&
                    ((PhotoTranslateListActivity)activityRef.get()).photoAdapter.getItemCount() == 0) {
                ((PhotoTranslateListActivity)activityRef.get()).statusLayout.setVisibility(View.VISIBLE);
                ((PhotoTranslateListActivity)activityRef.get()).statusText.setText(((PhotoTranslateListActivity)activityRef.get())
                        .getResources().getString(R.string.noPhotoRecordsFoundTitle));
                ((PhotoTranslateListActivity)activityRef.get()).statusProgress.setVisibility(View.GONE);
            } else {
                if (((PhotoTranslateListActivity)activityRef.get()).restored == false &&
                        ((PhotoTranslateListActivity)activityRef.get()).photoAdapter != null &&
                        ((PhotoTranslateListActivity)activityRef.get()).photoAdapter.getItemCount() > 0) {
                    ((PhotoTranslateListActivity)activityRef.get()).statusLayout.setVisibility(View.INVISIBLE);
                    ((PhotoTranslateListActivity) activityRef.get()).statusText.setText(((PhotoTranslateListActivity) activityRef.get())
                            .getResources().getString(R.string.nav_reserveCloudLoadActivityLoadingStatusTitle));
                    ((PhotoTranslateListActivity) activityRef.get()).statusProgress.setVisibility(View.VISIBLE);
                }
            }
            // Cleared only after addAll has copied the items, so the activity's list keeps them.
            this.results.clear();
        }
        // Cleared even when the activity is gone.
        PhotoTranslateListActivity.photoLoadTask = null;
    }

    public final void onPreExecute() {
        if (this.activityRef != null && this.activityRef.get() != null) {
            // Before the background work starts, the list is hidden and the loading status is
            // shown, and loaded stays false until onPostExecute.
            ActivityRegistry.applyScreenOrientation((Activity)this.activityRef.get());
            ((PhotoTranslateListActivity)this.activityRef.get()).photoListView.setVisibility(View.INVISIBLE);
            ((PhotoTranslateListActivity)this.activityRef.get()).statusLayout.setVisibility(View.VISIBLE);
            ((PhotoTranslateListActivity)this.activityRef.get())
                    .statusText.setText(((PhotoTranslateListActivity)this.activityRef
                            .get()).getResources()
                            .getString(R.string.nav_reserveCloudLoadActivityLoadingStatusTitle));
            ((PhotoTranslateListActivity)this.activityRef.get()).statusProgress.setVisibility(View.VISIBLE);
            ((PhotoTranslateListActivity)this.activityRef.get()).loaded = false;
        }
    }
}
