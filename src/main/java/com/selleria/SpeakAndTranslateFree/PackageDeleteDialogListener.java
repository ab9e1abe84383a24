/*
 * Handles a confirmed delete in a dialog. Kind 0 removes a downloaded offline speech package from
 * storage, marks it not downloaded, saves the language list and refreshes the download screen's
 * adapter. Any other kind asks TranslateManager to delete the model for the item's code.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.DialogInterface;

import app.languages.TranslateManager;

import java.io.File;

public final class PackageDeleteDialogListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final LanguageListListener host;
    public final LanguageItem item;

    public PackageDeleteDialogListener(LanguageListListener host, LanguageItem item, int kind) {
        this.kind = kind;
        this.host = host;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                SpeechRecognizerOffline$OfflineLanguageContent content = item.content;
                // An empty path skips file deletion, but the flags below are still reset.
                if (!content.packageLocalpath.equals("")) {
                    File packageCopy = new File(content.packageLocalpath);
                    if (packageCopy.exists()) {
                        ActivityRegistry.deleteRecursively(packageCopy);
                    }

                    // The archive sits beside the folder with ".zip" appended, so /x/en pairs with
                    // /x/en.zip; each is deleted only if it exists.
                    String zipFileName = util.FileUtils.concat(new StringBuilder(), content.packageLocalpath, ".zip");
                    File packageZip = new File(zipFileName);
                    if (packageZip.exists()) {
                        packageZip.delete();
                    }
                }

                content.isPackageDownloaded = false;
                content.packageLocalpath = "";

                OfflineLanguageManager.saveLanguageList();
                // host must be an ActivityCallback whose target is the download activity, or these
                // casts throw ClassCastException.
                OfflineSpeechPackagesDownloadActivity activity = (OfflineSpeechPackagesDownloadActivity) ((ActivityCallback) host).target;
                androidx.recyclerview.widget.RecyclerView.Adapter languageAdapter = activity.languageAdapter;
                if (languageAdapter != null) languageAdapter.notifyDataSetChanged();

                return;
            }
            default: {
                // The result arrives at an ActivityCallback of kind 2 that wraps this listener.
                TranslateManager.deleteModel(item.code, new ActivityCallback(this, 2));

                return;
            }
        }
    }
}
