/*
 * When the speaker-list request finishes, loads the st speakers, then updates the controller's
 * online engine and playback player for the configured person. The engine's settings get that
 * person's speaker status and sample rate and are written back. The player is set to 16-bit PCM,
 * mono, streaming playback on the music stream at the same sample rate.
 */
package com.huawei.hms.mlsdk.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.huawei.hms.mlsdk.tts.engine.common.SpeakerProvider;
import com.huawei.hms.mlsdk.tts.engine.common.TtsSettings;

class SpeakerListSyncListener implements SpeakerProvider.SpeakerCallback {
    final SpeechSynthesisController controller;

    public SpeakerListSyncListener(SpeechSynthesisController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(int errCode) {
        if (errCode == 0) {
            TtsLog.verbose("SpeechSynthesisController", "requestSpeakerList success");
        } else if (1 == errCode) {
            TtsLog.verbose("SpeechSynthesisController", "requestSpeakerList fail, begin to load sp or local data");
        }
        SpeakerProvider.getInstance().getStSpeakers();

        // The settings are read, changed and then passed back with setSettings so the engine
        // receives them. The speaker status comes from JsonUtil.checkSpeakerStatus.
        TtsSettings ttsSettings = controller.onlineEngine.getSettings().setSpeakerStatus(JsonUtil.checkSpeakerStatus(
                SpeechSynthesisController.getConfig(controller).getPerson())).setSampleRate(SpeakerProvider.getInstance().getSampleRate(SpeechSynthesisController.getConfig(
                controller).getPerson()));
        controller.onlineEngine.setSettings(ttsSettings);
        controller.playbackController.setPlayerSetting(new PlayerSetting()
                .setAudioFormat(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(SpeakerProvider.getInstance().getSampleRate(SpeechSynthesisController.getConfig(
                        controller).getPerson()))
                .setChannelConfig(AudioFormat.CHANNEL_OUT_MONO)
                .setPlayMode(AudioTrack.MODE_STREAM)
                .setStreamType(AudioManager.STREAM_MUSIC));
    }
}
