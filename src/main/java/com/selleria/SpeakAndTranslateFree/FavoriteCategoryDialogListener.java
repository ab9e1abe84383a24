/*
 * Handles taps in the favorite category dialog. Mode 0 ignores them. Other modes move the selected
 * favorite to the tapped category and update the category toggle's labels. They then save the
 * change to favListTable, falling back to storeFavorite when no row is updated. Finally they post
 * a refresh task matching the FavoriteCallback mode, update widgets and close the dialog.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.google.android.gms.internal.ads.xc0;

public final class FavoriteCategoryDialogListener implements DialogInterface.OnClickListener {

    public FavoriteCategoryDialogListener(FavoriteOrCategoryClickListener listener, int mode) {
        this.mode = mode;
        this.host = listener;
    }

    public final int mode;
    public final FavoriteOrCategoryClickListener host;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
       // which is the tapped item's index. It is used both as the new categoryIdx and as an index
       // into FavoriteAdapter.categoryNames.
       switch (mode) {
           case 0:
               return;
           default:
               FavoriteListInfClassV2 fav = this.host.owner.selectionListener.info;

               // Tapping the current category changes nothing and leaves the dialog open, because
               // dialog.cancel() is only reached inside this block.
               if(fav.categoryIdx != which) {

                   fav.categoryIdx = which;

                   // The same name is set as the on text, the off text and the shown text, so the
                   // toggle keeps one label in either state.
                   this.host.owner.selectCatSpinner.setTextOn(FavoriteAdapter.categoryNames[which]);
                   this.host.owner.selectCatSpinner.setTextOff(FavoriteAdapter.categoryNames[which]);
                   this.host.owner.selectCatSpinner.setText(FavoriteAdapter.categoryNames[which]);

                    fav = this.host.owner.selectionListener.info;

                    // Nothing is written to the database when the static favorites list is null.
                    // In that case storeFavorite is not called either.
                    if (SelleRiaActivity.favoriteEntries != null) {
                        ContentValues values = new ContentValues();

                        xc0 dbHelper = SelleRiaActivity.adRequestHelper;
                        if (dbHelper != null) {
                            int recCount;
                            // The helper itself is the lock, so the database write does not
                            // overlap other code that locks on the same helper.
                            synchronized (dbHelper) {
                                SQLiteDatabase sqDB = SelleRiaActivity.adRequestHelper.getWritableDatabase();

                                if (sqDB != null) {
                                    values.clear();

                                    values.put("audioFileFullName", fav.audioFileFullName);
                                    values.put("audioSourcePhraseFileFullName", fav.audioSourcePhraseFileFullName);
                                    values.put("destLang", fav.destLang);
                                    values.put("destPhrase", fav.destPhrase);
                                    values.put("sourceLang", fav.sourceLang);
                                    values.put("sourcePhrase", fav.sourcePhrase);
                                    values.put("categoryIdx", fav.categoryIdx);
                                    values.put("loadInDropBoxCloudState", fav.loadInDropBoxCloudState);
                                    values.put("loadInGoogleDriveCloudState", fav.loadInGoogleDriveCloudState);

                                    // A negative uniqId marks a favorite with no key yet. For
                                    // example, -1 is replaced by the current time in milliseconds,
                                    // and that value is then used as _id.
                                    if (fav.uniqId < 0) {
                                        fav.uniqId = System.currentTimeMillis();
                                    }

                                    values.put("_id", fav.uniqId);

                                    // An update is tried only when the favorites list is
                                    // non-empty. With an empty list, recCount is -1, so the
                                    // favorite goes straight to storeFavorite.
                                    if (SelleRiaActivity.favoriteEntries.size() > 0) {
                                        // The _id value is joined into the WHERE clause directly,
                                        // with no selection arguments.
                                        recCount = sqDB.update("favListTable", values, "_id = " + fav.uniqId, null);
                                    } else {
                                        recCount = -1;
                                    }
                                } else {
                                    recCount = -1;
                                }
                            }

                            // Record not updated, so it is inserted instead
                            if (recCount <= 0) {
                                // This call runs after the lock on the helper has been released.
                                SelleRiaActivity.storeFavorite(fav);
                            }
                        }
                    }

                    FavoriteCallback changeListener = this.host.owner.adapter.callback;
                    if (changeListener != null) {
                        FavoriteCallback callback = changeListener;
                        FavoriteActivity favoriteActivity = callback.activity;
                        // Maps the callback mode to a FavoriteAdsTask mode: 0 gives 2, 1 gives 3
                        // and 3 gives 4. Mode 2 and every other value give 5. Nothing is posted
                        // while mainHandler is null.
                        switch (callback.mode) {
                            case 0: {
                                Handler handler = favoriteActivity.mainHandler;
                                if (handler != null) {
                                    handler.post(new FavoriteAdsTask(callback, 2));
                                }
                                break;
                            }
                            case 1: {
                                Handler handler = favoriteActivity.mainHandler;
                                if (handler != null) {
                                    handler.post(new FavoriteAdsTask(callback, 3));
                                }
                                break;
                            }
                            case 3: {
                                Handler handler = favoriteActivity.mainHandler;
                                if (handler != null) {
                                    handler.post(new FavoriteAdsTask(callback, 4));
                                }
                                break;
                            }
                            default: {
                                Handler handler = favoriteActivity.mainHandler;
                                if (handler != null) {
                                    handler.post(new FavoriteAdsTask(callback, 5));
                                }
                                break;
                            }
                        }
                    }

                    // The widget refresh uses the application context, and it is skipped when the
                    // adapter has no activity.
                    Context context = this.host.owner.adapter.activity;
                    if (context != null) {
                        ActivityRegistry.updateWidgets(context.getApplicationContext());
                    }

                    // The dialog is closed only after the save and the refresh are queued. A tap
                    // on the current category never reaches this line.
                    dialog.cancel();
                }
       }
    }
}
