/*
 * Applies a choice from the offline translator engine dialog. The index of the tapped item becomes
 * the activity's engine index, is saved to preferences and shown upper-cased in the selector, and
 * a follow-up task is posted. Only modes other than 0 act on the click.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.Locale;

import app.languages.TranslateManager;

public final class TranslatorSelectionListener implements DialogInterface.OnClickListener {

	public final int mode;
	public final ActivityClickListener host;

	public TranslatorSelectionListener(ActivityClickListener host, int mode)
	{
		this.mode = mode;
		this.host = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (mode) {
			case 0:
				break;
			default: {
				SelleRiaActivity activity = host.activity;

				// Tapping the current engine again skips saving and the follow-up task, and the
				// dialog is closed either way. which must be a valid index into languageOptions;
				// e.g. which 1 shows languageOptions[1] in upper case.
				if (which != activity.engineVersion) {
					activity.engineVersion = which;
					TranslateManager.state = 1;

					SharedPreferences preferences = SelleRiaActivity.preferences;
					if (preferences != null) {
						SharedPreferences.Editor editor = preferences.edit();
						// apply commits the edit asynchronously, so the new index is in memory at
						// once but reaches disk later.
						editor.putInt("OFFLINE_TRANSLATOR_ENGINE_IDX", activity.engineVersion);
						editor.apply();
					}

					// Locale.ROOT keeps the upper-casing independent of the device language.
					activity.selectTranslatorSpinner.setText(activity.languageOptions[activity.engineVersion].toUpperCase(Locale.ROOT));

					Handler handler = activity.handler;
					if (handler != null) {
						// TaskRunnable with mode 22 runs about 100 ms later on the activity's
						// handler; with no handler the change is still saved, but that task never
						// runs.
						handler.postDelayed(new TaskRunnable(this, 22), 100);
					}
				}
				dialog.cancel();
			}
		}
	}
}
