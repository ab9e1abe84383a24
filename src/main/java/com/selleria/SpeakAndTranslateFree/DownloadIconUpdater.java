/*
 * Resets the download button of the second language after an offline package action: the progress
 * view is hidden and the icon is shown again. Mode 0 shows the download icon and any other mode
 * the delete icon.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

public final class DownloadIconUpdater implements Runnable {
    public final int mode;
    public final DelayedActionTask owner;

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // The activity is reached through the task's listener and then that listener's
                // owner.
                OfflinePackageRemoveListener listener = owner.owner;
                listener.owner.activity.lang2DownloadProgress.setVisibility(View.GONE);
                listener.owner.activity.lang2DownloadIcon.setVisibility(View.VISIBLE);
                listener.owner.activity.lang2DownloadIcon.setImageResource(R.drawable.ic_file_download_white_24dp);
                break;
            }
            default: {
                OfflinePackageRemoveListener listener = owner.owner;
                listener.owner.activity.lang2DownloadProgress.setVisibility(View.GONE);
                listener.owner.activity.lang2DownloadIcon.setVisibility(View.VISIBLE);
                listener.owner.activity.lang2DownloadIcon.setImageResource(R.drawable.ic_delete_white_24dp);
                break;
            }
        }
    }
    public DownloadIconUpdater(DelayedActionTask task, int _mode) {
        mode = _mode;
        owner = task;
    }
}
