/*
 * Runnable that restores the first language's download control: it hides lang1DownloadProgress and
 * shows lang1DownloadIcon with a picture chosen by type.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;
import android.widget.ProgressBar;

public final class StartDelayTask implements Runnable {
    public final DelayedActionTask task;
    public final int type;

    public StartDelayTask(DelayedActionTask task, int type) {
        this.type = type;
        this.task = task;
    }

    @Override
    public final void run() {
        int type = this.type;
        DelayedActionTask task = this.task;

        // Type 0 shows the download icon, and any other value shows the delete icon.
        if (type == 0) {
            task.owner.owner.activity.lang1DownloadProgress.setVisibility(ProgressBar.GONE);
            task.owner.owner.activity.lang1DownloadIcon.setVisibility(View.VISIBLE);
            task.owner.owner.activity.lang1DownloadIcon.setImageResource(R.drawable.ic_file_download_white_24dp);
        }
        else {
            task.owner.owner.activity.lang1DownloadProgress.setVisibility(ProgressBar.GONE);
            task.owner.owner.activity.lang1DownloadIcon.setVisibility(View.VISIBLE);
            task.owner.owner.activity.lang1DownloadIcon.setImageResource(R.drawable.ic_delete_white_24dp);
        }
    }

}
