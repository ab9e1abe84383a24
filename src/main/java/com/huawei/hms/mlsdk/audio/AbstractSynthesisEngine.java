package com.huawei.hms.mlsdk.audio;

import android.os.Bundle;

import com.huawei.hms.mlsdk.tts.engine.common.TtsSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * AbstractSynthesisEngine
 */
public abstract class AbstractSynthesisEngine implements SynthesisEngine{
    protected SynthesisListener listener;

    protected List<String> supportedSpeakers = new ArrayList<>();
    protected TtsSettings ttsConfig;

    /**
     * setListener
     *
     * @param listener listener
     */
    public void setListener(SynthesisListener listener) {
        this.listener = listener;
    }

    /**
     * isSupported
     *
     * @param speaker speaker
     * @return boolean
     */
    public boolean isSupported(String speaker) {
        // A null list is treated as "not supported" rather than throwing.
        return supportedSpeakers != null && supportedSpeakers.contains(speaker);
    }

    /**
     * onEvent
     *
     * @param taskId taskId
     * @param eventType eventType
     * @param bundle bundle
     */
    @Override
    public void onEvent(String taskId, int eventType, Bundle bundle) {
        // A cleared listener drops the event with only a warning; no exception is raised.
        if (this.listener == null) {
            TtsLog.warn("SynthesisEngine", "Listener has been clear");
            return;
        }
        this.listener.onEvent(taskId, eventType, bundle);
    }

    /**
     * onAudio
     *
     * @param event event
     * @param audio audio
     * @param speed speed
     * @param pitch pitch
     * @param volume volume
     * @param duration duration
     */
    @Override
    public void onAudio(TtsEvent event, byte[] audio, int speed, int pitch, int volume, int duration) {
        // Audio arriving after the listener is cleared is discarded.
        if (listener == null) {
            TtsLog.warn("SynthesisEngine", "Listener has been clear");
            return;
        }

        // Packs the audio and its speed, pitch, volume and duration into one SpeechConfig. The
        // listener receives it keyed by the event's task id.
        final SpeechConfig speechConfig = new SpeechConfig.Builder()
                .setText(event.getTaskId())
                .setAudio(audio)
                .setSpeed(speed)
                .setPitch(pitch)
                .setVolume(volume)
                .setDuration(duration)
                .setStream(event.isExternalPlayback())
                .setAutoPlay(event.isPrintStream())
                .build();
        listener.onAudio(event.getTaskId(), speechConfig);
    }

}
