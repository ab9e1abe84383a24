/*
 * Handles a successful local TTS model download. It finds the tracked content whose selected
 * person model voice equals the downloaded model's speaker name, marks that model downloaded and
 * no longer downloading, and asks the engine to refresh its models. It then reports the model id
 * to the callback. The search holds the ttsContents lock; the flag updates and the refresh happen
 * after the lock is released.
 */
package com.selleria.SpeakAndTranslateFree;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.tts.MLTtsLocalModel;

import java.util.Iterator;

public final class TtsModelDownloadListener implements OnSuccessListener {
    public final TextToSpeechHuaweiEngine owner;
    public final MLTtsLocalModel localModel;
    public final ModelDownloadCallback2 callback;
    public final String modelId;

    public TtsModelDownloadListener(TextToSpeechHuaweiEngine owner, MLTtsLocalModel mLTtsLocalModel, ModelDownloadCallback2 callback, String modelId) {
        this.owner = owner;
        this.localModel = mLTtsLocalModel;
        this.callback = callback;
        this.modelId = modelId;
    }

    @Override
    public final void onSuccess(Object obj) {
        TextToSpeechHuaweiEngine$MlHuaweiTTSContent.PersonModelContent downloadedModel;
        Void result = (Void) obj;
        if (this.owner.ttsContents != null) {
            synchronized (this.owner.ttsContents) {
                TextToSpeechHuaweiEngine$MlHuaweiTTSContent.PersonModelContent tmpPersonModel = null;
                String speakerName = this.localModel.getSpeakerName();
                if (this.owner.ttsContents.size() > 0) {
                    Iterator it = this.owner.ttsContents.iterator();
                    while (it.hasNext()) {
                        TextToSpeechHuaweiEngine$MlHuaweiTTSContent tmpLocalContent = (TextToSpeechHuaweiEngine$MlHuaweiTTSContent) it.next();
                        // The first content with a matching voice wins, and contents without a
                        // selected model are skipped.
                        if (tmpLocalContent.selectedPersonalModelContent != null && tmpLocalContent.selectedPersonalModelContent.personSpeakerVoiceModel.equals(speakerName)) {
                            tmpPersonModel = tmpLocalContent.selectedPersonalModelContent;
                            break;
                        }
                    }
                }
                downloadedModel = tmpPersonModel;
            }
            if (downloadedModel != null) {
                downloadedModel.isModelDownloadedFlag = true;
                downloadedModel.isModelDownloadingNow = false;
                this.owner.refreshModels();
            }
        }
        // The callback fires even when no content matched, provided the engine still has a
        // ttsEngine and a callback was given.
        if (this.owner.ttsEngine != null && this.callback != null) {
            this.callback.onModelReady(this.modelId);
        }
    }
}
