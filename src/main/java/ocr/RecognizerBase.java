/*
 * callback is public and never set in this class: subclasses or their owners assign it before work
 * starts, and while it is null progress and errors are dropped.
 */
package ocr;

import com.selleria.SpeakAndTranslateFree.ActivityCallback;
import com.selleria.SpeakAndTranslateFree.PhotoTranslateActivity;

/**
 * Common part of the photo text recognizers. Progress and errors go to the photo screen through
 * callback (whose target is the PhotoTranslateActivity); onResult takes an engine's result.
 */
public abstract class RecognizerBase {
    public ActivityCallback callback;

    public abstract void onResult(Object result);

    /**
     * progress is {phase, step, total}: phase 0 is preprocessing step of total, 1 recognition, 2
     * done.
     */
    public void onProgress(Integer[] progress) {
        // Only phase 0 with a positive total updates the text, which also keeps zero out of the
        // division; integer division truncates, so step 1 of 3 shows 33%.
        if (this.callback != null && progress[0] == 0 && progress[2] > 0) {
            ((PhotoTranslateActivity) this.callback.target).processingPercentTv.setText(progress[1] * 100 / progress[2] + "%");
        }
    }

    public void onError(Exception e) {
        if (this.callback != null) {
            // The error is passed on by wrapping the callback in a new ActivityCallback of kind 14
            // and calling its onFailure.
            new ActivityCallback(this.callback, 14).onFailure(e);
        }
    }
}
