/*
 * RecognitionSession implements this as an anonymous class to feed the offline recognizer.
 */
package audio;

/** Receives the microphone audio, 16-bit little-endian PCM, in packets; isFinal marks the last one. */
public interface AudioChunkCallback {
    void onAudioChunk(byte[] data, boolean isFinal);
}
