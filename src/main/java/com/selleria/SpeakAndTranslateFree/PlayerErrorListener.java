/*
 * MediaPlayer error handler for GoogleTranslateTtsEngine: it releases the engine's player, clears
 * stopRequested and errorState, then reports completion instead of an error.
 */
package com.selleria.SpeakAndTranslateFree;

import android.media.MediaPlayer;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
   public final GoogleTranslateTtsEngine owner;

   public PlayerErrorListener(GoogleTranslateTtsEngine owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final boolean onError(MediaPlayer player, int what, int extra) {
      this.owner.mediaPlayer.release();
      this.owner.stopRequested = false;
      this.owner.errorState = TextToSpeechAbstracEngine$ErrorState.NORMAL_WORKING;
      this.owner.notifyCompleted();
      // Returning false also lets MediaPlayer call its OnCompletionListener.
      return false;
   }
}
