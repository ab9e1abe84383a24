/*
 * Waits for the photo view's first layout pass, stores its measured width and height on
 * PhotoTranslateActivity, and then asks the activity to load and show the image at that size.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PhotoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {


    public PhotoLayoutListener(PhotoTranslateActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public final PhotoTranslateActivity activity;
    public final View view;

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first, so later layout passes do not reload the image.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        this.activity.imageWidth = this.view.getWidth();
        this.activity.imageHeight = this.view.getHeight();
        this.activity.loadAndShowImage(this.activity.useDefaultLang, false, false);
    }
}
