/*
 * Starts the image crop screen from the photo translation screen when tapped. The current source
 * and target language codes travel inside the crop options, and the result comes back to the
 * hosting activity under request code 203.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Intent;

import elnoRix.CropImageActivity;
import elnoRix.CropImageOptions;
import com.canhub.cropper.CropImageView;

public final class CropImageClickListener implements android.view.View.OnClickListener {
    public final PhotoTranslateActivity activity;

    public CropImageClickListener(PhotoTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        // wasPaused is set before anything is launched, so further taps start nothing until other
        // code clears the flag again.
        if (!activity.wasPaused) {
            activity.wasPaused = true;
            CropImageOptions options = new CropImageOptions();
            options.guidelines = CropImageView.Guidelines.ON;
            options.activityTitle = "";
            String sourceLang = this.activity.lang1Code;
            String destLang = this.activity.lang2Code;
            // The language pair rides in the crop options so the crop screen receives it along
            // with the crop settings.
            options.sourceLangCode = sourceLang;
            options.targetLangCode = destLang;

            androidx.activity.ComponentActivity context = this.activity.activityRef;
            options.validate();
            options.validate();
            
            Intent intent = new Intent();
            intent.setClass(context, CropImageActivity.class);
            android.os.Bundle bundle = new android.os.Bundle();
            // A null source is stored under the source key, and the options go into a nested
            // bundle under the bundle key rather than directly on the intent.
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            intent.putExtra("CROP_DIRECT_CAMERA_ACTIVITY_REQUEST", true);
            // Because this is startActivityForResult, the crop screen's answer arrives in the
            // activity's onActivityResult with request code 203.
            context.startActivityForResult(intent, 203);
        }
    }
}
