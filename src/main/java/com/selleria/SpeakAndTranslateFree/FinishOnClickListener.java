/*
 * Finishes the license check screen on click with result code -1, which is RESULT_OK; kind only
 * decides whether an empty Intent or no data goes back with it.
 */
package com.selleria.SpeakAndTranslateFree;

public final class FinishOnClickListener implements android.view.View.OnClickListener {
    public final LicenseCheckActivity activity;
    public final int kind;

    public FinishOnClickListener(LicenseCheckActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        // Kind 0 returns an empty Intent as data; any other kind returns null, so the caller
        // receives no data at all.
        switch (this.kind) {
            case 0: {
                this.activity.setResult(-1, new android.content.Intent());
                this.activity.finish();
                break;
            }
            default: {
                this.activity.setResult(-1, null);
                this.activity.finish();
                break;
            }
        }
    }
}
