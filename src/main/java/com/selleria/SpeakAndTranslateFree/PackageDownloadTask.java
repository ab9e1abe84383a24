/*
 * Installs an offline speech package from a downloaded zip and reports the outcome to
 * OfflineLanguageManager. The background step takes the zip path as its first parameter, replaces
 * the package folder with the archive's contents and deletes the zip. The main-thread step drops
 * the task from activeTasks and notifies on success or failure.
 */
package com.selleria.SpeakAndTranslateFree;

import java.io.File;
import java.util.ArrayList;

public final class PackageDownloadTask extends AsyncTaskHost {

    private Boolean doInBackground(String zipFullFilename) {
        Boolean result = true;
        try {
            // The flag is cleared first and set only after the unzip and the zip deletion succeed,
            // so any exception leaves it false; the finally clears the downloading flag either
            // way.
            packageModel.isPackageDownloaded = false;
            File dir = new File(packageModel.packageLocalpath);
            if (dir.exists()) {
                // An existing folder is removed first, so files from an older package don't remain
                // next to the new ones.
                ActivityRegistry.deleteRecursively(dir);
            }
            ActivityRegistry.unzip(new File(zipFullFilename), new File(packageModel.packageLocalpath));
            File file = new File(zipFullFilename);
            if (file.exists())
                file.delete();
            packageModel.isPackageDownloaded = true;
        } catch (Exception e) {
            packageModel.isPackageDownloaded = false;
            result = false;
        } finally {
            packageModel.isModelDownloadingNow = false;
        }
        return result;
    }

    void onPostExecute(Boolean result) {
        OfflineLanguageManager.activeTasks.remove(this);
        if (result) {
            // Listeners and the callback are notified only when a manager with a callback exists;
            // otherwise the model stays in pendingModels.
            if (OfflineLanguageManager.instance != null &&
                    OfflineLanguageManager.instance.callback != null) {
                synchronized (OfflineLanguageManager.instance.listenersLock) {
                    if (OfflineLanguageManager.instance.listeners != null)
                        for (ConnectionCallback l :
                                (ArrayList<ConnectionCallback>) OfflineLanguageManager.instance.listeners) {
                            if (l != null)
                                l.onDownloadComplete(packageModel);
                        }
                }
                OfflineLanguageManager.instance.callback.onDownloadComplete(packageModel);
                OfflineLanguageManager.pendingModels.remove(packageModel);
            }
        } else {
            if (OfflineLanguageManager.instance != null &&
                    OfflineLanguageManager.instance.callback != null) {
                // On failure the language state is refreshed before onDownloadFailed runs.
                OfflineLanguageManager.instance.updateLanguageState(packageModel);
                OfflineLanguageManager.instance.callback.onDownloadFailed(packageModel);
                OfflineLanguageManager.pendingModels.remove(packageModel);
            }
        }
    }

    /**
     * Must be set before the task runs; the constructor leaves it null and doInBackground reads it
     * first.
     */
    public SpeechRecognizerOffline$OfflineLanguageContent packageModel;

    public PackageDownloadTask() {
        super();
        packageModel = null;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        return doInBackground((String)params[0]);
    }

    @Override
    public final void onPostExecute(Object result) {
        onPostExecute((Boolean)result);
    }
}
