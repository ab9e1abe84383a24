/*
 * Finishes a ProcessActivity when run: mode 0 returns RESULT_OK, and any other mode returns
 * RESULT_CANCELED, both with no result Intent.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;

public final class ActivityResultFinisher implements Runnable {

    public ActivityResultFinisher(ProcessActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final int mode;
    public final ProcessActivity activity;

    @Override
    public final void run() {
        // setResult is called before finish() so the result is in place when the activity closes.
        switch (this.mode) {
            case 0:
                this.activity.setResult(Activity.RESULT_OK, null);
                this.activity.finish();
                return;
            default:
                this.activity.setResult(Activity.RESULT_CANCELED, null);
                this.activity.finish();
        }
    }
}
