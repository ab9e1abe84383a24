package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.google.android.gms.internal.ads.xc0;

import java.util.ArrayList;

/**
 * Feeds the favourites widget's list: the favourites of the category the widget shows
 * (WIDGET_CURRENT_CAT_IDX of the bound intent), newest first.
 */
public class TranslateRemoteViewsService extends RemoteViewsService {

    /**
     * Each bound intent gets its own factory, built on the application context; a missing
     * WIDGET_CURRENT_CAT_IDX falls back to category 0.
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new FavoritesFactory(getApplicationContext(), intent.getIntExtra("WIDGET_CURRENT_CAT_IDX", 0));
    }

    /**
     * Keeps a snapshot of one category's favourites; the widget host reads it through getCount,
     * getViewAt and getItemId after onDataSetChanged has filled it.
     */
    public static final class FavoritesFactory implements RemoteViewsFactory {
        public final Context context;
        public final int category;
        public final ArrayList<FavoriteListInfClassV2> items = new ArrayList<>();

        public FavoritesFactory(Context context, int category) {
            this.context = context;
            this.category = category;
        }

        @Override
        public void onCreate() {
        }

        /**
         * Rebuilds the snapshot from scratch on every refresh. If LanguageRegistry.adConfig is not
         * yet set, it creates that shared helper for ListsDB version 2. It then queries
         * favListTable for rows whose categoryIdx equals this factory's category, highest _id
         * first, and maps each row to a FavoriteListInfClassV2. Because the helper is a static
         * field, every factory and every refresh reuses the same one.
         */
        @Override
        public void onDataSetChanged() {
            this.items.clear();
            if (LanguageRegistry.adConfig == null) {
                LanguageRegistry.adConfig = new xc0(this.context, "ListsDB", 2);
            }
            SQLiteDatabase db = LanguageRegistry.adConfig.getReadableDatabase();
            Cursor cursor = db.query("favListTable", null, "categoryIdx = ?", new String[]{String.valueOf(this.category)}, null, null, "_id DESC");
            while (cursor.moveToNext()) {
                this.items.add(new FavoriteListInfClassV2(cursor.getString(cursor.getColumnIndex("sourcePhrase")),
                        cursor.getString(cursor.getColumnIndex("sourceLang")), cursor.getString(cursor.getColumnIndex("destPhrase")),
                        cursor.getString(cursor.getColumnIndex("destLang")), cursor.getString(cursor.getColumnIndex("audioFileFullName")),
                        cursor.getString(cursor.getColumnIndex("audioSourcePhraseFileFullName")), this.category,
                        cursor.getInt(cursor.getColumnIndex("loadInDropBoxCloudState")), cursor.getInt(cursor.getColumnIndex("loadInGoogleDriveCloudState")),
                        cursor.getLong(cursor.getColumnIndex("_id"))));
            }
            cursor.close();
        }

        @Override
        public void onDestroy() {
            this.items.clear();
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        /**
         * A row shows both phrases; a tap sends speak_and_translate_item_clicked with the saved
         * audio of the translation.
         */
        @Override
        public RemoteViews getViewAt(int position) {
            FavoriteListInfClassV2 favorite = this.items.get(position);
            RemoteViews row = new RemoteViews(this.context.getPackageName(), R.layout.fav_widget_list_item);
            row.setTextViewText(R.id.sourceLangListPhrase, favorite.sourcePhrase);
            row.setTextViewText(R.id.destLangListPhrase, favorite.destPhrase);
            row.setOnClickFillInIntent(R.id.widgetListItem, new Intent().putExtra("audioFileFullName", favorite.audioFileFullName));
            return row;
        }

        /**
         * Returning null lets the host show its default loading view.
         */
        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        /**
         * Using the row's _id together with hasStableIds true lets the host keep rows matched
         * across refreshes.
         */
        @Override
        public long getItemId(int position) {
            return this.items.get(position).uniqId;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
