/*
 * Holds the settings and outcome of one speech item: text, audio bytes, pitch, speed, volume,
 * flags, duration and a state code. The nested Builder creates instances and can start from an
 * existing config through copyFrom before setters override fields. The static accessors read
 * fields directly for copyFrom, while the instance getters serve other callers.
 */
package com.huawei.hms.mlsdk.audio;

public class SpeechConfig {
    private String text;

    /**
     * May be null, in which case getAudio throws NullPointerException.
     */
    private byte[] audio;

    private boolean autoPlay;

    private int pitch;

    private int speed;

    private int volume;

    private boolean muted;

    /**
     * Only 1 and -1 have meaning to isReady and isError; any other value, including the Builder's
     * default 0, counts as neither.
     */
    private int state;

    private int duration;

    private boolean stream;

    private boolean loop;

    public static String getText(SpeechConfig speechConfig) {
        return speechConfig.text;
    }

    /**
     * Returns the stored array itself, not a copy, so a Builder filled by copyFrom shares its
     * bytes with the source config.
     */
    public static byte[] getAudio(SpeechConfig speechConfig) {
        return speechConfig.audio;
    }

    public static boolean isAutoPlay(SpeechConfig speechConfig) {
        return speechConfig.autoPlay;
    }

    public static int getSpeed(SpeechConfig speechConfig) {
        return speechConfig.speed;
    }

    public static boolean isMuted(SpeechConfig speechConfig) {
        return speechConfig.muted;
    }

    public static int getState(SpeechConfig speechConfig) {
        return speechConfig.state;
    }

    public static boolean isLoop(SpeechConfig speechConfig) {
        return speechConfig.loop;
    }

    public static int getPitch(SpeechConfig speechConfig) {
        return speechConfig.pitch;
    }

    public static int getVolume(SpeechConfig speechConfig) {
        return speechConfig.volume;
    }

    public static int getDuration(SpeechConfig speechConfig) {
        return speechConfig.duration;
    }

    public static boolean isStream(SpeechConfig speechConfig) {
        return speechConfig.stream;
    }

    /**
     * Stores the audio reference as given without copying; the copy is made earlier by
     * Builder.setAudio.
     */
    public SpeechConfig(String text, byte[] audio, int speed, boolean muted, int state, boolean loop, int pitch,
                        int volume, int duration, boolean stream, boolean autoPlay, TtsMarker marker) {
        this.text = text;
        this.audio = audio;
        this.speed = speed;
        this.muted = muted;
        this.state = state;
        this.loop = loop;
        this.pitch = pitch;
        this.volume = volume;
        this.duration = duration;
        this.stream = stream;
        this.autoPlay = autoPlay;
    }

    public int getSpeed() {
        return speed;
    }

    public int getDuration() {
        return duration;
    }

    public int getPitch() {
        return pitch;
    }

    public int getVolume() {
        return volume;
    }

    public byte[] getAudio() {
        // Cloning keeps callers from altering the stored bytes; each call allocates a new array.
        return audio.clone();
    }

    public String getText() {
        return text;
    }

    /**
     * @return true if the state is ready (1) or error (-1)
     */
    public boolean isReady() {
        return state == 1 || state == -1;
    }

    public boolean isError() {
        return state == -1;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isLoop() {
        return loop;
    }

    public boolean isStream() {
        return stream;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Builder for SpeechConfig.
     */
    public static class Builder {
        /**
         * Fields start at Java defaults (null text and audio, zeros, false flags), so a config
         * built without setters has state 0 and is not ready.
         */
        private String text;

        private boolean autoPlay;

        private byte[] audio;

        private int pitch;

        private int volume;

        private int speed;

        private boolean muted;

        private int state;

        private int duration;

        private boolean stream;

        private boolean loop;

        /**
         * return This builder.
         */
        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * return This builder.
         */
        public Builder setState(int state) {
            this.state = state;
            return this;
        }

        /**
         * return This builder.
         */
        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * return This builder.
         */
        public Builder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        /**
         * return This builder.
         */
        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        /**
         * return This builder.
         */
        public Builder setAudio(byte[] audio) {
            // Cloning detaches the builder from the caller's array; a null argument throws
            // NullPointerException.
            this.audio = audio.clone();
            return this;
        }

        /**
         * return This builder.
         */
        public Builder setStream(boolean stream) {
            this.stream = stream;
            return this;
        }

        /**
         * return This builder.
         */
        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        /**
         * return This builder.
         */
        public Builder setVolume(int volume) {
            this.volume = volume;
            return this;
        }

        /**
         * return This builder.
         */
        public Builder setSpeed(int speed) {
            this.speed = speed;
            return this;
        }

        /**
         * return This builder.
         */
        public Builder setPitch(int pitch) {
            this.pitch = pitch;
            return this;
        }

        /**
         * return This builder.
         */
        public Builder copyFrom(SpeechConfig config) {
            // Overwrites every builder field from config, including any values set earlier, so
            // setters meant to override must be called after copyFrom.
            text = getText(config);
            audio = getAudio(config);
            speed = getSpeed(config);
            muted = isMuted(config);
            state = getState(config);
            loop = isLoop(config);
            volume = getPitch(config);
            pitch = getVolume(config);
            duration = getDuration(config);
            stream = isStream(config);
            autoPlay = isAutoPlay(config);
            return this;
        }

        public SpeechConfig build() {
            // The builder's audio reference goes straight to the constructor, and marker is always
            // null.
            return new SpeechConfig(text, audio, speed, muted, state, loop, volume, pitch, duration, stream, autoPlay,
                null);
        }
    }
}
