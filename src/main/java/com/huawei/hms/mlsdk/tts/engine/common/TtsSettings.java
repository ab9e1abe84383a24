/*
 * Holds synthesis parameters in a mutable object whose setters return this, so calls can be
 * chained. Speed, pitch, and volume are multiplied by 5, rounded to one decimal, and clamped, so
 * the getters return scaled values rather than the caller's input. Voice names are translated
 * through SpeakerIds.SPEAKER_MAP when a mapping exists.
 */
package com.huawei.hms.mlsdk.tts.engine.common;

import com.huawei.hms.mlsdk.audio.SpeakerIds;

public class TtsSettings {
    private int audioStreamType;
    private String language;
    private float pitch;
    private int sampleRate;
    private float speed;
    private String text;
    private String voice;
    private float volume;

    public int getAudioStreamType() {
        return this.audioStreamType;
    }

    public String getText() {
        return this.text;
    }

    public float getVolume() {
        return this.volume;
    }

    public String getLanguage() {
        return this.language;
    }

    public float getPitch() {
        return this.pitch;
    }

    public TtsSettings setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
        return this;
    }

    public TtsSettings setLanguage(String language) {
        this.language = language;
        return this;
    }

    public TtsSettings setVoice(String speaker) {
        // A key found in the map is replaced by its mapped value; any other name is stored
        // unchanged.
        if (SpeakerIds.SPEAKER_MAP.containsKey(speaker)) {
            this.voice = SpeakerIds.SPEAKER_MAP.get(speaker);
        } else {
            this.voice = speaker;
        }

        return this;
    }

    public TtsSettings setText(String text) {
        this.text = text;
        return this;
    }

    public TtsSettings setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public TtsSettings setSpeed(float speed) {
        // Scale by 5, round to one decimal place, then clamp to the supported range.
        float temp = Math.round(speed * 5.0F * 10.0F) / 10.0F;
        // Example: 1.0 gives 5.0; 1.22 gives 61 after rounding, which is 6.1; 0.1 gives 0.5, which
        // is raised to 1.0; 4.5 gives 22.5, which is capped at 20.0.
        if (temp < 1.0F) {
            temp = 1.0F;
        }

        if (temp > 20.0F) {
            temp = 20.0F;
        }

        this.speed = temp;
        return this;
    }

    public TtsSettings setPitch(float pitch) {
        // Pitch uses the same scaling as speed with an upper bound of 25. Example: 1.0 gives 5.0,
        // and 6.0 gives 30, which is capped at 25.0.
        float temp = Math.round(pitch * 5.0F * 10.0F) / 10.0F;
        if (temp < 1.0F) {
            temp = 1.0F;
        }

        if (temp > 25.0F) {
            temp = 25.0F;
        }

        this.pitch = temp;
        return this;
    }

    public TtsSettings setVolume(float volume) {
        // Volume uses the same scaling with an upper bound of 9. Example: 1.0 gives 5.0, and 2.0
        // gives 10, which is capped at 9.0.
        float temp = Math.round(volume * 5.0F * 10.0F) / 10.0F;
        if (temp < 1.0F) {
            temp = 1.0F;
        }

        if (temp > 9.0F) {
            temp = 9.0F;
        }

        this.volume = temp;
        return this;
    }

    public String getVoice() {
        return this.voice;
    }

    public float getSpeed() {
        return this.speed;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }
}
