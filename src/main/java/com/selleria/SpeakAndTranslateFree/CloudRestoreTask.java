/*
 * Runs a favourites backup off the main thread. doInBackground serializes a snapshot to a local
 * file, uploads it to Dropbox or Google Drive according to the stored server index, and always
 * deletes the file. On success it also updates each favourite's cloud state in memory and in the
 * database. onPostExecute then removes the task from FavoriteActivity.runningCloudTasks and, if an
 * activity is attached and alive, shows a toast with the result and reloads the list. The Boolean
 * result is the only link between the two steps.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.dropbox.core.v2.files.WriteMode;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;

import gdriverest.DriveServiceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Backs the favourites up to the selected cloud (CLOUD_SERVER_IDX_PREF 0 Dropbox, 1 Google Drive):
 * reservedFavList.dat with one JSON favourite per line, the file CloudLoadTask restores. On success
 * every favourite is marked as stored there (state 2), in memory and in favListTable. activity may
 * be null (autosync) or replaced while the task runs.
 */
public final class CloudRestoreTask extends AsyncTaskHost {
    /**
     * Not final, so a new screen can attach itself; null means there is no toast or reload at the
     * end.
     */
    public FavoriteActivity activity;
    public final Context context;
    public final ArrayList favorites;

    public CloudRestoreTask(FavoriteActivity activity, Context context, ArrayList favorites) {
        this.activity = activity;
        this.context = context;
        // Copied, so changes to the caller's list during the upload do not alter what is written
        // or marked.
        this.favorites = new ArrayList(favorites);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        int cloudServerIdx = preferences.getInt("CLOUD_SERVER_IDX_PREF", 0);
        File listFile = new File(ActivityRegistry.getReservedFavListPath(this.context));
        try {
            // UTF-8 keeps non-Latin phrases intact, and each line holds one favourite serialized
            // by Gson.
            Writer writer = new OutputStreamWriter(new FileOutputStream(listFile), "UTF-8");
            Gson gson = new Gson();
            for (Object favorite : this.favorites) {
                writer.write(gson.toJson(favorite) + "\n");
            }
            // Closed before the upload so all text is flushed to the file.
            writer.close();
            if (cloudServerIdx == 0) {
                String accessToken = preferences.getString("access-token", null);
                // No stored token means not connected; the finally block still deletes the file.
                if (accessToken == null) {
                    return false;
                }
                // Builds the shared client only if none exists yet.
                com.google.android.gms.internal.mlkit_vision_common.t8_2.k(this.context, accessToken);
                InputStream in = new FileInputStream(listFile);
                try {
                    // OVERWRITE replaces the previous backup at the same path instead of adding a
                    // copy.
                    com.google.android.gms.internal.mlkit_vision_common.t8_2.a_4.files().uploadBuilder("/reservedFavList.dat")
                            .withMode(WriteMode.OVERWRITE).uploadAndFinish(in);
                } finally {
                    in.close();
                }
            } else if (cloudServerIdx == 1) {
                GoogleSignInAccount account = m4.j_2.a(this.context).b;
                // A null value means there is no account to upload with, so nothing is sent.
                if (account == null) {
                    return false;
                }
                new DriveServiceHelper(DriveServiceHelper.getGoogleDriveService(this.context, account, "Speak and translate"))
                        .uploadFileNoTask(listFile, "reservedFavList.dat");
            } else {
                // Any other index uploads nothing and reports failure.
                return false;
            }
        } catch (Exception e) {
            // Any write, sign-in or network error returns false and leaves every favourite's state
            // unchanged.
            return false;
        } finally {
            // Runs on every return path above, so the local copy never outlives the task.
            listFile.delete();
        }
        ContentValues values = new ContentValues();
        // Here the index is 0 or 1, since other values have already returned.
        String column = cloudServerIdx == 0 ? "loadInDropBoxCloudState" : "loadInGoogleDriveCloudState";
        // The same values object serves every row's update.
        values.put(column, 2);
        for (Object item : this.favorites) {
            FavoriteListInfClassV2 favorite = (FavoriteListInfClassV2) item;
            if (cloudServerIdx == 0) {
                favorite.loadInDropBoxCloudState = 2;
            } else {
                favorite.loadInGoogleDriveCloudState = 2;
            }
            // Without a database helper only the in-memory state changes, and the task still
            // reports success.
            if (SelleRiaActivity.adRequestHelper != null) {
                synchronized (SelleRiaActivity.adRequestHelper) {
                    SQLiteDatabase db = SelleRiaActivity.adRequestHelper.getWritableDatabase();
                    db.update("favListTable", values, "_id = ?", new String[]{String.valueOf(favorite.uniqId)});
                }
            }
        }
        return true;
    }

    @Override
    public final void onPostExecute(Object result) {
        FavoriteActivity.runningCloudTasks.remove(this);
        if (this.activity != null && !this.activity.isFinishing()) {
            // The result is the Boolean boxed from doInBackground; true picks the OK message.
            Toast.makeText(this.activity, this.activity.getResources().getString((Boolean) result
                    ? R.string.nav_reserveCloudSaveOkStatusTitle : R.string.nav_reserveCloudSaveErrorStatusTitle), Toast.LENGTH_LONG).show();
            this.activity.reloadFavorites();
        }
    }
}
