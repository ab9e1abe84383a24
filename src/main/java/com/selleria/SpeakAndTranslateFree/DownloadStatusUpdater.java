/*
 * Updates the main activity's language row after work on an offline OCR language model ends. It
 * matches the given content by identity against the current entries for language1Code and
 * language2Code and swaps the matching side's progress bar for an icon. It then lifts the
 * orientation freeze unless the other side's model is still downloading. Mode 0 shows a delete
 * icon. Any other mode first reports a string resource through v5_2.v and then shows a download
 * icon, but changes icons only when the activity has an ocrEngineManager.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

public final class DownloadStatusUpdater
    implements Runnable
{

    /**
     * 0 selects the delete-icon branch; every other value selects the error branch with the
     * download icon.
     */
    public final int mode;
    public final OfflineLanguageCallbacks owner;
    /**
     * Compared with == against findContentByLanguage results, so it must be the same object those
     * lookups return.
     */
    public final TextTesseractOCRRecognizerWrapper$OfflineLanguageContent content;

    public DownloadStatusUpdater(OfflineLanguageCallbacks offlinelanguagecallbacks, TextTesseractOCRRecognizerWrapper$OfflineLanguageContent offlinelanguagecontent, int i)
    {
        mode = i;
        owner = offlinelanguagecallbacks;
        content = offlinelanguagecontent;
    }

    @Override
    public final void run()
    {
        TextTesseractOCRRecognizerWrapper$OfflineLanguageContent otherContent = null;
        switch (mode)
        {
        case 0:
            {
                // The entries are looked up when the runnable runs, so they reflect the language
                // codes selected at that moment.
                TextTesseractOCRRecognizerWrapper$OfflineLanguageContent offlinelanguagecontent1 = BatchTranslator.findContentByLanguage(SelleRiaActivity.language1Code);
                TextTesseractOCRRecognizerWrapper$OfflineLanguageContent offlinelanguagecontent2 = BatchTranslator.findContentByLanguage(SelleRiaActivity.language2Code);
                // Both this test and the next can pass if the two codes resolve to the same
                // object; then both sides update.
                if (content == offlinelanguagecontent1)
                {
                    owner.instance.cameraImage.setVisibility(View.VISIBLE);
                    owner.instance.lang1OcrProgress.setVisibility(View.GONE);
                    owner.instance.cameraImage.setImageResource(R.drawable.ic_delete_white_24dp);
                    otherContent = offlinelanguagecontent2;
                }
                if (content == offlinelanguagecontent2)
                {
                    owner.instance.destFlagImage.setVisibility(View.VISIBLE);
                    owner.instance.lang2OcrProgress.setVisibility(View.GONE);
                    owner.instance.destFlagImage.setImageResource(R.drawable.ic_delete_white_24dp);
                }
                else
                {
                    // After this, offlinelanguagecontent1 holds the other side's entry. It is
                    // language2's entry when content matched language1, stays language1's when
                    // content matched language2, and is null when content matched neither. For
                    // example, if content is language2's entry, the check below looks at
                    // language1's.
                    offlinelanguagecontent1 = otherContent;
                }
                // Unfreeze only when the other language model is not still downloading
                if (offlinelanguagecontent1 == null || !offlinelanguagecontent1.isModelDownloadingNow)
                {
                    ActivityRegistry.unfreezeOrientation(SelleRiaActivity.instance, Utils$FreezeOrientationType.UNBLOCK_UNFREEZE);
                }
                return;
            }
        default:
            {
                SelleRiaActivity instance = SelleRiaActivity.instance;
                // The message is issued before the lookups, whether or not ocrEngineManager is
                // set.
                com.google.android.gms.internal.measurement.v5_2.v(owner.instance,
                        R.string.nav_reserveCloudLoadActivityLoadErrorStatusTitle, instance);
                TextTesseractOCRRecognizerWrapper$OfflineLanguageContent offlinelanguagecontent1 = BatchTranslator.findContentByLanguage(SelleRiaActivity.language1Code);
                TextTesseractOCRRecognizerWrapper$OfflineLanguageContent offlinelanguagecontent2 = BatchTranslator.findContentByLanguage(SelleRiaActivity.language2Code);
                SelleRiaActivity activity = owner.instance;
                if (activity.ocrEngineManager != null)
                {
                    if (content == offlinelanguagecontent1)
                    {
                        activity.cameraImage.setVisibility(View.VISIBLE);
                        owner.instance.lang1OcrProgress.setVisibility(View.GONE);
                        owner.instance.cameraImage.setImageResource(R.drawable.ic_file_download_white_24dp);
                        otherContent = offlinelanguagecontent2;
                    }
                    if (content == offlinelanguagecontent2)
                    {
                        owner.instance.destFlagImage.setVisibility(View.VISIBLE);
                        owner.instance.lang2OcrProgress.setVisibility(View.GONE);
                        owner.instance.destFlagImage.setImageResource(R.drawable.ic_file_download_white_24dp);
                    }
                    else
                    {
                        offlinelanguagecontent1 = otherContent;
                    }
                }
                else
                {
                    // With no ocrEngineManager no icons change and otherContent is still null, so
                    // the orientation is always unfrozen.
                    offlinelanguagecontent1 = otherContent;
                }
                // Unfreeze only when the other language model is not still downloading
                if (offlinelanguagecontent1 == null || !offlinelanguagecontent1.isModelDownloadingNow)
                {
                    ActivityRegistry.unfreezeOrientation(SelleRiaActivity.instance, Utils$FreezeOrientationType.UNBLOCK_UNFREEZE);
                }
                return;
            }
        }
    }
}
