/*
 * Keeps the zoom in the activity's scaleX, multiplies it by each event's factor and clamps it to 1
 * to 5 before applying it to both axes of both views, so the image keeps its aspect and the
 * overlay stays aligned.
 */
package gesture;

import android.view.ScaleGestureDetector;

import com.selleria.SpeakAndTranslateFree.PhotoTranslateActivity;

/**
 * Pinch zoom of the photo screen: the preview and its overlay scale together, from 1x to 5x.
 */
public final class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final PhotoTranslateActivity activity;

    public ScaleGestureListener(PhotoTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Example: 4.0 times a factor of 1.5 gives 6, which clamps to 5.
        this.activity.scaleX = Math.max(1.0f, Math.min(this.activity.scaleX * detector.getScaleFactor(), 5.0f));
        this.activity.mImagePreview.setScaleX(this.activity.scaleX);
        this.activity.mImagePreview.setScaleY(this.activity.scaleX);
        this.activity.graphicOverlay.setScaleX(this.activity.scaleX);
        this.activity.graphicOverlay.setScaleY(this.activity.scaleX);
        // Returning true marks the event as handled, so the detector measures the next factor from
        // this event.
        return true;
    }
}
