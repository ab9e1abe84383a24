/*
 * Runs SelleRiaActivity.initialize for the task's activity off the main thread and records the
 * outcome in the activity's flags. On success it posts errorDialog to backgroundHandler and clears
 * isBusy. An exception sets failed, leaves isBusy true and clears isAppInForeground.
 */
package com.selleria.SpeakAndTranslateFree;

public final class ActivityInitThread extends Thread {
    public boolean failed = false;
    public final SelleRiaTask host;

    public ActivityInitThread(SelleRiaTask selleRiaTask) {
        this.host = selleRiaTask;
    }

    @Override
    public final void run() {
        try {
            SelleRiaActivity.initialize(this.host.activity);
        } catch (Exception e) {
            this.failed = true;
            e.printStackTrace();
        }
        if (!this.failed) {
            this.host.activity.backgroundHandler.post(this.host.activity.errorDialog);
            this.host.activity.isPlaying = false;
            SelleRiaActivity.isAppInForeground = true;
            this.host.activity.isBusy = false;
            return;
        }
        this.failed = true;
        this.host.activity.isPlaying = false;
        SelleRiaActivity.isAppInForeground = false;
        this.host.activity.isBusy = true;
    }
}
