/*
 * Click handler that starts cropping a photo for translation. It builds crop options with
 * guidelines on and an empty title. It then checks whether a system photo picker is available and
 * launches the picker-only crop activity or the regular one for a result with request code 203.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import elnoRix.CropImageActivity;
import elnoRix.CropImageBuilder;
import elnoRix.CropImageOptions;
import elnoRix.CropImagePhotoPickerOnlyActivity;
import com.canhub.cropper.CropImageView;

public final class PhotoPickClickListener implements View.OnClickListener {

	public final PhotoTranslateActivity activity;

	public PhotoPickClickListener(PhotoTranslateActivity activity) {

        this.activity = activity;
    }



	@Override
    public final void onClick(View v) {
        PhotoTranslateActivity activity = this.activity;
        // wasPaused acts as a one-shot guard and is set before launching, so further taps do
        // nothing until it is cleared.
        if (!activity.wasPaused) {
            activity.wasPaused = true;
            CropImageBuilder mainContract = new CropImageBuilder();
            CropImageOptions options = mainContract.options;
            options.guidelines = CropImageView.Guidelines.ON;
            options.activityTitle = "";
            PhotoTranslateActivity activity2 = activity.activityRef;
            // Options are validated only after guidelines and title have been set.
            options.validate();
            // true when a system photo picker can be used
            boolean androidXPhotoPicker = false;
            // API 33 and up counts as having a system picker. So does API 30 and up when
            // the R extension version of the SDK is 2 or more.
            if (Build.VERSION.SDK_INT >= 33 || Build.VERSION.SDK_INT >= 30 && android.os.ext.SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2) {
                androidXPhotoPicker = true;
            }
            // Without platform support, the picker still counts as available if either PICK_IMAGES
            // action resolves to an activity.
            if (!androidXPhotoPicker && (activity2.getPackageManager().resolveActivity(new Intent("androidx.activity.result.contract.action.PICK_IMAGES"), 0x110000) != null
                    || activity2.getPackageManager().resolveActivity(new Intent("com.google.android.gms.provider.action.PICK_IMAGES"), 0x110000) != null)) {
                androidXPhotoPicker = true;
            }
            // The picker-only activity needs both an available picker and API 30 or more. For
            // example, API 29 with a resolved PICK_IMAGES intent still uses CropImageActivity.
            Intent intent = mainContract.getIntent(activity2, androidXPhotoPicker && Build.VERSION.SDK_INT >= 30 ? CropImagePhotoPickerOnlyActivity.class : CropImageActivity.class);
            activity2.startActivityForResult(intent, 203);
        }
    }
}
