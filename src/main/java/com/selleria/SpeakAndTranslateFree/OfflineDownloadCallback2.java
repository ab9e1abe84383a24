/*
 * Reacts to the result of a download prompt for an offline speech model. On result 1 it raises the
 * downloading counter, builds the model folder path from the offline languages directory and the
 * language's offlineLangCode, and starts OfflineLanguageManager.downloadModel. It then refreshes
 * the language list. Any other result does nothing.
 */
package com.selleria.SpeakAndTranslateFree;

import java.io.File;

public final class OfflineDownloadCallback2 implements AdEventListener {
    
    public final int kind;
    public final ActivityCallback holder;
    public final LanguageItem language;

    public OfflineDownloadCallback2(ActivityCallback holder, LanguageItem language, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.language = language;
    }
    
    @Override
    public final void onDialogResult(int result) {
    	
    	// Both branches run identical steps, so kind does not change behavior.
    	switch (kind) {
            case 0:
    			if(result == 1) {
    		        // Orientation is applied to the activity before the download starts, and
    		        // skipped when activity is null; downloadingCount then rises before
    		        // downloadModel is called.
    		        if (((OfflineSpeechPackagesDownloadActivity)holder.target).activity != null) ActivityRegistry.applyScreenOrientation(((OfflineSpeechPackagesDownloadActivity)holder.target).activity);
    		        
    		        ((OfflineSpeechPackagesDownloadActivity)holder.target).downloadingCount++;
    		        
    		        final String speechOfflineDownloadDir = ActivityRegistry.getSpeechOfflineLanguagesDir(((OfflineSpeechPackagesDownloadActivity)holder.target).owner);
    		        // Example: offlineLangCode "de" gives offlineLanguageModel-de, which is
    		        // appended after the platform separator to the value v5_2.f returns for the
    		        // directory string.
    		        final String modelFileName = "offlineLanguageModel-" + language.content.offlineLangCode;  	
    		        final String modelFolderName = com.google.android.gms.internal.measurement.v5_2.f(speechOfflineDownloadDir) + File.separator + modelFileName;
    		        
    		        // downloadModel receives the shared languageItems list and analytics object
    		        // along with the content and destination folder.
    		        OfflineLanguageManager.downloadModel(language.content,
    		        						modelFolderName,
    		        						((OfflineSpeechPackagesDownloadActivity)holder.target).languageItems,
    		        						((OfflineSpeechPackagesDownloadActivity)holder.target).analytics);
    		        // The adapter is told to redraw so the list reflects languageItems after the
    		        // call; a null adapter skips this.
    		        if (((OfflineSpeechPackagesDownloadActivity)holder.target).languageAdapter != null) ((OfflineSpeechPackagesDownloadActivity)holder.target).languageAdapter.notifyDataSetChanged();
    			}
    			break;
            // The default branch repeats case 0 step by step for every other kind.
            default:
                if(result == 1) {
    		        if (((OfflineSpeechPackagesDownloadActivity)holder.target).activity != null) ActivityRegistry.applyScreenOrientation(((OfflineSpeechPackagesDownloadActivity)holder.target).activity);
    		        
    		        ((OfflineSpeechPackagesDownloadActivity)holder.target).downloadingCount++;
    		        
    		        final String speechOfflineDownloadDir = ActivityRegistry.getSpeechOfflineLanguagesDir(((OfflineSpeechPackagesDownloadActivity)holder.target).owner);
    		        final String modelFileName = "offlineLanguageModel-" + language.content.offlineLangCode;  	
    		        final String modelFolderName = com.google.android.gms.internal.measurement.v5_2.f(speechOfflineDownloadDir) + File.separator + modelFileName;
    		        
    		        OfflineLanguageManager.downloadModel(language.content,
    		        						modelFolderName,
    		        						((OfflineSpeechPackagesDownloadActivity)holder.target).languageItems,
    		        						((OfflineSpeechPackagesDownloadActivity)holder.target).analytics);
    		        if (((OfflineSpeechPackagesDownloadActivity)holder.target).languageAdapter != null) ((OfflineSpeechPackagesDownloadActivity)holder.target).languageAdapter.notifyDataSetChanged();
    			}
        }
    }
}
