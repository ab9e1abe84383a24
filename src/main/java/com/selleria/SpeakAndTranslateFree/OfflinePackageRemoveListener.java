/*
 * Handles the confirm button of a dialog that removes the offline data of both selected languages,
 * SelleRiaActivity.language1Code and language2Code. It asks TranslateManager to delete each
 * translation model. For each language it then wipes the speech recognition package and the OCR
 * package, clears their downloaded flags and paths, and saves or reloads those lists. It then
 * removes voice models through SelleRiaActivity.adManager, collects the labels of languages whose
 * model is not ready into an error title, and may show a follow-up dialog. Finally it turns the
 * offline mode switch off, updating the owner's activity views along the way.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.languages.TranslateManager;
import util.FileUtils;

import java.io.File;

public final class OfflinePackageRemoveListener implements DialogInterface.OnClickListener {
    /**
     * Gives access to the activity whose progress bars, icons and offline switch this listener
     * updates.
     */
    public final ActivityClickListener owner;
    /**
     * Display labels for the first and second language, used only to build the title of the
     * follow-up dialog.
     */
    public final String firstLabel, sndLabel;

    public OfflinePackageRemoveListener(ActivityClickListener owner, String firstLabel, String sndLabel) {
        this.owner = owner;
        this.firstLabel = firstLabel;
        this.sndLabel = sndLabel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each delete gets a DelayedActionTask tagged 0 or 1, so the callback can tell which
        // language finished. The progress bar is shown and the download icon hidden while it runs.
        TranslateManager.deleteModel(SelleRiaActivity.language1Code, new DelayedActionTask(this, 0));
        owner.activity.lang1DownloadProgress.setVisibility(View.VISIBLE);
        owner.activity.lang1DownloadIcon.setVisibility(View.GONE);
        TranslateManager.deleteModel(SelleRiaActivity.language2Code, new DelayedActionTask(this, 1));
        owner.activity.lang2DownloadProgress.setVisibility(View.VISIBLE);
        owner.activity.lang2DownloadIcon.setVisibility(View.GONE);

        if (OfflineLanguageManager.isLanguageSupported(SelleRiaActivity.language1Code)) {
            SpeechRecognizerOffline$OfflineLanguageContent content = OfflineLanguageManager.getLanguageContent(SelleRiaActivity.language1Code);
            // An empty path means nothing is stored locally, so only the flags below are reset.
            if (!content.packageLocalpath.equals("")) {
                File localFile = new File(content.packageLocalpath);
                if (localFile.exists())
                    ActivityRegistry.deleteRecursively(localFile);
                // The package also has an archive beside the folder, at the same path plus .zip,
                // and that file is removed too.
                String zipFileLink2 = FileUtils.concat(new StringBuilder(), content.packageLocalpath, ".zip");
                File localZipFile = new File(zipFileLink2);
                if (localZipFile.exists())
                    localZipFile.delete();
            }
            // The flag and path are cleared even when no file was found, so the entry reads as not
            // downloaded afterwards.
            content.isPackageDownloaded = false;
            content.packageLocalpath = "";
            owner.activity.emojiImage.setVisibility(View.VISIBLE);
            owner.activity.lang1ModelProgress.setVisibility(View.GONE);
            owner.activity.emojiImage.setImageResource(R.drawable.ic_file_download_white_24dp);
        }

        // Same steps as for the first language, but updating the second language's icon and
        // progress views.
        if (OfflineLanguageManager.isLanguageSupported(SelleRiaActivity.language2Code)) {
            SpeechRecognizerOffline$OfflineLanguageContent content = OfflineLanguageManager.getLanguageContent(SelleRiaActivity.language2Code);
            if (!content.packageLocalpath.equals("")) {
                File localFile = new File(content.packageLocalpath);
                if (localFile.exists())
                    ActivityRegistry.deleteRecursively(localFile);
                String zipFileLink2 = FileUtils.concat(new StringBuilder(), content.packageLocalpath, ".zip");
                File localZipFile = new File(zipFileLink2);
                if (localZipFile.exists())
                    localZipFile.delete();
            }
            content.isPackageDownloaded = false;
            content.packageLocalpath = "";
            owner.activity.lang2ModelIcon.setVisibility(View.VISIBLE);
            owner.activity.downloadProgress2.setVisibility(View.GONE);
            owner.activity.lang2ModelIcon.setImageResource(R.drawable.ic_file_download_white_24dp);
        }
        //reloading data
        OfflineLanguageManager.saveLanguageList();

        //img language 1
        if (BatchTranslator.isLanguageInstalled(SelleRiaActivity.language1Code)) {
            // The OCR package is a single file, so it is removed with File.delete rather than a
            // recursive delete.
            TextTesseractOCRRecognizerWrapper$OfflineLanguageContent lang = BatchTranslator.findContentByLanguage(SelleRiaActivity.language1Code);
            if (!lang.packageLocalpath.equals("")) {
                File localFile = new File(lang.packageLocalpath);
                if (localFile.exists())
                    localFile.delete();
            }
            lang.isPackageDownloaded = false;
            lang.packageLocalpath = "";
            owner.activity.cameraImage.setVisibility(View.VISIBLE);
            owner.activity.lang1OcrProgress.setVisibility(View.GONE);
            owner.activity.cameraImage.setImageResource(R.drawable.ic_file_download_white_24dp);
        }

        //img language 2
        if (BatchTranslator.isLanguageInstalled(SelleRiaActivity.language2Code)) {
            TextTesseractOCRRecognizerWrapper$OfflineLanguageContent lang = BatchTranslator.findContentByLanguage(SelleRiaActivity.language2Code);
            if (!lang.packageLocalpath.equals("")) {
                File localFile = new File(lang.packageLocalpath);
                if (localFile.exists())
                    localFile.delete();
            }
            lang.isPackageDownloaded = false;
            lang.packageLocalpath = "";
            owner.activity.destFlagImage.setVisibility(View.VISIBLE);
            owner.activity.lang2OcrProgress.setVisibility(View.GONE);
            owner.activity.destFlagImage.setImageResource(R.drawable.ic_file_download_white_24dp);

        }

        // reload language info
        BatchTranslator.reloadLanguageData();

        //check language availability
        String msgErrors = "";
        // A language with offline support whose model is not ready adds its label to msgErrors. A
        // ready model is removed unless its selected personal model is still downloading, with
        // callbacks tagged 2 and 3.
        if (SelleRiaActivity.adManager.hasOfflineSupport(SelleRiaActivity.language1Code)) {
            if (!SelleRiaActivity.adManager.isModelReady(SelleRiaActivity.language1Code)) {
                msgErrors = FileUtils.concat(new StringBuilder(""), firstLabel, " + ");
            }
            else {
                if (!SelleRiaActivity.adManager.getTtsContent(SelleRiaActivity.language1Code).getSelectedPersonalModelContent().isModelDownloading())
                    SelleRiaActivity.adManager.removeModel(SelleRiaActivity.language1Code, new DelayedActionTask(this, 2));
            }
        }
        if (SelleRiaActivity.adManager.hasOfflineSupport(SelleRiaActivity.language2Code)) {
            if (!SelleRiaActivity.adManager.isModelReady(SelleRiaActivity.language2Code)) {
                msgErrors = com.google.android.gms.internal.measurement.v5_2.f(msgErrors).append(sndLabel).toString();
            }
            else {
                if (!SelleRiaActivity.adManager.getTtsContent(SelleRiaActivity.language2Code).getSelectedPersonalModelContent().isModelDownloading())
                    SelleRiaActivity.adManager.removeModel(SelleRiaActivity.language2Code, new DelayedActionTask(this, 3));
            }
        }
        // Drops a trailing separator. For "English + " (length 10) the last + is at 8, which is at
        // least 10 - 2, so every + is removed and the text is trimmed to "English". An empty
        // msgErrors gives -1 >= -2 and stays empty.
        int lastSlashIdx = msgErrors.lastIndexOf("+");
        if (lastSlashIdx >= msgErrors.length() - 2)
            msgErrors = msgErrors.replace("+", "").trim();

        // The follow-up dialog appears only when some label was collected and the activity is in
        // voice input mode. Its OK and Cancel buttons use InstallDataDialogListener modes 1 and 0.
        if (!msgErrors.equals("") && owner.activity.isVoiceInput) {
            AlertDialog.Builder jk0Var = new AlertDialog.Builder(SelleRiaActivity.currentActivity);
            jk0Var.setIcon(R.drawable.ic_delete_black_24dp);
            jk0Var.setTitle(msgErrors);
            jk0Var.setMessage(SelleRiaActivity.currentActivity.getResources().getString(R.string.offlineRemovePackagesTitle6));
            jk0Var.setPositiveButton(SelleRiaActivity.currentActivity.getResources().getString(R.string.okTitle), new InstallDataDialogListener(this,1));
            jk0Var.setNegativeButton(SelleRiaActivity.currentActivity.getResources().getString(R.string.cancelTitle), new InstallDataDialogListener(this, 0));
            jk0Var.show();
        }

        // Runs in every case, after all removals have been started.
        owner.activity.offlineModeSwitch.setChecked(false);

    }
}
