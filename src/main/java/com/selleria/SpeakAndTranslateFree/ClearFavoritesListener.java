/*
 * Handles a dialog click that, for any kind but 0, wipes every favorite. It stops playback,
 * empties the shared favorites list and the favListTable rows, and deletes saved TTS audio files
 * from external and app-private storage. It then refreshes the activity's list, the linked voice
 * screen and the widgets.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.internal.ads.xc0;

import java.io.File;

public final class ClearFavoritesListener implements DialogInterface.OnClickListener {
    
    public final int kind;
    public final FavoriteActivity activity;

    public ClearFavoritesListener(FavoriteActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	
    	// Kind 0 takes no action, so favorites stay intact.
    	switch (kind) {
            case 0:
            	break;
            default:
                FavoriteAdapter favoriteAdapter = activity.favoriteAdapter;
                if (favoriteAdapter != null) {
                	// Playback stops and playingPosition goes to -1, so no row stays marked as
                	// playing once the list is empty.
                	favoriteAdapter.stopPlaying(); 
            		favoriteAdapter.playingPosition = -1; 
            		SelleRiaActivity.isInitializing = false;
            	}
            	SelleRiaActivity.favoriteEntries.clear();

	            xc0 dbHelper = SelleRiaActivity.adRequestHelper;
	            if (dbHelper != null) {
	                // Locks the helper object, so the delete cannot run alongside other blocks
	                // that synchronize on the same instance.
	                synchronized (dbHelper) {
	                    SQLiteDatabase writableDB2 = SelleRiaActivity.adRequestHelper.getWritableDatabase();
	                    if (writableDB2 != null) writableDB2.execSQL("delete from favListTable");
	                }
	            }
                
                // Saved TTS audio on external storage
                if (SelleRiaActivity.isSpeechEngineAvailable) {
                    // Storage is touched only when its state is "mounted" and the external files
                    // directory exists; the folder path is built from that directory, separators
                    // and the two folder names.
                    if ("mounted".equals(ActivityRegistry.getStorageState()) && activity.getExternalFilesDir(null) != null) {
                        String separator;
                        File externalDir = new File(com.google.android.gms.internal.measurement.v5_2.e(new StringBuilder()
                                .append(activity.getExternalFilesDir(null).getAbsolutePath()), separator = File.separator,
                                "tempSpeakAndTranslate", separator, "SavedFavTTSAudioFilesFree"));
                        if (externalDir.isDirectory()) {
                            File[] files = externalDir.listFiles();
                            // listFiles returns null on an I/O error or for a non-directory, hence
                            // the check.
                            if (files != null) {
                                for (File file : files) {
                                    // File.delete removes only direct entries; a non-empty
                                    // subdirectory would remain, and a failed delete is not
                                    // reported.
                                    if (file.exists()) file.delete();
                                }
                            }
                        }
                    }
                }
                
                // The same folder name under the private tempSpeakAndTranslate directory is
                // emptied whatever the speech-engine flag says.
                File dbDir = activity.getDir("tempSpeakAndTranslate", Context.MODE_PRIVATE);  	
            	String tmpPath2 = "SavedFavTTSAudioFilesFree" + File.separator;        
                File tmpFile2 = new File(dbDir, tmpPath2);
	            if (tmpFile2.isDirectory()) {
	                File[] files = tmpFile2.listFiles();
	                if (files != null) {
	                    for (File file : files) {
	                        if (file.exists()) file.delete();
	                    }
	                }
                    
                }

            	// The activity's list and views refresh only after storage and the shared list are
            	// cleared.
            	activity.favoriteItems.clear();
            	if (activity.favoriteAdapter != null) activity.favoriteAdapter.notifyDataSetChanged();

            	if (activity.voiceActivity != null) activity.voiceActivity.updateFavorites();
            	
                // Widgets are refreshed through the application context.
                if (activity.activityRef != null) ActivityRegistry.updateWidgets(activity.activityRef.getApplicationContext());
        }
    }
}
