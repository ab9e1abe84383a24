/*
 * Finishes a translation run for the activity held by an ActivityClickListener. First it turns off
 * the second-language TTS toggle, then it either reports an error chosen by errorType or records
 * the translated phrase. On success it may decrement and persist the offline usage counter. It
 * then puts a new PhraseItem at the head of the history list, saves it, refreshes the adapter and
 * schedules a UI update.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.SharedPreferences;

public final class TranslationCheckTask extends TranslateTask
{
	public TranslationCheckTask(ActivityClickListener owner)
	{
		super(owner.activity);
		this.owner = owner;
	}

	@Override public final
	void onPostExecute (Object result)
	{
		// The result must be a non-null Boolean, where true means the translation failed.
		Boolean failed = (Boolean) result;
		if (!isCancelled())
		{
			owner.activity.lang2TtsToggle.setChecked(false);
			if (failed)
			{
				// errorType 1 and 2 pick specific string resources, and any other value falls back
				// to translateError.
				if (errorType == 1) com.google.android.gms.internal.measurement.v5_2.v(owner.activity, R.string.textLanguageAutoDetectError, SelleRiaActivity.instance);
				else if (errorType == 2) com.google.android.gms.internal.measurement.v5_2.v(owner.activity, R.string.manualLangSelectHint, SelleRiaActivity.instance);
				else com.google.android.gms.internal.measurement.v5_2.v(owner.activity, R.string.translateError, SelleRiaActivity.instance);
			}
			else
			{
				if (!SelleRiaActivity.isOfflineModeEnabled && !owner.activity.isEditMode) { int flag = SpeakAndTranslateApp.DEFAULT_FLAG; }
				else if (!SelleRiaActivity.hideUsageLimit)
				{
					// Reached in offline or edit mode when usage limits are shown; the counter is
					// clamped so 0 stays 0 rather than becoming -1, then the label and the stored
					// preference are updated together.
					owner.activity.offlineTranslationLimit--;
					if (owner.activity.offlineTranslationLimit < 0) owner.activity.offlineTranslationLimit = 0;
					owner.activity.historyText.setText(String.valueOf(owner.activity.offlineTranslationLimit));
					SharedPreferences.Editor edit = SelleRiaActivity.preferences.edit();
					edit.putInt("LAST_SAVED_OFFLINE_TRANSLATION_USAGE", owner.activity.offlineTranslationLimit);
					edit.apply();
				}
				// The assignment inside the call also stores resultText as the activity's
				// lastPhrase.
				final PhraseItem item = new PhraseItem
				(
					SelleRiaActivity.currentActivity, new PhraseInfClass
					(owner.activity.currentText, owner.activity.lastRecognizedLanguage, owner.activity.lastPhrase = resultText, owner.activity.lastText)
				);
				// Inserting at index 0 puts the newest phrase first.
				owner.activity.audioChunks.add(0, item);
				owner.activity.saveHistoryEntry(item);
				owner.activity.historyAdapter.notifyDataSetChanged();
				owner.activity.postDelayedUiUpdate();
			}
		}
	}
	
	public final ActivityClickListener owner;
}
