/*
 * When playback ends, releases the engine's media player, clears the stop request and resets the
 * error state to normal, and only then notifies completion.
 */
package com.selleria.SpeakAndTranslateFree;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final GoogleTranslateTtsEngine owner;

    public PlaybackCompletionListener(GoogleTranslateTtsEngine engine) {
        owner = engine;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        owner.mediaPlayer.release();
        owner.stopRequested = false;
        owner.errorState = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
        owner.notifyCompleted();
    }
}
