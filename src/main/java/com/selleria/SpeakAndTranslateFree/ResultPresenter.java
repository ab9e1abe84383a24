/*
 * One object implements three callback interfaces and Runnable, and each entry point acts only for
 * its own kinds. onDialogResult serves kind 0, onSuccess and onMessage serve kinds 1 and 2, and
 * run serves 3 and 4 through the shared static saveList. target and data are cast without checks,
 * so a kind paired with the wrong objects throws ClassCastException at first use.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;

import app.languages.TranslateManager;

/**
 * One object for several jobs, picked by kind (target and data vary with it):
 * 0 - the download dialog's answer for a translation package (target DownloadListener, data
 * LanguageItem): 1 starts the download;
 * 1, 2 - the cloud catalogue listing of the offline speech (target OfflineModelLoader) or OCR
 * packages (target PackageLoadTask), data the SharedPreferences: package sizes are taken from the
 * listing, the list is saved and the time of the server contact is stored;
 * 3, 4 - run on a worker thread: save the OCR (3) or speech (4) package list to its table.
 */
public final class ResultPresenter implements AdEventListener, callbacks.SuccessCallback, callbacks.MessageCallback, Runnable {
    public final int kind;
    public final Object target;
    public final Object data;

    public ResultPresenter(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    /** Download dialog answer (kind 0). */
    @Override
    public final void onDialogResult(int result) {
        // Any answer other than 1, or any kind other than 0, does nothing.
        if (kind != 0 || result != 1) return;
        DownloadListener listener = (DownloadListener) target;
        LanguageItem item = (LanguageItem) data;
        OfflineTranslatePackagesDownloadActivity activity = listener.activity;
        TranslateManager.downloadModel(item.code, activity.getResources().getString(R.string.huawei_api_key));
        // The item is marked as downloading and the count is raised as soon as the request is
        // made; notifyDataSetChanged redraws every row, so this row shows the new state.
        item.content.isModelDownloadingNow = true;
        activity.downloadingCount++;
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    /** Cloud catalogue listing: String[] {name, size} per object. */
    @Override
    public final void onSuccess(ArrayList values) {
        // A null listing changes nothing and does not record the contact time.
        if (values == null) return;
        SharedPreferences prefs = (SharedPreferences) data;
        if (kind == 1) {
            // Entries missing from the listing, or with a size that does not parse, keep their old
            // packageSize; for example, the pair {"en.zip", "12345"} sets 12345 on the entry whose
            // remote path is "en.zip".
            synchronized (OfflineLanguageManager.offlineLanguages) {
                for (SpeechRecognizerOffline$OfflineLanguageContent content : OfflineLanguageManager.offlineLanguages) {
                    Long size = findSize(values, content.offlineLangRemotePath);
                    if (size != null) content.packageSize = size;
                }
            }
            // The save runs on a new thread, so the contact time is stored without waiting for the
            // save to finish.
            OfflineLanguageManager.saveLanguageList();
            prefs.edit().putLong("LAST_TIME_SPEECH_SERVER_CONNECTED_IN_MS", System.currentTimeMillis()).apply();
        } else if (kind == 2) {
            ArrayList<TextTesseractOCRRecognizerWrapper$OfflineLanguageContent> list = BatchTranslator.getContentList();
            // A null OCR list ends the call before the contact time is stored.
            if (list == null) return;
            synchronized (list) {
                for (TextTesseractOCRRecognizerWrapper$OfflineLanguageContent content : list) {
                    Long size = findSize(values, content.offlineLangRemotePath);
                    if (size != null) content.packageSize = size;
                }
            }
            BatchTranslator.reloadLanguageData();
            prefs.edit().putLong("LAST_TIME_PHOTO_SERVER_CONNECTED_IN_MS", System.currentTimeMillis()).apply();
        }
    }

    /** The catalogue could not be fetched: the stored list stays, and the next start tries again. */
    @Override
    public final void onMessage(String message) {
        if (SelleRiaActivity.instance != null) {
            // The log file depends on kind: 1 writes to the speech log, and every other kind
            // writes to the OCR log.
            ActivityRegistry.writeTempFile(SelleRiaActivity.instance, kind == 1 ? "SpeechRecognitionOffline_errors_log.txt" : "TextTesseractOCRRecognizerWrapper_errors_log.txt", "Catalogue refresh failed: " + message);
        }
    }

    /**
     * A linear scan in which the first entry with the same name wins. The size is trimmed before
     * parsing, so " 2048 " gives 2048, and a non-numeric size gives null, just like no match. Each
     * value must be a String[] with at least two elements.
     */
    private static Long findSize(ArrayList values, String name) {
        if (name == null || name.equals("")) return null;
        for (Object value : values) {
            String[] entry = (String[]) value;
            if (entry[0].equals(name)) {
                try {
                    return Long.parseLong(entry[1].trim());
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public final void run() {
        // Kinds 0 to 2 do nothing here, and nothing is saved while the source list or its database
        // helper is missing.
        if (kind == 3) {
            if (BatchTranslator.instance != null && BatchTranslator.contentList != null) {
                saveList(BatchTranslator.instance.database, "offlineTesseractLanguageTable", BatchTranslator.contentList);
            }
        } else if (kind == 4) {
            if (SelleRiaActivity.adRequestHelper != null) {
                saveList(SelleRiaActivity.adRequestHelper, "offlineLanguageTable", OfflineLanguageManager.offlineLanguages);
            }
        }
    }

    /** Replaces the table's rows with one JSON row per list entry. */
    public static void saveList(SQLiteOpenHelper helper, String table, ArrayList list) {
        if (helper == null || list == null) return;
        ArrayList<String> rows = new ArrayList<>();
        Gson gson = new Gson();
        // The JSON rows are built while holding the list's lock, which is released before any
        // database work starts.
        synchronized (list) {
            for (Object content : list) {
                rows.add(gson.toJson(content));
            }
        }
        // Locking the helper keeps two saves through the same helper from mixing their deletes and
        // inserts.
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db == null) return;
            // The table is created if it is missing, so the first save works on a fresh database.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (offlineLangContentJSON TEXT)");
            db.beginTransaction();
            try {
                // The delete and the inserts share one transaction; if anything throws before
                // setTransactionSuccessful, endTransaction rolls back and the old rows stay.
                db.delete(table, null, null);
                ContentValues values = new ContentValues();
                for (String row : rows) {
                    // A single ContentValues is reused, and clearing it keeps each row from
                    // carrying the previous row's value.
                    values.clear();
                    values.put("offlineLangContentJSON", row);
                    db.insert(table, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
