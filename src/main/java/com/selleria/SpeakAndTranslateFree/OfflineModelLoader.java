/*
 * Rebuilds the in-memory list of offline speech models in three phases, each under the list's own
 * monitor. First it reads JSON rows from offlineLanguageTable through
 * SelleRiaActivity.adRequestHelper; if nothing was loaded it falls back to a fixed seed of
 * language entries; then it reconciles each entry with its model directory on disk. A pending .zip
 * archive beside a model directory is extracted over that directory and removed, and a directory
 * counts as installed only when it holds more than two entries. A missing database, table or row
 * is written to SpeechRecognitionOffline_errors_log.txt rather than thrown, and onPostExecute then
 * reports the list as loaded, may queue a remote refresh and posts a UI callback.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.google.android.gms.internal.ads.yx;

import java.io.File;

import tasks.NamedTask;

/**
 * Background task that rebuilds the shared OfflineLanguageManager.offlineLanguages list from the
 * database, seeds a default list when nothing was loaded, and then matches each entry against the
 * model files on disk. onPostExecute may schedule a remote refresh and then notifies the UI.
 */
public final class OfflineModelLoader extends AsyncTaskHost {

    /**
     * Must be set before the task runs: while it is null, doInBackground returns at once and
     * onPostExecute stops right after notifying OfflineLanguageManager.
     */
    public OfflineLanguageManager presenter = null;

    public final Object lock = new Object();

