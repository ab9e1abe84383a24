/*
 * Bridges AudioTrack playback callbacks to the owning AudioPlayer. Marker callbacks become a
 * handler message. Periodic callbacks drive text-progress and range-start calls on the player's
 * listener. All player state is read through static AudioPlayer accessors, so the only state held
 * here is the player reference.
 */
package com.huawei.hms.mlsdk.audio;

import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Message;

class PlaybackPositionListener implements AudioTrack.OnPlaybackPositionUpdateListener {

    final AudioPlayer player;

    public PlaybackPositionListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onMarkerReached(AudioTrack track) {
        // An uninitialized track only gets a warning logged; nothing is sent to the player.
        if (track.getState() == AudioTrack.STATE_UNINITIALIZED) {
            TtsLog.warn("AudioPlayer", "onMarkerReached|STATE_UNINITIALIZED");
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("position", track.getPlaybackHeadPosition());
            bundle.putString("taskid", AudioPlayer.getTaskId(player));
            // Message.obtain sets the handler as target, what to 1 and the bundle as obj; the
            // handler then processes it on its looper's thread.
            AudioPlayer.getHandler(player).sendMessage(Message.obtain(AudioPlayer.getHandler(player), 1, bundle));
        } catch (IllegalStateException e) {
            TtsLog.error("AudioPlayer", new StringBuilder().append("IllegalStateException:").append(e.getMessage()).toString());
        }

    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {
        if (track.getState() == AudioTrack.STATE_UNINITIALIZED) {
            TtsLog.warn("AudioPlayer", "onPeriodicNotification|STATE_UNINITIALIZED");
            return;
        }
        try {
            // The player's offset is added to the track head; e.g. head 1600 with offset 3200
            // gives 4800, the value both checks below compare against.
            int position = track.getPlaybackHeadPosition() + AudioPlayer.getOffset((player));
            if (!AudioPlayer.isPaused((player)) && AudioPlayer.isPositionReached((player), position)) {
                TtsLog.info("AudioPlayer", "onPeriodicNotification|position=" + position);
                AudioPlayer.getListener((player)).onText(AudioPlayer.getTaskId(player));
            }
            if (!AudioPlayer.getEventQueue((player)).isEmpty()) {
                TtsLog.info("AudioPlayer",
                    "onPeriodicNotification|position=" + position + " eventQueue:" + AudioPlayer.getEventQueue(
                        player).peek().getCode());
                // The queue head's code acts as a position threshold, and at most one event is
                // polled per callback. With position 4800 and a head code of 4000 the event is
                // removed; a second due event waits for the next callback.
                if (position >= AudioPlayer.getEventQueue(player).peek().getCode()) {
                    EventParams param = AudioPlayer.getEventQueue(player).poll();
                    Bundle bundle = param.getExtras();
                    int start = bundle.getInt("rangeStart");
                    int end = bundle.getInt("rangeEnd");
                    AudioPlayer.getListener(player).onRangeStart(param.getKey(), start, end);
                }
            }
        } catch (IllegalStateException e) {
            // Calls on a track in the wrong state throw IllegalStateException, which is only
            // logged so the callback returns normally.
            TtsLog.error("AudioPlayer", new StringBuilder().append("IllegalStateException:").append(e.getMessage()).toString());
        }
    }
}
