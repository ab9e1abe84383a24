/*
 * Serialises the static PhotoTranslateActivity.translatedContent as JSON into the activity result,
 * clears the static, and closes the screen.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

/**
 * The keep-result button of the photo screen: once the photo is translated, its content and a copy
 * of the preview image go back to the photo list (request 787), which saves them.
 */
public final class PhotoResultClickListener implements View.OnClickListener {
    public final PhotoTranslateActivity activity;

    public PhotoResultClickListener(PhotoTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The tap is ignored while there is nothing translated, a processing task is still
        // running, or there is no original bitmap.
        if (PhotoTranslateActivity.translatedContent == null || this.activity.processingTask != null || this.activity.originalBitmap == null) {
            return;
        }
        Intent resultIntent = new Intent();
        // What gets serialised is the object that getTranslatedTextContentInf builds from the
        // activity and the original bitmap, not translatedContent itself.
        resultIntent.putExtra("sat.TRANSLATED_TEXT_CONTENT_INF_KEY", new Gson().toJson(
                PhotoTranslateActivity.translatedContent.getTranslatedTextContentInf(this.activity, this.activity.originalBitmap)));
        // The static is cleared before finishing, so a repeated tap stops at the guard and a later
        // photo screen does not get this translation.
        PhotoTranslateActivity.translatedContent = null;
        this.activity.setResult(Activity.RESULT_OK, resultIntent);
        this.activity.finish();
    }
}
