/*
 * Carries one speech synthesis request: the text, locale, speaker, task ID and three flags. These
 * are fixed at construction, since there are no setters. Instances come from the constructor or
 * the nested Builder. AbstractSynthesisEngine.onAudio reads the task ID, externalPlayback and
 * printStream when it builds a SpeechConfig.
 */
package com.huawei.hms.mlsdk.audio;

/**
 * TtsEvent
 */
public class TtsEvent {
    private String text;

    private String locale;

    private String speaker;

    private String taskId;

    /**
     * AbstractSynthesisEngine.onAudio copies this flag into SpeechConfig's stream setting.
     */
    private boolean externalPlayback;

    /**
     * Set from the constructor's isStream argument; AbstractSynthesisEngine.onAudio copies it into
     * SpeechConfig's auto-play setting.
     */
    private boolean printStream;

    /**
     * Exposed through isFlushMode and printed by toString.
     */
    private boolean flushMode;

    /**
     * The parameters map in order onto the fields, with isStream stored as printStream and
     * isFlushMode as flushMode.
     */
    public TtsEvent(String text, String locale, String speaker, String taskId, boolean externalPlayback,
                     boolean isStream, boolean isFlushMode) {
        this.text = text;
        this.locale = locale;
        this.speaker = speaker;
        this.taskId = taskId;
        this.externalPlayback = externalPlayback;
        this.printStream = isStream;
        this.flushMode = isFlushMode;
    }

    @Override
    public String toString() {
        // Prints every field, with string values in single quotes and the flush flag labelled
        // isFlushMode.
        final StringBuilder stringBuilder = new StringBuilder();
        return stringBuilder.append("TtsEvent{")
                .append("text='")
                .append(text)
                .append('\'')
                .append(", locale='")
                .append(locale)
                .append('\'')
                .append(", speaker='")
                .append(speaker)
                .append('\'')
                .append(", taskId='")
                .append(taskId)
                .append('\'')
                .append(", externalPlayback=")
                .append(externalPlayback)
                .append(", printStream=")
                .append(printStream)
                .append(", isFlushMode=")
                .append(flushMode)
                .append('}')
                .toString();
    }

    /**
     * getLocale
     *
     * @return locale
     */
    public String getLocale() {
        return locale;
    }

    /**
     * getSpeaker
     *
     * @return speaker
     */
    public String getSpeaker() {
        return speaker;
    }

    /**
     * getTaskId
     *
     * @return taskId
     */
    public String getTaskId() {
        // AbstractSynthesisEngine.onAudio uses this value both as the listener's task ID and as
        // the SpeechConfig text.
        return taskId;
    }

    /**
     * getText
     *
     * @return text
     */
    public String getText() {
        return text;
    }

    /**
     * isFlushMode
     *
     * @return isFlushMode
     */
    public boolean isFlushMode() {
        return flushMode;
    }

    /**
     * isExternalPlayback
     *
     * @return isExternalPlayback
     */
    public boolean isExternalPlayback() {
        return externalPlayback;
    }


    /**
     * isPrintStream
     *
     * @return isPrintStream
     */
    public boolean isPrintStream() {
        return printStream;
    }

    /**
     * Builder
     */
    public static class Builder {
        /**
         * Defaults when a setter is not called: empty text and locale, null speaker and task ID,
         * and all three flags false.
         */
        private String text = "";

        private String locale = "";

        private String speaker = null;

        private String taskId = null;

        private boolean externalPlayback = false;

        private boolean printStream = false;

        private boolean flushMode = false;

        /**
         * Each setter returns the same Builder, so calls can be chained before build.
         */
        public Builder setSpeaker(String speaker) {
            this.speaker = speaker;
            return this;
        }

        public Builder setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder setExternalPlayback(boolean externalPlayback) {
            this.externalPlayback = externalPlayback;
            return this;
        }

        public Builder setFlushMode(boolean flushMode) {
            this.flushMode = flushMode;
            return this;
        }

        public Builder setPrintStream(boolean printStream) {
            this.printStream = printStream;
            return this;
        }

        public TtsEvent build() {
            return new TtsEvent(text, speaker, taskId, locale, externalPlayback, printStream, flushMode);
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }
    }
}
