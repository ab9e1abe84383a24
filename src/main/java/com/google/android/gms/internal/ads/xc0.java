/*
 * Creates six tables on first open, each only if missing, with _id integer primary key so that
 * SQLite assigns row ids. onUpgrade reruns the same statements, so an upgrade adds missing tables
 * but leaves existing tables, their rows and their columns unchanged. The helper is built with no
 * cursor factory.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database helper: database "ListsDB" with the history, favourites, photo translation
 * results and the three offline package tables (each package record stored as JSON).
 */
public class xc0 extends SQLiteOpenHelper {

    public xc0(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE if not exists localHistoryListTable (_id integer primary key, sourcePhrase text, sourceLang text, destPhrase text, destLang text);");
        // Favourites also keep audio file names, a category index and two cloud state integers.
        db.execSQL("CREATE TABLE if not exists favListTable (_id integer primary key, sourcePhrase text, sourceLang text, destPhrase text, destLang text, audioFileFullName text, audioSourcePhraseFileFullName text, categoryIdx integer, loadInDropBoxCloudState integer, loadInGoogleDriveCloudState integer);");
        db.execSQL("CREATE TABLE if not exists photoTranslationResultsTable (_id integer primary key, photoTranslateContentInfJSONinterpretationStr text);");
        db.execSQL("CREATE TABLE if not exists offlineLanguageTable (_id integer primary key, offlineLangContentJSON text);");
        db.execSQL("CREATE TABLE if not exists offlineTesseractLanguageTable (_id integer primary key, offlineLangContentJSON text);");
        db.execSQL("CREATE TABLE if not exists offlineMLHuaweiLanguageTable (_id integer primary key, offlineLangContentJSON text);");
    }

    /** Keeps the stored rows and adds the tables an older version lacks. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's default onDowngrade, which is not overridden here, throws when the
        // stored version is higher.
        onCreate(db);
    }
}
