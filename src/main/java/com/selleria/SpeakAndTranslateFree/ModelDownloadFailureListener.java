/*
 * Handles a failed download of a Huawei local text-to-speech model. It clears the download flags
 * on the matching speaker entry held by the owning engine and tells the callback that the voice is
 * missing. The owner's ttsContents list is scanned under its own lock, while the flag writes,
 * refreshModels and the callback run after the lock is released.
 */
package com.selleria.SpeakAndTranslateFree;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.mlsdk.tts.MLTtsLocalModel;

public final class ModelDownloadFailureListener implements OnFailureListener {
    public final TextToSpeechHuaweiEngine owner;
    public final MLTtsLocalModel model;
    public final ModelDownloadCallback2 callback;
    public final String voiceName;

    public ModelDownloadFailureListener(TextToSpeechHuaweiEngine owner, MLTtsLocalModel model, ModelDownloadCallback2 callback, String voiceName)
    {
        this.owner = owner;
        this.model = model;
        this.callback = callback;
        this.voiceName = voiceName;
    }

    @Override
    public final void onFailure(Exception e) {
        TextToSpeechHuaweiEngine$MlHuaweiTTSContent.PersonModelContent enginePackage = null;

        if (this.owner.ttsContents != null)
        {

            synchronized (this.owner.ttsContents)
            {
                String voiceSpeakerName = this.model.getSpeakerName();

                if (this.owner.ttsContents.size() > 0) {

                    // Only the first entry whose selected personal model names the failed model's
                    // speaker is taken; entries with no selected model are skipped.
                    for (TextToSpeechHuaweiEngine$MlHuaweiTTSContent tmpEnginePackage : this.owner.ttsContents)
                    {
                        TextToSpeechHuaweiEngine$MlHuaweiTTSContent.PersonModelContent personPackage = tmpEnginePackage.selectedPersonalModelContent;
                        if (personPackage != null && personPackage.personSpeakerVoiceModel.equals(voiceSpeakerName))
                        {
                            enginePackage = personPackage;
                            break;
                        }
                    }
                }
            }
        }

        // If no entry matched, the flags stay as they are and refreshModels is not called, but the
        // callback below is still notified.
        if (enginePackage != null)
        {
            enginePackage.isModelDownloadedFlag = false;
            enginePackage.isModelDownloadingNow = false;

            this.owner.refreshModels();
        }

        // The callback is notified only while the owner has a context, and it receives the
        // voiceName given at construction rather than the speaker name read from the model.
        if (this.owner.context != null)
        {
            if (callback != null)
            {
                String msg = e.getLocalizedMessage();
                callback.onModelMissing(this.voiceName);
            }
        }
    }
}
