/*
 * Success listener for deleting a Huawei TTS local model. It finds the engine's content whose
 * selected personal model has the deleted speaker's name, marks that model as no longer
 * downloaded, and refreshes the engine's models. Then it reports the deletion to the given
 * listener.
 */
package com.selleria.SpeakAndTranslateFree;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.tts.MLTtsLocalModel;

import java.util.ArrayList;

public final class TtsModelDeleteSuccessListener implements OnSuccessListener {

	public final TextToSpeechHuaweiEngine owner;
	public final MLTtsLocalModel model;
	public final com.selleria.SpeakAndTranslateFree.MarkerCallback listener;

	public TtsModelDeleteSuccessListener( TextToSpeechHuaweiEngine huaweiTtsManager,  MLTtsLocalModel model, final com.selleria.SpeakAndTranslateFree.DelayedActionTask listener, String mangoObfuscationToken) {
		// лямда, котоорая вызовется после удаления модели, на случай успешного удаления

		this.owner = huaweiTtsManager;
		this.model = model;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(Object value) {


		TextToSpeechHuaweiEngine$MlHuaweiTTSContent.PersonModelContent runnable = null;
		ArrayList contents = owner.ttsContents;
		if (contents != null) {
			// The search holds the list's lock and stops at the first content whose selected voice
			// model equals the speaker. Contents with no selected model are skipped.
			synchronized (contents) {
				String speaker = model.getSpeakerName();
				if (owner.ttsContents.size() > 0) {
					for(TextToSpeechHuaweiEngine$MlHuaweiTTSContent language : owner.ttsContents) {
						if(language.selectedPersonalModelContent != null) {
							if (language.selectedPersonalModelContent.personSpeakerVoiceModel.equals(speaker))
							{
								runnable = language.selectedPersonalModelContent;
								break;
							}
						}
					}
				}
			}
		}

		// The flag is cleared and refreshModels is called after the lock is released, and only
		// when a match was found.
		if(runnable !=null){
			runnable.isModelDownloadedFlag = false;
			owner.refreshModels();
		}

		// onDeleted() is reported only when the engine has a callback and a listener was
		// given.
		if (owner.callback != null ) {
			// The field's type is MarkerCallback, but the constructor only accepts a
			// DelayedActionTask, so this cast holds.
			if(listener != null)
				((DelayedActionTask) listener).onDeleted();
		}


	}
}