    /**
     * Always returns null; its whole result is the mutated shared list, which onPostExecute and
     * other holders of OfflineLanguageManager.offlineLanguages read afterwards.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        if (presenter == null) {
            return null;
        }
        // The error-log writes below need OfflineLanguageManager.current.context, so without it
        // nothing is loaded and the existing list is left untouched.
        if (OfflineLanguageManager.current == null
            || OfflineLanguageManager.current.context == null) {
            return null;
        }
        // Clean the old ArrayList and load from DB.
        synchronized (OfflineLanguageManager.offlineLanguages) {
            // The list is emptied first so that each run replaces the previous contents instead of
            // appending duplicate entries for the same language.
            OfflineLanguageManager.offlineLanguages.clear();
        }
        if (SelleRiaActivity.adRequestHelper != null) {
            // Database access is serialized on the shared helper object, so other code that locks
            // the same helper cannot interleave with this read.
            synchronized (SelleRiaActivity.adRequestHelper) {
                SQLiteDatabase db = SelleRiaActivity.adRequestHelper.getReadableDatabase();
                if (db != null) {
                    String[] values = new String[]{"table", "offlineLanguageTable"};
                    // The sqlite_master lookup confirms the table exists before it is queried, so
                    // a fresh database leads to a log line rather than a query on a missing table.
                    Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",  values);
                    if (c != null && c.moveToFirst()) {
                        if (c.getInt(0) > 0) {
                            Cursor c1 = db.query("offlineLanguageTable", null, null, null, null, null, null);
                            if (c1 != null) {
                                if (c1.moveToFirst()) {
                                    // Each row stores one whole language entry as JSON in this
                                    // column, and Gson rebuilds it into an OfflineLanguageContent
                                    // object.
                                    int columnIndex = c1.getColumnIndex("offlineLangContentJSON");
                                    synchronized (OfflineLanguageManager.offlineLanguages) {
                                        do {
                                            String offlineLangContentJSON = c1.getString(columnIndex);
                                            com.google.gson.Gson gson = new com.google.gson.Gson();
                                            SpeechRecognizerOffline$OfflineLanguageContent offlineLangCont = gson.fromJson(offlineLangContentJSON, SpeechRecognizerOffline$OfflineLanguageContent.class);
                                            // A row whose JSON yields null is skipped, so the list
                                            // can end up shorter than the table.
                                            if (offlineLangCont != null) {
                                                // This only ever clears the flag, and never sets it.
                                                // With a remote version of 0.22 and a local version
                                                // of 0.22, isUpdateAvailable becomes false; with a
                                                // remote 0.3 against a local 0.22, the stored value
                                                // is kept.
                                                if (offlineLangCont.remoteOfflineLangVersion <= offlineLangCont.offlineLangVersion) {
                                                    offlineLangCont.isUpdateAvailable = false;
                                                }
                                                OfflineLanguageManager.offlineLanguages.add(offlineLangCont);
                                            }
                                        } while (c1.moveToNext());
                                    }
                                }
                                else {
                                    ActivityRegistry.writeTempFile(OfflineLanguageManager.current.context, "SpeechRecognitionOffline_errors_log.txt",
                                        "offlineLanguageTable Cursor c moveToFirst have no rows");
                                }
                                c1.close();
                            }
                            else if (c1 == null) {
                                ActivityRegistry.writeTempFile(OfflineLanguageManager.current.context, "SpeechRecognitionOffline_errors_log.txt",
                                    "offlineLanguageTable Cursor c == null");
                            }
                            else {
                                ActivityRegistry.writeTempFile(OfflineLanguageManager.current.context, "SpeechRecognitionOffline_errors_log.txt",
                                    "offlineLanguageTable c.getCount() == 0");
                            }
                        }
                        else {
                            ActivityRegistry.writeTempFile(OfflineLanguageManager.current.context, "SpeechRecognitionOffline_errors_log.txt",
                                "There are no column count");
                        }
                    }
                    else if (c == null) {
                        ActivityRegistry.writeTempFile(OfflineLanguageManager.current.context, "SpeechRecognitionOffline_errors_log.txt",
                            "Table Cursor c == null");
                    }
                    else {
                        ActivityRegistry.writeTempFile(OfflineLanguageManager.current.context, "SpeechRecognitionOffline_errors_log.txt",
                            "Table Cursor c moveToFirst have no rows");
                    }
                }
                else {
                    ActivityRegistry.writeTempFile(OfflineLanguageManager.current.context, "SpeechRecognitionOffline_errors_log.txt",
                        "SQLiteDatabase db == null");
                }
            }
        }
        else {
            ActivityRegistry.writeTempFile(OfflineLanguageManager.current.context, "SpeechRecognitionOffline_errors_log.txt",
                "SelleRiaActivity.savedListsDB == null");
        }
        // presenter is a public, mutable field, so it is checked again before the file phase,
        // which builds its paths from presenter.context.
        if (presenter == null || presenter.context == null) {
            return null;
        }
        synchronized (OfflineLanguageManager.offlineLanguages) {
            // Занесение данных для перводготовки
            if (OfflineLanguageManager.offlineLanguages.size() == 0) {
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("en-us", 0.15f,
                        -1l, "vosk-model-small-en_us-0.15.zip",
                        0.15f)); 
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("zh", 0.22f,
                        -1l, "vosk-model-small-zh-0.22.zip", 0.22f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("ru", 0.22f,
                        -1l, "vosk-model-small-ru-0.22.zip", 0.22f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("fr", 0.22f,
                        -1l, "vosk-model-small-fr-0.22.zip", 0.22f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("de", 0.15f,
                        -1l, "vosk-model-small-de-0.15.zip", 0.15f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("es", 0.22f,
                        -1l, "vosk-model-small-es-0.22.zip", 0.22f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("pt", 0.3f,
                        -1l, "vosk-model-small-pt-0.3.zip", 0.3f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("tr", 0.3f,
                        -1l, "vosk-model-small-tr-0.3.zip", 0.3f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("vi", 0.3f,
                        -1l, "vosk-model-small-vi-0.3.zip", 0.3f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("it", 0.22f,
                        -1l, "vosk-model-small-it-0.22.zip", 0.22f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("eo", 0.42f,
                        -1l, "vosk-model-small-eo-0.42.zip", 0.42f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("uk", 0.3f,
                        -1l, "vosk-model-small-uk-0.3.zip", 0.3f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("ca", 0.4f,
                        -1l, "vosk-model-small-ca-0.4.zip", 0.4f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("fa", 0.5f,
                        -1l, "vosk-model-small-fa-0.5.zip", 0.5f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("nl", 0.22f,
                        -1l, "vosk-model-small-nl-0.22.zip", 0.22f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("ja", 0.22f,
                        -1l, "vosk-model-small-ja-0.22.zip", 0.22f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("kk", 0.15f,
                        -1l, "vosk-model-small-kk-0.15.zip", 0.15f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("hi", 0.22f,
                        -1l, "vosk-model-small-hi-0.22.zip", 0.22f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("pl", 0.22f,
                        -1l, "vosk-model-small-pl-0.22.zip", 0.22f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("cs", 0.4f,
                        -1l, "vosk-model-small-cs-0.4.zip", 0.4f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("ko", 0.22f,
                        -1l, "vosk-model-small-ko-0.22.zip", 0.22f));
                    OfflineLanguageManager.offlineLanguages.add(
                        new SpeechRecognizerOffline$OfflineLanguageContent("uz", 0.22f,
                        -1l, "vosk-model-small-uz-0.22.zip", 0.22f));
            }
        }
        // Заполнение packageLocalpath
        synchronized (OfflineLanguageManager.offlineLanguages) {
            for (SpeechRecognizerOffline$OfflineLanguageContent offlineLangContent : OfflineLanguageManager.offlineLanguages) {
                // An entry without a stored path is looked up at the default location. For code
                // "ru", that is <offlineLanguagesDir>/offlineLanguageModel-ru, with a pending
                // archive at the same path plus ".zip".
                if (offlineLangContent.packageLocalpath == null || offlineLangContent.packageLocalpath.equals("")) {
                    // No stored path: look for the model in the default directory
                    if (presenter != null && presenter.context != null) {
                        String offlineLanguagesDirString = ActivityRegistry.getSpeechOfflineLanguagesDir(presenter.context);
                        String offlineLangDirString = "offlineLanguageModel-" + offlineLangContent.offlineLangCode;
                        String offlineLangDirStringPath = offlineLanguagesDirString + File.separator + offlineLangDirString;
                        File offlineLangDirFile = new File(offlineLangDirStringPath);
                        // An archive is considered only when its directory already exists; if the
                        // directory is absent, the entry's flags stay as loaded, apart from
                        // isModelDownloadingNow, which is reset at the end of the loop.
                        if (offlineLangDirFile.exists()) {
                            String offlineLangArcString = offlineLangDirStringPath + ".zip";
                            File offlineLangArcFile = new File(offlineLangArcString);
                            if (offlineLangArcFile.exists()) {
                                // The old directory is wiped before extraction, so files left from
                                // an earlier model cannot mix with the new ones.
                                ActivityRegistry.deleteRecursively(new File(offlineLangDirStringPath));
                                try {
                                    ActivityRegistry.unzip(new File(offlineLangArcString),
                                        new File(offlineLangDirStringPath));
                                    offlineLangDirFile = new File(offlineLangDirStringPath);
                                }
                                catch (Exception e) {
                                    // A null directory makes the installed-check below skip, so
                                    // after a failed extraction the entry stays marked as not
                                    // downloaded.
                                    offlineLangDirFile = null;
                                    offlineLangContent.packageLocalpath = "";
                                    offlineLangContent.isPackageDownloaded = false;
                                    offlineLangContent.isModelDownloadingNow = false;
                                }
                                // The archive is deleted whether or not extraction succeeded, so a
                                // broken archive is not retried on the next run.
                                offlineLangArcFile.delete();
                            }
                            if (offlineLangDirFile != null) {
                                File[] file_list = offlineLangDirFile.listFiles();
                                // A directory with more than two entries is accepted: three files
                                // pass, and two or fewer cause the directory to be deleted as
                                // incomplete.
                                if (file_list != null && file_list.length > 2) {
                                    offlineLangContent.packageLocalpath = offlineLangDirStringPath;
                                    offlineLangContent.isPackageDownloaded = true;
                                    offlineLangContent.isModelDownloadingNow = false;
                                }
                                else {
                                    ActivityRegistry.deleteRecursively(offlineLangDirFile);
                                    offlineLangContent.isPackageDownloaded = false;
                                    offlineLangContent.isModelDownloadingNow = false;
                                }
                            }
                        }
                    }
                }
                else {
                    // An entry with a stored path is checked at that exact location instead of the
                    // default one.
                    String offlineLangDirString = offlineLangContent.packageLocalpath;
                    File offlineLangDirFile = new File(offlineLangDirString);
                    if (offlineLangDirFile.exists()) {
                        String offlineLangArcString = offlineLangDirString + ".zip";
                        File offlineLangArcFile = new File(offlineLangArcString);
                        if (offlineLangArcFile.exists()) {
                            ActivityRegistry.deleteRecursively(offlineLangDirFile);
                            try {
                                ActivityRegistry.unzip(new File(offlineLangArcString),
                                    new File(offlineLangDirString));
                                offlineLangDirFile = new File(offlineLangDirString);
                            }
                            catch (Exception e) {
                                offlineLangDirFile = null;
                                offlineLangContent.packageLocalpath = "";
                                offlineLangContent.isPackageDownloaded = false;
                                offlineLangContent.isModelDownloadingNow = false;
                            }
                            // This runs after a successful re-extraction, while
                            // isPackageDownloaded still holds its loaded value. A pending update
                            // is treated as installed: with a local 0.15 and a remote 0.22,
                            // offlineLangVersion becomes 0.22 and the update flag is cleared.
                            if (offlineLangContent.isPackageDownloaded && offlineLangContent.isUpdateAvailable) {
                                offlineLangContent.offlineLangVersion = offlineLangContent.remoteOfflineLangVersion;
                                offlineLangContent.isUpdateAvailable = false;
                                offlineLangContent.isModelDownloadingNow = false;
                            }
                            offlineLangArcFile.delete();
                        }
                        if (offlineLangDirFile != null) {
                            File[] file_list = offlineLangDirFile.listFiles();
                            // Passing this check keeps the stored path; failing it deletes the
                            // directory and clears the path, so the next run falls back to the
                            // default location.
                            if (file_list != null && file_list.length > 2) {
                                offlineLangContent.isPackageDownloaded = true;
                                offlineLangContent.isModelDownloadingNow = false;
                            }
                            else {
                                ActivityRegistry.deleteRecursively(offlineLangDirFile);
                                offlineLangContent.packageLocalpath = "";
                                offlineLangContent.isPackageDownloaded = false;
                                offlineLangContent.isModelDownloadingNow = false;
                            }
                        }
                    }
                    else {
                        // The directory is gone, but the stored path is kept; only the state flags
                        // are cleared.
                        offlineLangContent.isPackageDownloaded = false;
                        offlineLangContent.isModelDownloadingNow = false;
                    }
                }
                // Удаление подготовительных zip файлов
                if (offlineLangContent.packageLocalpath != null && !offlineLangContent.packageLocalpath.equals("")) {
                    String offlineLangArcString = offlineLangContent.packageLocalpath + ".zip";
                    File offlineLangArcFile = new File(offlineLangArcString);
                    if (offlineLangArcFile.exists()) {
                        offlineLangArcFile.delete();
                    }
                }
                // Every entry leaves this loop with isModelDownloadingNow false, whichever branch
                // it took.
                offlineLangContent.isModelDownloadingNow = false;
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // A cancelled task skips every step, including the loaded notification.
        if (isCancelled()) return;
        // The load notification comes before the presenter checks, so OfflineLanguageManager is
        // told even when no refresh or UI callback can follow.
        OfflineLanguageManager.onLanguagesLoaded();
        if (presenter == null) {
            return;
        }
        if (presenter.callbackHub == null) {
            return;
        }
        if (OfflineLanguageManager.current == null || OfflineLanguageManager.current.context == null) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(presenter.context);
        // The elapsed time since the last server contact. If the preference is missing, the
        // default of 0 makes this equal to the current epoch time, which is far above one day and
        // forces a refresh.
        long lastTimeSpeechServerConnectedInMs =
            System.currentTimeMillis() - prefs.getLong("LAST_TIME_SPEECH_SERVER_CONNECTED_IN_MS", 0l);
        SpeechRecognizerOffline$OfflineLanguageContent offlineLanguageContent = null;
        synchronized (OfflineLanguageManager.offlineLanguages) {
            if (OfflineLanguageManager.offlineLanguages.size() > 0) {
                // Only the first entry is sampled to judge whether the list carries remote data.
                offlineLanguageContent = OfflineLanguageManager.offlineLanguages.get(0);
            }
        }
        // A refresh is queued when more than 86,400,000 ms (24 hours) have passed, the list is
        // empty, the first entry has no remote path or a packageSize of -1, or fewer than 21
        // entries are loaded.
        if (lastTimeSpeechServerConnectedInMs > 86400000l || offlineLanguageContent == null
            || offlineLanguageContent.offlineLangRemotePath == null
            || offlineLanguageContent.offlineLangRemotePath.equals("")
            || OfflineLanguageManager.offlineLanguages.size() < 21
            || offlineLanguageContent.packageSize == -1l) {
            yx executor = presenter.executor;
            // The ResultPresenter receives this task and the preferences; it is wrapped in a
            // NamedTask labelled "speech-offline-models" and handed to executor.b while the
            // executor's monitor is held.
            ResultPresenter callbackRunnable = new ResultPresenter(1, this, prefs);
            synchronized (executor) {
                executor.b.execute(new NamedTask(executor, "speech-offline-models", callbackRunnable));
            }
        }
        ActivityCallbackHub callbackHub = presenter.callbackHub;
        // The UI callback is posted whether or not a refresh was queued, and only while
        // SelleRiaActivity.instance is set.
        if (SelleRiaActivity.instance != null) {
            SelleRiaActivity.instance.runOnUiThread(new TaskRunnable(callbackHub, 24));
        }
    }

    @Override 
    public final void onPreExecute() {
    }

}
