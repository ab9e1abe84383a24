/*
 * One click handler serves several dialog buttons: each sets resultCode before dismiss, so
 * whatever reads resultCode on dismissal sees that button's choice.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

/**
 * Buttons of OfflineDownloadDialog. kind 2 (download) closes the dialog with result 1, which the
 * result listener takes as "download"; kind 0 (OK under a warning) and kind 1 (cancel) close it
 * with result 0.
 */
public final class OfflineDownloadClickListener implements View.OnClickListener {
    public final OfflineDownloadDialog dialog;
    public final int kind;

    public OfflineDownloadClickListener(OfflineDownloadDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 2 maps to 1; every other kind value gives 0.
        this.dialog.resultCode = this.kind == 2 ? 1 : 0;
        this.dialog.dismiss();
    }
}
