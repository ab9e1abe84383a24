/*
 * Restores a favorites list from the cloud service chosen by the CLOUD_SERVER_IDX_PREF preference,
 * where 0 means Dropbox and 1 means Google Drive. doInBackground finds a file named
 * reservedFavList.dat and downloads it to the local path from
 * ActivityRegistry.getReservedFavListPath. It parses each line as a JSON FavoriteListInfClassV2
 * into favorites, marks matching entries of SelleRiaActivity.favoriteEntries for that service, and
 * deletes the local copy. It returns a Boolean that onPostExecute uses to show the sorted list, a
 * no-data status or an error status on restoreActivity. onPreExecute and onPostExecute bracket the
 * work with ActivityRegistry.applyScreenOrientation and applyAutoOrientation.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import gdriverest.DriveServiceHelper;
import gdriverest.GoogleDriveFileHolder;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class CloudLoadTask extends AsyncTaskHost<String, Void, Object> {
    /**
     * Supplies preferences, the application context, resources and the adapter; restoreActivity
     * supplies the views, the local file path and the network check.
     */
    public FavoriteRestoreActivity activity;
    /**
     * Appended to by doInBackground; onPostExecute sorts it in place before notifying
     * activity.adapter.
     */
    public final ArrayList favorites;
    public DbxClientV2 dropboxClient;
    public FavoriteRestoreActivity restoreActivity;
    public DriveServiceHelper driveHelper;

    /**
     * Lists path depth-first. A folder entry is replaced, at its position, by the files from a
     * recursive listing; files are added and other entry kinds are dropped, so every element is a
     * FileMetadata. If /a lists x before folder /a/b holding y, the result is [x, y].
     * dropboxClient must already be set, and a DbxException from any level propagates to the
     * caller.
     */
    public final ArrayList listCloudFiles(String path) throws DbxException {
        ArrayList t_57_result = new ArrayList();

        for(Metadata t_57_item : this.dropboxClient.files().listFolder(path).getEntries()) {
            if(t_57_item instanceof  FolderMetadata) {
                for(Metadata t_75_item : (ArrayList<Metadata>) this.listCloudFiles(t_57_item.getPathLower())) {
                    t_57_result.add(t_75_item);
                }
            } else if(t_57_item instanceof FileMetadata) {
                t_57_result.add(t_57_item);
            }
        }

        return t_57_result;
    }

    /**
     * params[0] is the Dropbox folder to search and is not used for Drive. A missing token or
     * restoreActivity, no network, or a caught cloud or I/O error gives false; otherwise the
     * result is true, even when nothing was found.
     */
    @Override
    public final Object doInBackground(String... params) {
        String[] t_174_pathA = params;
        int t_189_cloudDstIdx = this.activity.preferences.getInt("CLOUD_SERVER_IDX_PREF", 0);
        // Set when there is nothing to parse; the parse block is then skipped and the task still
        // returns true.
        boolean t_192_checkFileNotExistsCond = false;
        java.io.File t_195_dstFile = new java.io.File(ActivityRegistry.getReservedFavListPath(this.restoreActivity));

        // dropbox
        if(t_189_cloudDstIdx == 0) {
            String t_200_accessToken = this.activity.preferences.getString("access-token", null);

            // Checking App's internet connection state
            if(this.restoreActivity == null || t_200_accessToken == null || !ActivityRegistry.isNetworkConnected(this.restoreActivity)) {
                return false;
            }

            // After k is called with the activity and token, the client is taken from a_4; a null
            // there throws IllegalStateException out of the task instead of returning false.
            com.google.android.gms.internal.mlkit_vision_common.t8_2.k(this.restoreActivity, t_200_accessToken);
            DbxClientV2 t_210_client = com.google.android.gms.internal.mlkit_vision_common.t8_2.a_4;

            if(t_210_client == null) {
                throw new IllegalStateException("Client not initialized.");
            }

            this.dropboxClient = t_210_client;

            ArrayList t_226_fileA = new ArrayList();

            try {
                // get all folder files recursively
                ArrayList t_229_entries = this.listCloudFiles(t_174_pathA[0]);
                int t_111_entryI;

                if(t_229_entries.size() == 0) {
                    t_192_checkFileNotExistsCond = true;
                }

                for(t_111_entryI = 0; t_111_entryI < t_229_entries.size(); ++t_111_entryI) {
                    FileMetadata t_4_metadata = (FileMetadata) t_229_entries.get(t_111_entryI);
                    // the local file is (re)created for every entry
                    FileOutputStream t_17_dstStream = new FileOutputStream(t_195_dstFile);

                    // Only the first file with this exact name is downloaded. If none matches,
                    // every iteration has still truncated the local file, so parsing reads an
                    // empty file. For example, two non-matching entries leave favorites unchanged
                    // and the task returns true.
                    if(t_4_metadata.getName().equals("reservedFavList.dat")) {
                        this.dropboxClient.files().download(t_4_metadata.getPathLower(), t_4_metadata.getRev()).download(t_17_dstStream);
                        break;
                    }
                }
            } catch(DbxException t_20_e) {
                // Each caught failure becomes a false result, which onPostExecute shows as the
                // load error status.
                return false;
            } catch(FileNotFoundException t_22_e) {
                return false;
            } catch(IOException t_24_e) {
                return false;
            }

            // google cloud drive
        } else if(t_189_cloudDstIdx == 1) {
            m4.j_2 t_206_acctHelper = m4.j_2.a(this.activity.getApplicationContext());

            GoogleSignInAccount t_3_account;

            synchronized(t_206_acctHelper) {
                // b is read while holding the monitor of the object a returned; a null account
                // skips Drive and leaves the flag false.
                t_3_account = t_206_acctHelper.b;
            }

            if(t_3_account != null) {
                String t_32_driveName = "Speak and translate";

                this.driveHelper = new DriveServiceHelper(DriveServiceHelper.getGoogleDriveService(this.activity.getApplicationContext(), t_3_account, t_32_driveName));

                try {
                    // Starts as true so that only a successful download below clears it.
                    t_192_checkFileNotExistsCond = true;
                    GoogleDriveFileHolder t_35_fileItem;
                    Iterator<GoogleDriveFileHolder> t_37_iterator = this.driveHelper.queryFilesNoTask().iterator();

                    while(t_37_iterator.hasNext()) {
                        t_35_fileItem = t_37_iterator.next();

                        if(t_35_fileItem.getName().equals("reservedFavList.dat")) {
                            this.driveHelper.downloadFileNoTask(t_195_dstFile, t_35_fileItem.getId());
                            t_192_checkFileNotExistsCond = false;
                            break;
                        }
                    }
                } catch(Exception t_40_e) {
                    return false;
                }
            }
        }

        // The flag is also false when the preference is neither 0 nor 1 or the Drive account is
        // null, so the file at the local path is read without any download. If that file is
        // absent, FileInputStream throws FileNotFoundException, an IOException, and the result is
        // false.
        if(!t_192_checkFileNotExistsCond) {
            try {
                FileInputStream t_43_fileIm = new FileInputStream(t_195_dstFile);
                InputStreamReader t_46_inputStreamReader = new InputStreamReader(t_43_fileIm, "UTF-8");

                BufferedReader t_48_reader = new BufferedReader(t_46_inputStreamReader);
                String t_52_jsonValue;
                // Seed for the ids given to parsed items that lack one; it grows by one for each
                // id assigned.
                long t_50_uniqId = System.currentTimeMillis();

                // set cloud flag to non sync state
                if(SelleRiaActivity.favoriteEntries != null) {
                    // Resetting the chosen service's state on every existing entry first means
                    // only entries matched by a parsed line end up at 2.
                    for(FavoriteListInfClassV2 t_5_favItem : (ArrayList<FavoriteListInfClassV2>) SelleRiaActivity.favoriteEntries) {
                        if(t_189_cloudDstIdx == 0) {
                            t_5_favItem.loadInDropBoxCloudState = 0;
                        } else if(t_189_cloudDstIdx == 1) {
                            t_5_favItem.loadInGoogleDriveCloudState = 0;
                        }
                    }
                }

                // One JSON object per line; the loop ends when readLine returns null at the end of
                // the file.
                do {
                    t_52_jsonValue = t_48_reader.readLine();

                    if(t_52_jsonValue != null) {
                        com.google.gson.Gson t_54_gson = new com.google.gson.Gson();
                        FavoriteListInfClassV2 t_55_favLocalItem = t_54_gson.fromJson(t_52_jsonValue, FavoriteListInfClassV2.class);

                        // mark the first matching existing favorite as loaded from this cloud
                        if(SelleRiaActivity.favoriteEntries != null) {
                            for(FavoriteListInfClassV2 t_6_favItem : (ArrayList<FavoriteListInfClassV2>) SelleRiaActivity.favoriteEntries) {
                                if(t_6_favItem.destLang.equals(t_55_favLocalItem.destLang) && t_6_favItem.destPhrase.equals(t_55_favLocalItem.destPhrase)
                                        && t_6_favItem.sourceLang.equals(t_55_favLocalItem.sourceLang) && t_6_favItem.sourcePhrase.equals(t_55_favLocalItem.sourcePhrase)
                                        && t_6_favItem.categoryIdx == t_55_favLocalItem.categoryIdx) {

                                    if(t_189_cloudDstIdx == 0) {
                                        t_6_favItem.loadInDropBoxCloudState = 2;
                                    } else if(t_189_cloudDstIdx == 1) {
                                        t_6_favItem.loadInGoogleDriveCloudState = 2;
                                    }

                                    break;
                                }
                            }
                        }

                        // mark the loaded item as synced with this cloud
                        if(t_189_cloudDstIdx == 0) {
                            t_55_favLocalItem.loadInDropBoxCloudState = 2;
                        } else if(t_189_cloudDstIdx == 1) {
                            t_55_favLocalItem.loadInGoogleDriveCloudState = 2;
                        }

                        // generate uniqId
                        if(t_55_favLocalItem.uniqId <= 0) {
                            // With a seed of 1000 and lines whose uniqId are 0, 5 and -1, the
                            // items get 1000, 5 and 1001.
                            t_55_favLocalItem.uniqId = t_50_uniqId;
                            t_50_uniqId = t_50_uniqId + 1;
                        }

                        // Every parsed line is added, including those that matched an existing
                        // favorite.
                        this.favorites.add(t_55_favLocalItem);
                    }
                } while(t_52_jsonValue != null);

                t_46_inputStreamReader.close();

                // delete the downloaded local file
                if(t_195_dstFile.exists() && t_195_dstFile.length() > 0) {
                    // Runs only when the file is non-empty, so an empty download is left in place.
                    t_195_dstFile.delete();
                }
            } catch(IOException t_77_e) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final void onPreExecute() {
        if(this.restoreActivity != null) {
            ActivityRegistry.applyScreenOrientation(this.restoreActivity);
        }
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
    }

    @Override
    public final void onPostExecute(Object loadResult) {
        Boolean t_2_loadResult = (Boolean) loadResult;

        if(this.restoreActivity != null) {
            ActivityRegistry.applyAutoOrientation(this.restoreActivity);
        }

        // A cancelled task changes no views and leaves FavoriteRestoreActivity.cloudLoadTask as it
        // is; otherwise that field is cleared after the views are set.
        if(!this.isCancelled()) {
            if(t_2_loadResult) {
                // A successful load that produced no favorites shows the no-data status text and
                // hides the list, the restore button and the progress bar.
                if(this.favorites.size() == 0) {
                    this.restoreActivity.statusLayout.setVisibility(View.VISIBLE);
                    this.restoreActivity.recyclerView.setVisibility(View.GONE);
                    this.restoreActivity.restoreButton.setVisibility(View.GONE);
                    this.restoreActivity.statusProgressBar.setVisibility(View.GONE);
                    this.restoreActivity.statusTextView.setText(this.activity.getResources().getString(R.string.nav_reserveCloudLoadActivityLoadNoDataStatusTitle));
                } else {
                    if(this.restoreActivity != null) {
                        this.restoreActivity.statusLayout.setVisibility(View.GONE);
                        this.restoreActivity.recyclerView.setVisibility(View.VISIBLE);
                    }

                    // Sorted with FavListByIDComparator before notifying, so the adapter sees the
                    // final order.
                    Collections.sort(this.favorites, new FavoriteListInfClassV2.FavListByIDComparator());
                    this.activity.adapter.notifyDataSetChanged();
                }
            } else {
                if(this.restoreActivity != null) {
                    this.restoreActivity.statusLayout.setVisibility(View.VISIBLE);
                    this.restoreActivity.recyclerView.setVisibility(View.GONE);
                    this.restoreActivity.restoreButton.setVisibility(View.GONE);
                    this.restoreActivity.statusProgressBar.setVisibility(View.GONE);
                    this.restoreActivity.statusTextView.setText(this.activity.getResources().getString(R.string.nav_reserveCloudLoadActivityLoadErrorStatusTitle));
                }
            }

            FavoriteRestoreActivity.cloudLoadTask = null;
        }
    }

    public CloudLoadTask(FavoriteRestoreActivity activity, FavoriteRestoreActivity restoreActivity, ArrayList favorites) {
        this.activity = activity;
        this.restoreActivity = restoreActivity;
        this.favorites = favorites;
    }
}
