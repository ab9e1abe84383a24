package com.selleria.SpeakAndTranslateFree;

public final class RefreshTask implements VoidCallback {
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity dialog;

    public RefreshTask(androidx.appcompat.app.AppCompatActivity dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    /**
     * Mode 0 does nothing. Other modes post to the UI thread, or are skipped when no
     * SelleRiaActivity instance exists.
     */
    public final void execute() {
        switch (this.mode) {
            case 0:
                return;
            default:
                if (SelleRiaActivity.instance != null) {
                    SelleRiaActivity.instance.runOnUiThread(new TaskRunnable(this, 23));
                }
                return;
        }
    }
}
