/*
 * Opens the cropping screen: builds CropImageOptions with guidelines on and an empty title, wraps
 * them with a null source in a bundle, and starts CropImageActivity for a result from the host
 * activity.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Intent;
import android.os.Bundle;

import elnoRix.CropImageActivity;
import elnoRix.CropImageOptions;
import com.canhub.cropper.CropImageView;

public final class CropImageLauncher implements Runnable {
    public final PhotoTranslateActivity activity;

    public CropImageLauncher(PhotoTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CropImageOptions cropImageOptions = new CropImageOptions();
        cropImageOptions.guidelines = CropImageView.Guidelines.ON;
        cropImageOptions.titleText = "";
        androidx.activity.ComponentActivity activityContext = this.activity.hostActivity;

        cropImageOptions.validate();
        cropImageOptions.validate();

        Intent intent = new Intent();
        intent.setClass(activityContext, CropImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions);
        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
        // The result comes back to the host activity's onActivityResult with request code 203,
        // which that handler must match.
        activityContext.startActivityForResult(intent, 203);
    }
}
