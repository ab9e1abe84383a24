/*
 * Decodes a compressed audio clip held in a SpeechConfig into raw PCM on a background task and
 * hands each decoded chunk to a Listener as a new SpeechConfig. setListener and setConfig must run
 * before startDecode, which queues a DecodeTask whose run calls decode. decode checks the clip,
 * opens a MediaExtractor over it, picks the first audio track and creates a started MediaCodec;
 * decodeSegment then pumps samples through that codec. Every path ends with listener.onText for
 * the clip's text, and failure paths also report onError. stop sets a volatile flag that
 * decodeSegment checks before delivering each decoded chunk.
 */
package com.huawei.hms.mlsdk.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;

public class AudioDecoder implements SpeechEvents {

    private static final String TAG = "AudioCodec";

    private Listener listener;

    private SpeechConfig config;

    /**
     * Reads the clip's bytes for readFromStream; setConfig rebuilds it over config.getAudio().
     */
    private ByteArrayInputStream inputStream;

    /**
     * Staging buffer of 4096 bytes, kept in write mode between readFromStream calls so leftover
     * bytes carry over to the next call.
     */
    private ByteBuffer inputBuffer;

    /**
     * Volatile because stop runs on the caller's thread while decodeSegment polls it on the
     * executor thread.
     */
    private volatile boolean cancelled = false;

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setConfig(SpeechConfig config) {
        // Both buffers are rebuilt here, so calling setConfig again before a new decode restarts
        // reading from the first byte of the new clip.
        this.inputBuffer = ByteBuffer.allocate(4096);
        this.config = config;
        this.inputStream = new ByteArrayInputStream(config.getAudio());
    }

    public void startDecode() {
        // decode runs off the caller's thread, so listener callbacks arrive on the executor's
        // thread.
        TaskExecutor.getInstance().execute(new DecodeTask());
    }

    public class DecodeTask implements Runnable {
        @Override
        public void run() {
            AudioDecoder.decode(AudioDecoder.this);
        }
    }

