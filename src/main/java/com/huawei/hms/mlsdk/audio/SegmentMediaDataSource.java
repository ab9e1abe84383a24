/*
 * Serves the byte array returned by SpeechConfig.getAudio to MediaDataSource readers and reports
 * its length as the size; close only logs.
 */
package com.huawei.hms.mlsdk.audio;

import android.media.MediaDataSource;

import java.io.IOException;

/**
 * A {@link MediaDataSource} implementation
 */
public class SegmentMediaDataSource extends MediaDataSource {
    private SpeechConfig source;

    public SegmentMediaDataSource(SpeechConfig speechConfig) {
        source = speechConfig;
    }

    @Override
    public void close() throws IOException {
        TtsLog.info("MP3Segment", "close");
    }

    @Override
    public long getSize() throws IOException {
        TtsLog.verbose("MP3Segment", "getSize");
        return source.getAudio().length;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        int copySize = size;
        // Reading at or past the end returns -1, which signals the end of the data.
        if (position >= source.getAudio().length) {
            return -1;
        }
        // The cast keeps the value intact, because position is already below the array length.
        int audioReadPosition = (int)position;
        // Clamps the copy to the bytes left. Example: with 100 bytes of audio, position 90 and
        // size 20, copySize becomes 10.
        if (audioReadPosition + size > source.getAudio().length) {
            copySize = source.getAudio().length - audioReadPosition;
        }
        System.arraycopy(source.getAudio(), audioReadPosition, buffer, offset, copySize);
        return copySize;
    }
}
