/*
 * Holds one translated phrase for the history list, together with its playback flags and the four
 * audio paths it uses: two temporary files and two favourite files. The constructor derives those
 * paths from the temp and favourite directories, fixes a uniqId, and then checks
 * SelleRiaActivity.favoriteEntries to see whether the phrase is already a favourite.
 * addToFavorites appends to that shared list, stores the entry and may start a cloud task.
 * deleteAudioFiles removes only the temporary files, and resetPlayingState returns playback to
 * idle.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.File;

public final class PhraseItem {
    public boolean isDownloaded;
    public final String destLang;
    public final String destPhrase;
    public int index;
    public String audioCacheDir;
    public final String sourceLang;
    public String audioFileName;
    public final Context context;
    public boolean isPlaying;
    public boolean isSourcePlaying;
    public String tempSourceAudioPath;
    public boolean isLoading;
    public long uniqId;
    public final String sourcePhrase;
    public PhraseDefClass$AddInFavState favState;
    public PhraseDefClass$PhrasePlayingState lastPlayingState;
    public PhraseDefClass$PlayingPhraseStatus playingStatus;
    public String sourcePhraseAudioFileName;
    public PhraseDefClass$PhrasePlayingState playingState;
    public String tempPhraseAudioPath;

    public PhraseItem(Context context, PhraseInfClass phraseInfClass) {
        this.tempSourceAudioPath = null;
        this.audioCacheDir = null;
        this.playingState = PhraseDefClass$PhrasePlayingState.IDLE_STATE;
        this.lastPlayingState = PhraseDefClass$PhrasePlayingState.IDLE_STATE;
        this.favState = PhraseDefClass$AddInFavState.FAV_IDLE;
        this.isPlaying = false;
        this.isLoading = false;
        this.isSourcePlaying = false;
        // index stays -1 until a caller assigns a position; addToFavorites copies it into the
        // favourite entry.
        this.index = -1;
        this.uniqId = -1;
        this.tempPhraseAudioPath = null;
        this.audioFileName = null;
        this.sourcePhraseAudioFileName = null;
        this.playingStatus = PhraseDefClass$PlayingPhraseStatus.UNKNOWN;
        this.isDownloaded = false;
        this.sourcePhrase = phraseInfClass.sourcePhrase;
        this.sourceLang = phraseInfClass.sourceLang;
        this.destPhrase = phraseInfClass.destPhrase;
        this.destLang = phraseInfClass.destLang;
        this.context = context;

        String tempAudioDir = BaseTtsEngine.getTempAudioDir(context);
        String favAudioDir = BaseTtsEngine.getFavAudioDir(context);
        // Favourite audio lives in the favourite directory, separate from the temp directory that
        // holds the two playback scratch files.
        this.audioCacheDir = favAudioDir;
        this.tempSourceAudioPath = ActivityRegistry.newTtsResultPath(tempAudioDir);
        this.tempPhraseAudioPath = ActivityRegistry.newTtsResultPath(tempAudioDir);
        this.audioFileName = ActivityRegistry.newTtsFavResultPath(this.audioCacheDir);
        this.sourcePhraseAudioFileName = ActivityRegistry.newTtsFavSourcePath(this.audioCacheDir);

        this.uniqId = phraseInfClass.uniqId;
        // A negative uniqId from the source counts as unset and is replaced by the current time in
        // milliseconds; zero and positive ids are kept.
        if (this.uniqId < 0) {
            this.uniqId = System.currentTimeMillis();
        }

        // Must run last: it needs favState still at FAV_IDLE and the favourite paths already set,
        // because it may replace those paths with a matching entry's files or delete files found
        // at them.
        this.updateFavState();
    }

    public final void addToFavorites() {
        FavoriteListInfClassV2 favoriteListInfClassV2 = new FavoriteListInfClassV2(this.sourcePhrase, this.sourceLang, this.destPhrase, this.destLang, this.audioFileName, this.sourcePhraseAudioFileName, this.index);
        // The entry joins the shared in-memory list before storeFavorite persists it, so the cloud
        // task below receives a list that already contains it.
        SelleRiaActivity.favoriteEntries.add(favoriteListInfClassV2);
        SelleRiaActivity.storeFavorite(favoriteListInfClassV2);

        Context context = this.context;
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Cloud work starts only when auto sync is enabled and either the network check passes
            // or the without-WiFi preference is set. A null context skips it entirely.
            boolean autoSyncEnabled = preferences.getBoolean("IS_SELECTED_CLOUD_SERVER_AUTOSYNCHR_ENABLED", false);
            if (autoSyncEnabled) {
                boolean withoutWifiEnabled = preferences.getBoolean("IS_SELECTED_CLOUD_SERVER_AUTOSYNCHR_WITHOUT_WIFI_ENABLED", false);
                boolean isNetworkAvailable = ActivityRegistry.isNetworkAvailable(this.context);

                if (isNetworkAvailable || withoutWifiEnabled) {
                    CloudRestoreTask cloudRestoreTask = new CloudRestoreTask(null, this.context, SelleRiaActivity.favoriteEntries);
                    cloudRestoreTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    // The started task is kept in the shared runningCloudTasks list.
                    FavoriteActivity.runningCloudTasks.add(cloudRestoreTask);
                }
            }
        }
    }
/**
 * Checks whether any favorite phrases in favorite list matches to this one (phrase, destination phrase and corresponding language names
 */
    public final void updateFavState() {
        if (SelleRiaActivity.favoriteEntries == null) {
            return;
        }
        // Only an item still in FAV_IDLE is checked, so calls after the first do nothing.
        if (this.favState == PhraseDefClass$AddInFavState.FAV_IDLE) {
            this.favState = PhraseDefClass$AddInFavState.FAV_OFF;
            for (int i = 0; i < SelleRiaActivity.favoriteEntries.size(); i++) {
                FavoriteListInfClassV2 next = (FavoriteListInfClassV2) SelleRiaActivity.favoriteEntries.get(i);
                // A match needs all four strings non-null and equal. The first matching entry
                // wins, and its audio paths replace this item's.
                if (next == null || this.sourcePhrase == null || this.sourceLang == null || this.destPhrase == null || this.destLang == null || !this.sourcePhrase.equals(next.sourcePhrase) || !this.sourceLang.equals(next.sourceLang) || !this.destPhrase.equals(next.destPhrase) || !this.destLang.equals(next.destLang)) {
                } else {
                    this.favState = PhraseDefClass$AddInFavState.FAV_ON;
                    this.audioFileName = (next.audioFileFullName);
                    this.sourcePhraseAudioFileName = next.audioSourcePhraseFileFullName;
                    break;
                }
            }
            // With no match, non-empty files left at this item's favourite paths are deleted and
            // fresh paths are generated; empty or missing files keep their paths.
            if (this.favState == PhraseDefClass$AddInFavState.FAV_OFF) {
                File audioFile = new File(this.audioFileName);
                File sourcePhraseFile = new File(this.sourcePhraseAudioFileName);
                if (audioFile.exists() && audioFile.length() > 0) {
                    audioFile.delete();
                    this.audioFileName = (ActivityRegistry.newTtsFavResultPath(this.audioCacheDir));
                }
                if (sourcePhraseFile.exists() && sourcePhraseFile.length() > 0) {
                    sourcePhraseFile.delete();
                    this.sourcePhraseAudioFileName = (ActivityRegistry.newTtsFavSourcePath(this.audioCacheDir));
                }
            }
        }
    }

    public final void deleteAudioFiles() {
        File file;
        // Null or empty temp paths are skipped, and favourite audio files are never touched here.
        if (!(this.tempSourceAudioPath == null || this.tempSourceAudioPath.equals(""))) {
            file = new File(this.tempSourceAudioPath);
            if (file.exists()) {
                file.delete();
            }
        }
        if (!(this.tempPhraseAudioPath == null || this.tempPhraseAudioPath.equals(""))) {
            file = new File(this.tempPhraseAudioPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public final void resetPlayingState() {
        this.isSourcePlaying = false;
        // isPlaying and isLoading are left unchanged.
        this.lastPlayingState = this.playingState = PhraseDefClass$PhrasePlayingState.IDLE_STATE;
        this.playingStatus = PhraseDefClass$PlayingPhraseStatus.UNKNOWN;
    }
}
