/*
 * Run on the worker thread that belongs to index, so each recognizer receives its packets one at a
 * time and in order; the recognizer is fed whether or not a listener is set.
 */
package recognition;

import vosk.VoskRecognizer;

/** Passes one audio packet to the recognizer at index of the sink and reports what it heard. */
public final class AudioChunkTask implements Runnable {
    public final AudioSink sink;
    public final byte[] data;
    public final int index;
    public final boolean endMarker;

    public AudioChunkTask(AudioSink sink, byte[] data, int index, boolean endMarker) {
        this.sink = sink;
        this.data = data;
        this.index = index;
        this.endMarker = endMarker;
    }

    @Override
    public void run() {
        VoskRecognizer recognizer = (VoskRecognizer) sink.recognizers.get(index);
        // A null entry skips the packet; an index outside the list throws from get.
        if (recognizer == null) return;
        // Empty packets are not fed; a true answer from acceptWaveForm marks the end of an
        // utterance.
        boolean utteranceEnd = data.length > 0 && recognizer.acceptWaveForm(data, data.length);
        if (endMarker) {
            // The end marker reports getFinalResult, which ends the stream for that recognizer.
            if (sink.listener != null) sink.listener.onFinalResult(index, recognizer.getFinalResult());
        } else if (sink.listener != null) {
            // At an utterance end the full result for that utterance is sent, otherwise the
            // running partial text, both through onPartialResult.
            if (utteranceEnd) sink.listener.onPartialResult(index, recognizer.getResult());
            else sink.listener.onPartialResult(index, recognizer.getPartialResult());
        }
    }
}