    /**
     * Clips that are muted, ready, looping or empty skip decoding and go to the listener
     * unchanged. Others are decoded unless they are 324 bytes or shorter. Each early failure
     * releases what it has already opened, then reports error code 203 and onText.
     */
    public static void decode(AudioDecoder decoder) {
        if (!decoder.config.isMuted()
                && !decoder.config.isReady()
                && !decoder.config.isLoop()
                && decoder.config.getAudio().length != 0) {
            // Audio data too short to be decoded.
            if (decoder.config.getAudio().length <= 324) {
                // Only onText is sent here, with no onResult, so a short clip produces no audio at
                // all.
                TtsLog.info(TAG, "invalidAudio, return;");
                decoder.listener.onText(decoder.config.getText());
                return;
            }
            MediaExtractor extractor = new MediaExtractor();
            // Set data source.
            try {
                // A failed setDataSource sets the extractor to null, which sends control down the
                // single error branch below.
                extractor.setDataSource(new SegmentMediaDataSource(decoder.config));
            } catch (IOException ioe) {
                extractor = null;
            }
            if (extractor == null) {
                decoder.listener.onError(decoder.config.getText(), 203,
                        "Audio decode error: setDataSource err.");
                decoder.listener.onText(decoder.config.getText());
                return;
            }
            // Format.
            MediaFormat format = null;
            try {
                // Selects only the first track whose MIME type starts with "audio/"; later audio
                // tracks are ignored, and no audio track leaves format null.
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat trackFormat = extractor.getTrackFormat(i);
                    String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                    if (mime.startsWith("audio/")) {
                        extractor.selectTrack(i);
                        format = trackFormat;
                        break;
                    }
                }
            } catch (IllegalArgumentException e) {
                TtsLog.error(TAG, LogUtil.createBuilder("getTrackFormat error").append(e.getMessage()).toString());
            }
            if (format == null) {
                extractor.release();
                decoder.listener.onError(decoder.config.getText(),203, "Audio decode error: MediaFormat err.");
                decoder.listener.onText(decoder.config.getText());
                return;
            }
            // Decoder.
            MediaCodec codec = decoder.createDecoder(format);
            if (codec == null) {
                extractor.release();
                decoder.listener.onError(decoder.config.getText(),203, "Audio decode error: createDecoder err.");
                decoder.listener.onText(decoder.config.getText());
                return;
            }
            // Decode.
            if (!decoder.decodeSegment(true, codec, extractor)) {
                decoder.listener.onError(decoder.config.getText(), 203, "Audio decode error: createDecoder err.");
            }
        } else {
            TtsLog.info(TAG, "Empty audio, return;");
            decoder.listener.onResult(decoder.config);
            decoder.listener.onText(decoder.config.getText());
        }
    }

    /**
     * Creates a decoder for the track's MIME type, configures it without a surface or crypto, and
     * starts it. An IOException from creation yields null, which decode treats as failure.
     */
    private MediaCodec createDecoder(MediaFormat format) {
        String mime = format.getString(MediaFormat.KEY_MIME);
        try {
            MediaCodec codec = MediaCodec.createDecoderByType(mime);
            codec.configure(format, null, null, 0);
            codec.start();
            return codec;
        } catch (IOException ioe) {
            return null;
        }
    }

    /**
     * Alternates between filling one codec input buffer and draining one output buffer until an
     * output buffer carries the end-of-stream flag. With isAndroid5 true, samples come from the
     * extractor with its timestamps; otherwise they come from readFromStream. An
     * IllegalStateException returns false, but in every case the finally block stops and releases
     * the codec and calls onText.
     */
    private boolean decodeSegment(boolean isAndroid5, MediaCodec codec, MediaExtractor mediaExtractor) {
        TtsLog.info(TAG, "A segment of audio starts to be decoded.");
        boolean isEndOfStream = false;
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        boolean done = false;
        try {
            while (!done) {
                if (!isEndOfStream) {
                    // Waits up to 5000 microseconds for a free input slot. A negative index skips
                    // feeding for this turn, and the loop goes straight to draining output.
                    int inIndex = codec.dequeueInputBuffer(5000L);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = inputBuffers[inIndex];
                        int sampleSize;
                        if (isAndroid5) {
                            sampleSize = mediaExtractor.readSampleData(buffer, 0);
                        } else {
                            sampleSize = readFromStream(buffer);
                        }
                        if (sampleSize < 0) {
                            // An empty buffer flagged end-of-stream tells the codec no more input
                            // follows; isEndOfStream stops any further feeding.
                            codec.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            isEndOfStream = true;
                        } else {
                            if (isAndroid5) {
                                codec.queueInputBuffer(inIndex, 0, sampleSize, mediaExtractor.getSampleTime(), 0);
                                // advance moves the extractor to the next sample only after the
                                // current one is queued, so each sample is submitted exactly once.
                                mediaExtractor.advance();
                            } else {
                                codec.queueInputBuffer(inIndex, 0, sampleSize, -1L, 0);
                            }
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(bufferInfo, 5000L);
                if (outIndex >= 0) {
                    // Codec-config buffers hold setup data rather than audio, so they are released
                    // without being delivered.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        codec.releaseOutputBuffer(outIndex, false);
                    } else {
                        if (bufferInfo.size != 0) {
                            ByteBuffer outBuffer = outputBuffers[outIndex];
                            // Position and limit are set from bufferInfo so that only the valid
                            // region is copied, e.g. offset 0 and size 2048 copies bytes 0 to
                            // 2047.
                            outBuffer.position(bufferInfo.offset);
                            outBuffer.limit(bufferInfo.offset + bufferInfo.size);
                            byte[] outputBytes = new byte[bufferInfo.size];
                            outBuffer.get(outputBytes);
                            // Cancellation exits before the chunk is delivered, so no onResult
                            // follows stop, and the finally block still releases the codec.
                            if (cancelled) {
                                break;
                            }
                            // Each chunk becomes its own SpeechConfig copied from the source
                            // config, with only the audio and speed replaced.
                            SpeechConfig segment = new SpeechConfig.Builder()
                                    .copyFrom(config)
                                    .setAudio(outputBytes)
                                    .setSpeed(2).build();
                            listener.onResult(segment);
                        }
                        codec.releaseOutputBuffer(outIndex, false);
                        // The loop ends only when the codec emits the end-of-stream flag on
                        // output, not when the input runs out, so trailing decoded data is still
                        // delivered.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            done = true;
                        }
                    }
                } else {
                    if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        // Older codec APIs can replace the output buffer array; refreshing it
                        // keeps outputBuffers[outIndex] pointing at the live buffer.
                        outputBuffers = codec.getOutputBuffers();
                    } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        Objects.toString(codec.getOutputFormat());
                    }
                }
            }
        } catch (IllegalStateException ise) {
            TtsLog.error(TAG, "startDecode gets an exception: " + ise.getMessage());
            return false;
        } finally {
            try {
                codec.stop();
                codec.release();
            } catch (IllegalStateException ise) {
                TtsLog.error(TAG, "codec stop exception: " + ise.getMessage());
            }

            if (isAndroid5) {
                mediaExtractor.release();
            }
            // onText is the final callback for the clip on success, failure and cancellation
            // alike.
            listener.onText(config.getText());
        }
        return true;
    }

    /**
     * Tops up inputBuffer from inputStream until it is full or the stream ends, then moves at most
     * 1620 buffered bytes into the codec buffer. Returns -1 when nothing is buffered, which
     * decodeSegment turns into end-of-stream.
     */
    private int readFromStream(ByteBuffer buffer) {
        while (true) {
            if (inputBuffer == null) {
                TtsLog.verbose(TAG, "readSampleData mByteBuffer is null");
                break;
            }
            int length = inputBuffer.remaining();
            if (length == 0) {
                break;
            }

            int readLen = 0;
            byte[] bytes = new byte[length];
            try {
                // read returns -1 at the end of the stream, which breaks the fill loop; a positive
                // count is appended to the staging buffer.
                readLen = inputStream.read(bytes);
            } catch (IOException ioe) {
                TtsLog.error(TAG,
                        LogUtil.createBuilder("read byte array input stream exception").append(ioe.getMessage())
                                .toString());
            }
            TtsLog.verbose(TAG, "readSampleData read from stream " + readLen);
            if (readLen > 0) {
                inputBuffer.put(bytes, 0, readLen);
            } else {
                if (readLen == -1) {
                    break;
                }
            }
        }
        if (inputBuffer == null) {
            TtsLog.verbose(TAG, "mByteBuffer is null");
            return -1;
        }
        if (inputBuffer.position() == 0) {
            return -1;
        }
        TtsLog.verbose(TAG, LogUtil.createBuilder("readSampleData outBuffer.remaining()=").append(buffer.remaining())
                .toString());
        // In write mode, capacity minus remaining equals the bytes buffered. Example: a full
        // 4096-byte buffer gives 4096, which is capped to 1620.
        int sampleSize = inputBuffer.capacity() - inputBuffer.remaining();
        if (1620 <= sampleSize) {
            sampleSize = 1620;
        }
        byte[] outBytes = new byte[sampleSize];
        LogUtil.createBuilder("outBytes.length=").append(outBytes.length);
        // flip switches to read mode to take the first sampleSize bytes, and compact moves the
        // rest to the front. After the 4096 example, 2476 bytes stay buffered and the next call
        // reads 1620 new bytes from the stream.
        inputBuffer.flip();
        inputBuffer.get(outBytes);
        buffer.put(outBytes);
        inputBuffer.compact();
        return sampleSize;
    }

    @Override
    public void stop() {
        // Only sets the flag; decodeSegment notices it at its next non-empty output buffer.
        cancelled = true;
    }
}
