/*
 * Ends the busy state of the language 2 voice button on SelleRiaActivity by swapping the progress
 * view for the icon; since it touches views, it has to run on the main thread.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

/**
 * Language 2 twin of ButtonStateRunnable (DelayedActionTask type 3, TTS voice removal): hides the
 * progress view and shows the icon; mode 0 sets the download icon, any other the delete icon.
 */
public final class HideDelayTask implements Runnable {
    public final DelayedActionTask holder;
    public final int mode;

    public HideDelayTask(DelayedActionTask holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // The activity is reached through two owner links, and both must be set before run, or a
        // NullPointerException follows.
        SelleRiaActivity activity = this.holder.owner.owner.activity;
        activity.language2TtsProgress.setVisibility(View.GONE);
        activity.language2TtsImage.setVisibility(View.VISIBLE);
        activity.language2TtsImage.setImageResource(this.mode == 0 ? R.drawable.ic_file_download_white_24dp : R.drawable.ic_delete_white_24dp);
    }
}
