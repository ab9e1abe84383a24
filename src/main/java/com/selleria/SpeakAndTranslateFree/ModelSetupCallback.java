/*
 * Handles the answer to a dialog that offers offline packages. On a positive answer it starts the
 * downloads requested for the first and second language, swaps each affected icon for a progress
 * view, and may open a follow-up dialog naming the languages. flagsA drives language1Code and
 * flagsB drives language2Code; both run four checks in the same order: a TranslateManager model,
 * an offline speech package, a model fetched through adManager with the owner's downloadListener,
 * and a Tesseract trained-data file. Language codes, the current activity and adManager come from
 * static SelleRiaActivity fields, and the views come from the owner.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

import util.EventBundleFactory;
import util.FileUtils;
import app.languages.TranslateManager;

import java.io.File;

public final class ModelSetupCallback implements AdEventListener {
    /**
     * Bit set for the second language; for example 0b10001 (17) starts only its TranslateManager
     * download and adds its name to the dialog title.
     */
    public final int flagsB;
    /**
     * Bit set for the first language; for example 0b00110 (6) asks for the speech package and the
     * adManager model but leaves the name out of the title.
     */
    public final int flagsA;
    public final SelleRiaActivity owner;

    public ModelSetupCallback(SelleRiaActivity owner, int flagsA, int flagsB) {
        this.owner = owner;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    // Bits 0-3 of each flag set pick the packages to download for that language; bit 4 adds its name to the dialog.
    @Override
    public void onDialogResult(int state) {
        // Only state 1 counts as a positive answer; every other value takes the else branch, which
        // turns the offline switch off.
        if (state == 1) {
            // A zero flag set skips all four download checks for that language; its bit 4 is also
            // clear, so the name is left out of the title too.
            if (this.flagsA != 0) {
                // A language whose TranslateManager download is already running is skipped, so
                // answering the dialog twice does not start a second download.
                if (((this.flagsA >> 0) & 1) == 1 && !TranslateManager.isDownloading(SelleRiaActivity.language1Code)) {
                    // Orientation is frozen through ActivityRegistry before this download starts;
                    // the OCR download below makes the same call first, but the speech and
                    // adManager downloads do not.
                    ActivityRegistry.freezeOrientation(SelleRiaActivity.instance, Utils$FreezeOrientationType.BLOCK_FREEZE);
                    TranslateManager.downloadModel(SelleRiaActivity.language1Code, this.owner.getResources().getString(R.string.huawei_api_key));
                    // The progress view takes the place of the download icon to show that the
                    // download is running.
                    this.owner.lang1DownloadProgress.setVisibility(View.VISIBLE);
                    this.owner.lang1DownloadIcon.setVisibility(View.GONE);
                }

                if (((this.flagsA >> 1) & 1) == 1) {
                    SpeechRecognizerOffline$OfflineLanguageContent content = OfflineLanguageManager.getLanguageContent(SelleRiaActivity.language1Code);
                    // A speech package is fetched when it is missing or has an update, as long as
                    // it is not downloading already; for example, a downloaded package with
                    // isUpdateAvailable true is fetched again.
                    if (content != null && (!content.isPackageDownloaded || content.isUpdateAvailable) && !content.isModelDownloadingNow) {
                        this.owner.emojiImage.setVisibility(View.GONE);
                        this.owner.lang1ModelProgress.setVisibility(View.VISIBLE);
                        
                        String storageDir = ActivityRegistry.getSpeechOfflineLanguagesDir(SelleRiaActivity.currentActivity);
                        // The file name is offlineLanguageModel- followed by the package's offline
                        // code, and it goes after the speech languages directory and a separator.
                        String filename = "offlineLanguageModel-" + content.offlineLangCode;
                        String destPath = FileUtils.joinPath(com.google.android.gms.internal.measurement.v5_2.f(storageDir), File.separator, filename);
                        
                        OfflineLanguageManager.downloadModel(content, destPath, null, this.owner.analytics);
                    }
                }

                // This download needs the shared adManager and the owner's downloadListener both
                // present; if either is null, or that language is already downloading, nothing
                // starts and the icon stays visible.
                if (((this.flagsA >> 2) & 1) == 1 && SelleRiaActivity.adManager != null && this.owner.downloadListener != null && !SelleRiaActivity.adManager.isModelDownloading(SelleRiaActivity.language1Code)) {
                    // Here destProgress and firstLangIcon are the progress view and icon that
                    // belong to the first language.
                    this.owner.destProgress.setVisibility(View.VISIBLE);
                    this.owner.firstLangIcon.setVisibility(View.GONE);
                    SelleRiaActivity.adManager.downloadModel(SelleRiaActivity.language1Code, this.owner.getResources().getString(R.string.huawei_api_key), this.owner.downloadListener);
                }

                if (((this.flagsA >> 3) & 1) == 1) {
                    TextTesseractOCRRecognizerWrapper$OfflineLanguageContent content = BatchTranslator.findContentByLanguage(SelleRiaActivity.language1Code);
                    // Unlike the speech package, trained data is fetched only when it has never
                    // been downloaded; an update does not trigger it.
                    if (content != null && !content.isModelDownloadingNow && !content.isPackageDownloaded) {
                        ActivityRegistry.freezeOrientation(SelleRiaActivity.instance, Utils$FreezeOrientationType.BLOCK_FREEZE);
                        this.owner.cameraImage.setVisibility(View.GONE);
                        this.owner.lang1OcrProgress.setVisibility(View.VISIBLE);
                        
                        String storageDir = ActivityRegistry.getTesseractDataDir(SelleRiaActivity.currentActivity);
                        // The destination is built from the Tesseract data directory, a separator,
                        // the offline code and .traineddata, in that order.
                        String destPath = FileUtils.joinPath(new StringBuilder().append(storageDir).append(File.separator), content.offlineLangCode, ".traineddata");
                        
                        BatchTranslator.downloadModel(this.owner.analytics, content, destPath);
                    }
                }
            }

            // The second language runs the same four checks against flagsB, with its own progress
            // views and icons.
            if (this.flagsB != 0) {
                if (((this.flagsB >> 0) & 1) == 1 && !TranslateManager.isDownloading(SelleRiaActivity.language2Code)) {
                    ActivityRegistry.freezeOrientation(SelleRiaActivity.instance, Utils$FreezeOrientationType.BLOCK_FREEZE);
                    TranslateManager.downloadModel(SelleRiaActivity.language2Code, this.owner.getResources().getString(R.string.huawei_api_key));
                    this.owner.lang2DownloadProgress.setVisibility(View.VISIBLE);
                    this.owner.lang2DownloadIcon.setVisibility(View.GONE);
                }

                if (((this.flagsB >> 1) & 1) == 1) {
                    SpeechRecognizerOffline$OfflineLanguageContent content = OfflineLanguageManager.getLanguageContent(SelleRiaActivity.language2Code);
                    if (content != null && (!content.isPackageDownloaded || content.isUpdateAvailable) && !content.isModelDownloadingNow) {
                        this.owner.lang2ModelIcon.setVisibility(View.GONE);
                        this.owner.downloadProgress2.setVisibility(View.VISIBLE);
                        
                        String storageDir = ActivityRegistry.getSpeechOfflineLanguagesDir(SelleRiaActivity.currentActivity);
                        String filename = "offlineLanguageModel-" + content.offlineLangCode;
                        String destPath = FileUtils.joinPath(com.google.android.gms.internal.measurement.v5_2.f(storageDir), File.separator, filename);
                        
                        OfflineLanguageManager.downloadModel(content, destPath, null, this.owner.analytics);
                    }
                }

                if (((this.flagsB >> 2) & 1) == 1 && SelleRiaActivity.adManager != null && this.owner.downloadListener != null && !SelleRiaActivity.adManager.isModelDownloading(SelleRiaActivity.language2Code)) {
                    // language2TtsProgress and language2TtsImage are the views used for the second
                    // language's adManager download.
                    this.owner.language2TtsProgress.setVisibility(View.VISIBLE);
                    this.owner.language2TtsImage.setVisibility(View.GONE);
                    SelleRiaActivity.adManager.downloadModel(SelleRiaActivity.language2Code, this.owner.getResources().getString(R.string.huawei_api_key), this.owner.downloadListener);
                }

                if (((this.flagsB >> 3) & 1) == 1) {
                    TextTesseractOCRRecognizerWrapper$OfflineLanguageContent content = BatchTranslator.findContentByLanguage(SelleRiaActivity.language2Code);
                    if (content != null && !content.isModelDownloadingNow && !content.isPackageDownloaded) {
                        ActivityRegistry.freezeOrientation(SelleRiaActivity.instance, Utils$FreezeOrientationType.BLOCK_FREEZE);
                        this.owner.destFlagImage.setVisibility(View.GONE);
                        this.owner.lang2OcrProgress.setVisibility(View.VISIBLE);
                        
                        String storageDir = ActivityRegistry.getTesseractDataDir(SelleRiaActivity.currentActivity);
                        String destPath = FileUtils.joinPath(new StringBuilder().append(storageDir).append(File.separator), content.offlineLangCode, ".traineddata");
                        
                        BatchTranslator.downloadModel(this.owner.analytics, content, destPath);
                    }
                }
            }

            // Each display name is found in two steps: the language code is mapped back to its key
            // in languageCodeMap, and that key is then looked up in codeToSimpleName.
            String lang1Name = SelleRiaActivity.codeToSimpleName.get(SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap, SelleRiaActivity.language1Code));
            String lang2Name = SelleRiaActivity.codeToSimpleName.get(SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap, SelleRiaActivity.language2Code));
            
            // The title starts empty and receives each name whose bit 4 is set.
            String resultText = "";
            if (((this.flagsA >> 4) & 1) == 1) {
                resultText = FileUtils.joinWith(resultText, lang1Name, " + ");
            }
            if (((this.flagsB >> 4) & 1) == 1) {
                resultText = EventBundleFactory.joinLabels(resultText, lang2Name);
            }
            
            // When the last plus sign is within the final two characters, as in a title ending
            // with " + ", every plus sign is removed and the text trimmed. An empty title also
            // passes this test, since -1 is at least -2, and stays empty.
            if (resultText.lastIndexOf("+") >= resultText.length() - 2) {
                resultText = resultText.replace("+", "").trim();
            }
            
            // The follow-up dialog appears only when at least one name went into the title and
            // owner.isVoiceInput is true.
            if (!resultText.equals("") && this.owner.isVoiceInput) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(SelleRiaActivity.currentActivity);
                dialog.setIcon(R.drawable.ic_file_download_black_24dp);
                dialog.setTitle(resultText);
                dialog.setMessage(SelleRiaActivity.currentActivity.getResources().getString(R.string.offlineRemovePackagesTitle6));
                // Both buttons use TtsDataInstallListener on this callback, kind 1 for OK and kind
                // 0 for Cancel.
                dialog.setPositiveButton(SelleRiaActivity.currentActivity.getResources().getString(R.string.okTitle), new TtsDataInstallListener(this, 1));
                dialog.setNegativeButton(SelleRiaActivity.currentActivity.getResources().getString(R.string.cancelTitle), new TtsDataInstallListener(this, 0));
                dialog.show();
            }
            
            // MultiActionRunnable kind 5 runs 500 ms later on the owner's handler, whether or not
            // any download started; a null handler skips it.
            if (this.owner.handler != null) {
                this.owner.handler.postDelayed(new MultiActionRunnable(this, 5), 500L);
            }
        } else if (this.owner.offlineModeSwitch != null) {
            this.owner.offlineModeSwitch.setChecked(false);
        }
    }
}
