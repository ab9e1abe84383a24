/*
 * Handles a playback error in the owner task's engine. It releases the engine's media player and
 * deletes the file at path when path is non-empty and the file exists. It then clears
 * stopRequested, resets errorState to NORMAL_WORKING and calls notifyCompleted.
 */
package com.selleria.SpeakAndTranslateFree;

import android.media.MediaPlayer;

import java.io.File;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    public final TtsDownloadTask owner;
    public final String path;

    public MediaErrorListener(TtsDownloadTask owner2, String path2) {
        this.owner = owner2;
        this.path = path2;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        TtsDownloadTask ownerTask = this.owner;
        BaseTtsEngine engine = ownerTask.engine;
        engine.mediaPlayer.release();
        BaseTtsEngine engine2 = ownerTask.engine;
        String path2 = this.path;
        if (path2 != null && !path2.equals("")) {
            File fl = new File(path2);
            if (fl.exists()) {
                fl.delete();
            }
        }
        engine2.stopRequested = false;
        engine2.errorState = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
        engine2.notifyCompleted();
        // Returning false tells MediaPlayer the error was not handled.
        return false;
    }
}
