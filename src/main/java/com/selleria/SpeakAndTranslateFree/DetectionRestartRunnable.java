/*
 * Reads state from the owning task's SelleRiaActivity and takes one branch. Outside mode 111, or
 * when errorIdx is 3, the TTS toggle is unchecked and a MultiActionRunnable with action 6 is
 * posted after 500 ms. Otherwise, only when isCancelled is set and a handler exists, the detection
 * caller is marked as the program and hideMessageTask runs again.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Handler;
import android.widget.ToggleButton;

/**
 * Runnable owned by a SelleRiaTask. Depending on modeSelection and errorIdx, it either
 * unchecks the lang2 toggle and schedules a follow-up, or reposts hideMessageTask.
 */
public final class DetectionRestartRunnable implements Runnable {
    public final SelleRiaTask owner;

    public DetectionRestartRunnable(SelleRiaTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SelleRiaTask selleRiaTask;
        Handler handler;
        SelleRiaActivity activity = this.owner.activity;
        if (activity.modeSelection != 111 || activity.errorIdx == 3) {
            ToggleButton toggleButton = activity.lang2TtsToggle;
            if (toggleButton != null) {
                toggleButton.setChecked(false);
            }
            selleRiaTask = this.owner;
            handler = selleRiaTask.activity.handler;
            if (handler != null) {
                handler.postDelayed(new MultiActionRunnable(this, 6), 500);
            }
        } else if (activity.isCancelled && (handler = activity.handler) != null) {
            activity.detectionCaller = SelleRiaActivity.StartDetectionEngineCaller.PROGRAM_CALLER;
            // Removing first leaves a single pending hideMessageTask in the queue instead of a
            // duplicate.
            handler.removeCallbacks(activity.hideMessageTask);
            selleRiaTask = this.owner;
            selleRiaTask.activity.handler.post(selleRiaTask.activity.hideMessageTask);
        }
    }
}
