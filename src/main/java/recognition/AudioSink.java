/*
 * recognizers and executors are parallel lists, so position i in both belongs to the same
 * recognizer and that index is what the listener is told. Each single-thread executor runs that
 * recognizer's packets in order and off the caller's thread. shutdown uses shutdownNow, which
 * interrupts running tasks and discards queued packets; the executors are not restarted
 * afterwards.
 */
package recognition;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vosk.VoskRecognizer;

/** Feeds the offline recognizers: one worker thread per recognizer, in the same order. */
public final class AudioSink {
    /**
     * Raw lists of Object, so readers such as AudioChunkTask and shutdown cast the entries.
     */
    public final ArrayList recognizers = new ArrayList();
    public final ArrayList executors = new ArrayList();
    public final RecognitionListener listener;

    /** Told each recognizer's results (index = position in the recognizer list). */
    public interface RecognitionListener {
        void onPartialResult(int index, String json);

        void onFinalResult(int index, String json);
    }

    public AudioSink(List<VoskRecognizer> recognizers, RecognitionListener listener) {
        this.listener = listener;
        for (VoskRecognizer recognizer : recognizers) {
            this.recognizers.add(recognizer);
            // A separate executor for each recognizer keeps one recognizer's packets in sequence
            // while different recognizers work in parallel.
            ExecutorService service = Executors.newSingleThreadExecutor();
            this.executors.add(service);
        }
    }

    public void shutdown() {
        for (Object service : executors) {
            ((ExecutorService) service).shutdownNow();
        }
    }
}
