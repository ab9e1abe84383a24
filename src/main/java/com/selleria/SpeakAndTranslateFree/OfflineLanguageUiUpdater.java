/*
 * Applies the outcome of an offline-language download to the main activity's UI for one language
 * content. Mode 0 marks the content as installed, shows a delete icon on its side, and may start
 * the package download. Any other mode shows a download icon instead and clears isConsentShown.
 * Both modes save the language list and unfreeze the orientation unless, while consent is shown,
 * the other side is still downloading its model.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

public final class OfflineLanguageUiUpdater implements Runnable {

	public final int mode;
	public final OfflineDownloadCallback owner;
	public final SpeechRecognizerOffline$OfflineLanguageContent content;

	public OfflineLanguageUiUpdater( OfflineDownloadCallback owner,  SpeechRecognizerOffline$OfflineLanguageContent mangoSerializer, int mode) {

		this.mode = mode;
		this.owner = owner;
		this.content = mangoSerializer;
	}

	@Override
	public final void run() {
		switch(mode){

			case 0:
		SpeechRecognizerOffline$OfflineLanguageContent currentTranslationContent;
		SpeechRecognizerOffline$OfflineLanguageContent mangoOfflineLanguageContent2;
		// the language on the other side of the one this update is for
		SpeechRecognizerOffline$OfflineLanguageContent mangoOfflineLanguageContent = null;
		// Bringing the local version up to the remote one and clearing both flags leaves the
		// content installed with no update pending.
		content.offlineLangVersion = content.remoteOfflineLangVersion;
        content.isPackageDownloaded = true;
        content.isModelDownloadingNow = false;
        content.isUpdateAvailable = false;

        currentTranslationContent = OfflineLanguageManager.getLanguageContent(
                SelleRiaActivity.language1Code);
        mangoOfflineLanguageContent2 = OfflineLanguageManager.getLanguageContent(
                SelleRiaActivity.language2Code);
        // Matching is by identity against the objects the manager returns for the two selected
        // codes. If the same content serves both sides, both blocks run and the partner ends up
        // being the language1 content.
        if (content == currentTranslationContent) {
            ((SelleRiaActivity)owner.host).emojiImage.setVisibility(View.VISIBLE);
            ((SelleRiaActivity)owner.host).lang1ModelProgress.setVisibility(View.GONE);
            ((SelleRiaActivity)owner.host).emojiImage.setImageResource(R.drawable.ic_delete_white_24dp);
            ((SelleRiaActivity)owner.host).language1SpeechUpdateText.setVisibility(View.GONE);
            mangoOfflineLanguageContent = mangoOfflineLanguageContent2;
        }

       if(content == mangoOfflineLanguageContent2) {
           ((SelleRiaActivity)owner.host).lang2ModelIcon.setVisibility(View.VISIBLE);
           ((SelleRiaActivity)owner.host).downloadProgress2.setVisibility(View.GONE);
           ((SelleRiaActivity)owner.host).lang2ModelIcon.setImageResource(R.drawable.ic_delete_white_24dp);
           ((SelleRiaActivity)owner.host).language2SpeechUpdateText.setVisibility(View.GONE);
           mangoOfflineLanguageContent = currentTranslationContent;
       }

        // Counts a side as idle when its content is null, already downloaded, or not downloading.
        // The package download starts only when both sides are idle. The nested ifs have no
        // braces, so only the progress view and startDownload depend on them; the save and
        // unfreeze steps below always run.
        if (currentTranslationContent == null || currentTranslationContent.isPackageDownloaded
                || !currentTranslationContent.isModelDownloadingNow)
            if (mangoOfflineLanguageContent2 == null || mangoOfflineLanguageContent2.isPackageDownloaded
                    || !mangoOfflineLanguageContent2.isModelDownloadingNow) {
                ((SelleRiaActivity)owner.host).lang1PackageProgress.setVisibility(View.VISIBLE);
                ((SelleRiaActivity)owner.host).offlineSpeechManager.startDownload(
                        SelleRiaActivity.language1Code, SelleRiaActivity.language2Code,
                        ((SelleRiaActivity)owner.host).helpDialog);
            }

            OfflineLanguageManager.saveLanguageList();
            // While consent is shown, the orientation stays frozen as long as the other side's
            // model is still downloading; otherwise it is always unfrozen.
            if (((SelleRiaActivity)owner.host).isConsentShown) {
                if (((mangoOfflineLanguageContent == null)
                        || !(mangoOfflineLanguageContent.isModelDownloadingNow))) {
                    ActivityRegistry.unfreezeOrientation(SelleRiaActivity.instance,
                            Utils$FreezeOrientationType.UNBLOCK_UNFREEZE);
                }
            } else {
                ActivityRegistry.unfreezeOrientation(SelleRiaActivity.instance,
                        Utils$FreezeOrientationType.UNBLOCK_UNFREEZE);
            }
        return;
			default:
		// Any other mode only refreshes the icons; it does not change the content's flags or
		// versions.
		mangoOfflineLanguageContent = null;
        currentTranslationContent = OfflineLanguageManager.getLanguageContent(
                SelleRiaActivity.language1Code);
        mangoOfflineLanguageContent2 = OfflineLanguageManager.getLanguageContent(
                SelleRiaActivity.language2Code);
        // Icons change only when offlineSpeechManager exists, but the list is still saved and the
        // orientation rule still applies.
        if (((SelleRiaActivity)owner.host).offlineSpeechManager!= null) {
            if (content == currentTranslationContent) {
                mangoOfflineLanguageContent = mangoOfflineLanguageContent2;
                ((SelleRiaActivity)owner.host).emojiImage.setVisibility(View.VISIBLE);
                ((SelleRiaActivity)owner.host).lang1ModelProgress.setVisibility(View.GONE);
                ((SelleRiaActivity)owner.host).emojiImage.setImageResource(R.drawable.ic_file_download_white_24dp);
            }
           if(content == mangoOfflineLanguageContent2) {
               mangoOfflineLanguageContent = currentTranslationContent;
               ((SelleRiaActivity)owner.host).lang2ModelIcon.setVisibility(View.VISIBLE);
               ((SelleRiaActivity)owner.host).downloadProgress2.setVisibility(View.GONE);
               ((SelleRiaActivity)owner.host).lang2ModelIcon.setImageResource(R.drawable.ic_file_download_white_24dp);
           }
        }
        OfflineLanguageManager.saveLanguageList();
        if (((SelleRiaActivity)owner.host).isConsentShown) {
            if ((mangoOfflineLanguageContent == null)
                    || !(mangoOfflineLanguageContent.isModelDownloadingNow)) {
                ActivityRegistry.unfreezeOrientation(SelleRiaActivity.instance,
                        Utils$FreezeOrientationType.UNBLOCK_UNFREEZE);
            }
        } else {
            ActivityRegistry.unfreezeOrientation(SelleRiaActivity.instance,
                    Utils$FreezeOrientationType.UNBLOCK_UNFREEZE);
        }
       ((SelleRiaActivity)owner.host).isConsentShown = false;
		}
	}
}
