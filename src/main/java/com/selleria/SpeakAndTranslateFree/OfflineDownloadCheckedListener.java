/*
 * Ties the dialog's download button to the check box, so the button is enabled only while the box
 * is ticked.
 */
package com.selleria.SpeakAndTranslateFree;

import android.widget.CompoundButton;

/**
 * The dialog's "download without Wi-Fi" check box: while it is ticked the download button works
 * without a network connection check.
 */
public final class OfflineDownloadCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final OfflineDownloadDialog dialog;

    public OfflineDownloadCheckedListener(OfflineDownloadDialog dialog, int kind) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // A null button is skipped, so the listener can fire before the dialog's button exists.
        if (this.dialog.downloadButton != null) {
            this.dialog.downloadButton.setEnabled(isChecked);
        }
    }
}
