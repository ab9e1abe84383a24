/*
 * Fluent holder for the audio output parameters a player is configured with: stream type, sample
 * rate, channel configuration, audio format and play mode. Each setter returns this so calls can
 * be chained, and every field stays 0 until it is set.
 */
package com.huawei.hms.mlsdk.audio;

import util.PathUtils;

public class PlayerSetting {
    private int streamType;

    private int sampleRate;

    private int channelConfig;

    private int audioFormat;

    private int playMode;

    public int getAudioFormat() {
        return audioFormat;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getStreamType() {
        return streamType;
    }

    @Override
    public String toString() {
        // Builds a one-line description of every field. PathUtils.appendAndBuild adds the final
        // play-mode value and the closing brace, and its result is the returned string.
        StringBuilder tmpOut = LogUtil.createBuilder("PlayerSetting{streamType=").append(streamType)
                .append(", sampleRateInHz=").append(sampleRate)
                .append(", channelConfig=")
                .append(channelConfig)
                .append(", audioFormat=")
                .append(audioFormat)
                .append(", playMode=");
        return PathUtils.appendAndBuild(tmpOut, playMode, '}');
    }

    /**
     * The setters only store the value and do no range checking, so whatever constant the caller
     * passes reaches the player unchanged.
     */
    public PlayerSetting setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
        return this;
    }

    public PlayerSetting setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
        return this;
    }

    public PlayerSetting setPlayMode(int playMode) {
        this.playMode = playMode;
        return this;
    }

    public PlayerSetting setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public PlayerSetting setStreamType(int streamType) {
        this.streamType = streamType;
        return this;
    }
}
