/*
 * Handles the result of a launched picker for a CropImagePhotoPickerOnlyActivity: a returned Uri
 * is stored on that activity and loaded into its crop view, while a null result ends the activity.
 */
package com.selleria.SpeakAndTranslateFree;

import android.net.Uri;

import elnoRix.CropImagePhotoPickerOnlyActivity;

public final class CallbackWrapper implements androidx.activity.result.ActivityResultCallback {
    public final Object target;

    public CallbackWrapper(Object target) {
        this.target = target;
    }

    public CallbackWrapper(Object target, int kind) {
        this.target = target;
    }

    // Receives the picked image; without one the picker is cancelled
    @Override
    public final void onActivityResult(Object result) {
        // The target must be the picker activity, because any other object passed to either
        // constructor makes this cast throw ClassCastException.
        CropImagePhotoPickerOnlyActivity activity = (CropImagePhotoPickerOnlyActivity) target;
        Uri uri = (Uri) result;
        if (uri != null) {
            activity.imageUri = uri;
            activity.cropImageView.setImageUriAsync(uri);
        } else {
            int requestCode = CropImagePhotoPickerOnlyActivity.requestCode;
            // Result code 0 is Activity.RESULT_CANCELED, so the caller gets a cancellation before
            // the activity closes.
            activity.setResult(0);
            activity.finish();
        }
    }

}
