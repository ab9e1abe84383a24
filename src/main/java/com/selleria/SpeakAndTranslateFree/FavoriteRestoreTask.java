/*
 * Restores favorites on a background task into the shared SelleRiaActivity.favoriteEntries list.
 * Depending on the IS_UPDATE_FAV_LIST preference, it first wipes the local list and its table. It
 * then adds each restored entry that is not already present and may fetch cloud audio for it.
 * onPreExecute and onPostExecute switch the restore screen between its loading, success and error
 * states and refresh the main activity's favorites.
 */
package com.selleria.SpeakAndTranslateFree;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class FavoriteRestoreTask extends AsyncTaskHost {

    /**
     * Used for preferences and resource strings, while restoreActivity is the null-checked target
     * of every UI update.
     */
    public final FavoriteRestoreActivity context;
    public FavoriteRestoreActivity restoreActivity;
    public final ArrayList favorites;

    public FavoriteRestoreTask(FavoriteRestoreActivity context, FavoriteRestoreActivity activity, ArrayList list) {
        this.context = context;
        restoreActivity = activity;
        favorites = list;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        boolean isNew;
        boolean inserted = false;
        // Base directory from which each restored favorite gets fresh file paths for its result
        // and source audio.
        String favAudioDir = BaseTtsEngine.getFavAudioDir(restoreActivity);
        // Unless merging is requested, the restored list replaces the local one
        if (context.preferences.getInt("IS_UPDATE_FAV_LIST", 0) == 0
                && SelleRiaActivity.favoriteEntries != null) {
            // The list is cleared and then nulled, so the duplicate check below finds nothing and
            // a new list is created on the first insert.
            SelleRiaActivity.favoriteEntries.clear();
            SelleRiaActivity.favoriteEntries = null;
            if (SelleRiaActivity.adRequestHelper != null) {
                synchronized (SelleRiaActivity.adRequestHelper) {
                    // Row deletion runs while holding the lock on the shared adRequestHelper.
                    SQLiteDatabase db = SelleRiaActivity.adRequestHelper.getWritableDatabase();
                    if (db != null) {
                        db.execSQL("delete from favListTable");
                    }
                }
            }
        }
        Iterator it = favorites.iterator();
        while (it.hasNext()) {
            FavoriteListInfClassV2 favorite = (FavoriteListInfClassV2) it.next();
            isNew = true;
            if (SelleRiaActivity.favoriteEntries != null) {
                Iterator it2 = SelleRiaActivity.favoriteEntries.iterator();
                while (it2.hasNext()) {
                    FavoriteListInfClassV2 favoriteItem = (FavoriteListInfClassV2) it2.next();
                    // An entry counts as a duplicate only if all five fields match. For example, a
                    // restored en→es "hello"/"hola" in category 2 is skipped when the same five
                    // values already exist, but the same phrase in category 3 is added.
                    if (favoriteItem.destLang.equals(favorite.destLang)
                            && favoriteItem.destPhrase.equals(favorite.destPhrase)
                            && favoriteItem.sourceLang.equals(favorite.sourceLang)
                            && favoriteItem.sourcePhrase.equals(favorite.sourcePhrase)
                            && favoriteItem.categoryIdx == favorite.categoryIdx) {
                        isNew = false;
                        break;
                    }
                }
            }
            // New paths are assigned before the duplicate check, so even skipped entries have
            // their path fields overwritten.
            favorite.audioFileFullName = ActivityRegistry.newTtsFavResultPath(favAudioDir);
            favorite.audioSourcePhraseFileFullName = ActivityRegistry.newTtsFavSourcePath(favAudioDir);
            if (isNew) {
                TextToSpeechEngine offlineEngine = PlaybackController.getInstance(null, null).getOfflineEngine();
                GoogleTranslateTtsEngine cloudEngine = PlaybackController.getInstance(null, null).getCloudEngine();
                // Cloud audio is fetched only when an offline engine exists but cannot speak the
                // language and the cloud engine can. Both engines are obtained through
                // PlaybackController.getInstance(null, null).
                if (offlineEngine != null && !offlineEngine.canSpeakLanguage(favorite.destLang)
                        && cloudEngine != null && cloudEngine.canSpeakLanguage(favorite.destLang)) {
                    // An IOException is swallowed, so the favorite is still added without that
                    // audio file.
                    try {
                        cloudEngine.synthesizeToFile(favorite.destPhrase, favorite.destLang, favorite.audioFileFullName);
                    } catch (IOException e2) {
                    }
                }
                if (offlineEngine != null && !offlineEngine.canSpeakLanguage(favorite.sourceLang)
                        && cloudEngine != null && cloudEngine.canSpeakLanguage(favorite.sourceLang)) {
                    try {
                        cloudEngine.synthesizeToFile(favorite.sourcePhrase, favorite.sourceLang, favorite.audioSourcePhraseFileFullName);
                    } catch (IOException e3) {
                    }
                }
                if (SelleRiaActivity.favoriteEntries == null) {
                    SelleRiaActivity.favoriteEntries = new ArrayList<>();
                }
                SelleRiaActivity.favoriteEntries.add(favorite);
                inserted = true;
            }
        }
        if (inserted) {
            // Sorting and the refresh happen only if at least one entry was added; a restore of
            // nothing but duplicates leaves the list untouched.
            if (SelleRiaActivity.favoriteEntries != null && SelleRiaActivity.favoriteEntries.size() > 0) {
                SelleRiaActivity.favoriteEntries.sort(new FavoriteListInfClassV2.FavListByIDComparator());
            }
            SelleRiaActivity.refreshFavorites(restoreActivity);
        }
        // This method returns true on every path through it.
        return true;
    }

    @Override
    public final void onPreExecute() {
        FavoriteRestoreActivity activity = restoreActivity;
        if (activity != null) {
            // Calls applyScreenOrientation before the status layout replaces the list with the
            // loading text.
            ActivityRegistry.applyScreenOrientation(activity);
            restoreActivity.statusLayout.setVisibility(View.VISIBLE);
            restoreActivity.recyclerView.setVisibility(View.GONE);
            restoreActivity.statusTextView.setText(context.getResources().getString(R.string.nav_reserveCloudLoadActivityLoadingStatusTitle));
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        FavoriteRestoreActivity activity = restoreActivity;
        if (activity != null) {
            // Calls applyAutoOrientation before the cancellation check, so it runs even when the
            // task was cancelled.
            ActivityRegistry.applyAutoOrientation(activity);
        }
        if (!isCancelled()) {
            if (success.booleanValue()) {
                FavoriteRestoreActivity activity2 = restoreActivity;
                if (activity2 != null) {
                    activity2.statusLayout.setVisibility(View.VISIBLE);
                    restoreActivity.recyclerView.setVisibility(View.GONE);
                    restoreActivity.statusProgressBar.setVisibility(View.GONE);
                    restoreActivity.statusTextView.setText(context.getResources().getString(R.string.nav_reserveCloudLoadActivityOkStatusTitle));
                    ActivityRegistry.updateWidgets(restoreActivity);
                }
            } else {
                FavoriteRestoreActivity activity3 = restoreActivity;
                if (activity3 != null) {
                    activity3.statusLayout.setVisibility(View.VISIBLE);
                    restoreActivity.recyclerView.setVisibility(View.GONE);
                    restoreActivity.statusProgressBar.setVisibility(View.GONE);
                    restoreActivity.statusTextView.setText(context.getResources().getString(R.string.nav_reserveCloudLoadActivityLoadErrorStatusTitle));
                }
            }
            // The static restoreTask reference is cleared only for a task that was not cancelled,
            // followed by a refresh of the running main activity's favorites.
            FavoriteRestoreActivity.restoreTask = null;
            if (SelleRiaActivity.instance != null) {
                SelleRiaActivity.instance.updateFavorites();
            }
        }
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
    }
}
