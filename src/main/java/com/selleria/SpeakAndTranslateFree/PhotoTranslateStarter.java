/*
 * Runnable that saves a photo translation once its activity has finished loading. It polls the
 * activity's loaded flag through the activity's own handler and shares the activity's
 * pendingRequest field, so only the most recently started save task is kept.
 */
package com.selleria.SpeakAndTranslateFree;

import evtaVio.TranslatedTextContent;

final public class PhotoTranslateStarter implements java.lang.Runnable {
    final public PhotoTranslateListActivity activity;
    final public TranslatedTextContent.TranslatedTextContentInf translation;

    public PhotoTranslateStarter(PhotoTranslateListActivity activity, TranslatedTextContent.TranslatedTextContentInf translation)
    {
        this.activity = activity;
        this.translation = translation;
    }

    @Override
    public final void run() {
        // If any of these three is still null, the runnable stops quietly and does not reschedule
        // itself.
        if (activity.handler != null &&
                activity.photoItems != null &&
                activity.photoAdapter != null) {

            // retry until the activity has finished loading
            if (!activity.loaded) {
                // Reposts this same instance, so it is checked again every 300 ms until loaded
                // turns true.
                activity.handler.postDelayed(this, 300);
            }
            else {
                // Cancels the earlier save task before replacing it, so two saves for the activity
                // never stay pending at once.
                if (activity.pendingRequest != null) {
                    activity.pendingRequest.cancel();
                    activity.pendingRequest = null;
                }
                activity.pendingRequest = new SavePhotoTranslationTask(activity.activityContext);

                // The translation is passed as the task's only argument.
                TranslatedTextContent.TranslatedTextContentInf[] translationInfs = new TranslatedTextContent.TranslatedTextContentInf[]{translation};
                activity.pendingRequest.execute(translationInfs);
            }
        }
    }
}
