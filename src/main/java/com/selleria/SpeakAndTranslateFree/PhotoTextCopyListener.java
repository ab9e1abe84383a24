/*
 * Copies one of the photo screen's two phrase views to the clipboard on a long press and confirms
 * with a toast. Mode 0 takes the destination phrase from destLangTvPhrase, and any other mode
 * takes the source phrase from sourceLangTvPhrase.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

public final class PhotoTextCopyListener implements View.OnLongClickListener {
	public final int mode;
    public final PhotoTranslateActivity activity;

    public PhotoTextCopyListener(PhotoTranslateActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

	@Override
	public final boolean onLongClick(View view) {
		// Both branches return true, so the long press is consumed and no ordinary click follows
		// it.
		switch (mode)
		{
			case 0:
			{
				String text = activity.destLangTvPhrase.getText().toString();
				// Empty text or a missing hostActivity skips the copy and the toast, but the press
				// is still consumed.
				if (activity.hostActivity != null && text != null && !text.equals(""))
				{
					ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("Copied Text", text);
					clipboard.setPrimaryClip(clip);

					// The toast is shown through hostActivity, which the check above requires to
					// be non-null.
					ActivityRegistry.showToastOnUiThread(activity.hostActivity, activity.getResources().getString(R.string.copySuccessTitle));
				}
			}return true;

			default:
			{
				String text = activity.sourceLangTvPhrase.getText().toString();
				if (activity.hostActivity != null && text != null && !text.equals(""))
				{
					ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("Copied Text", text);
					clipboard.setPrimaryClip(clip);

					ActivityRegistry.showToastOnUiThread(activity.hostActivity, activity.getResources().getString(R.string.copySuccessTitle));
				}
			}return true;
		}
	}
}
