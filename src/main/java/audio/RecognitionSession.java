/*
 * All setup happens in the constructor. Null recognizers are dropped, the listener and manager get
 * the new list, sink and buffer, and recording starts. A failure is reported through
 * listener.onError rather than thrown. stop tears down in order: recorder, then buffer, then sink.
 */
package audio;

import com.selleria.SpeakAndTranslateFree.AudioChunkDispatcher;
import com.selleria.SpeakAndTranslateFree.AudioChunkListener;
import com.selleria.SpeakAndTranslateFree.OfflineLanguageManager;

import java.util.ArrayList;
import java.util.List;

import recognition.AudioSink;
import session.SessionListener;
import vosk.VoskRecognizer;

/**
 * One offline recognition: the microphone feeds the manager's AudioBuffer (through
 * AudioChunkListener), whose speech segment goes to each Vosk recognizer of the list; the
 * listener gets their results. Starts at once; pauseRequested ends the recording.
 */
public final class RecognitionSession {
    public final SessionListener listener;
    public final ConnectivityChecker recorder = new ConnectivityChecker();
    public volatile boolean isListening = false;
    public volatile boolean pauseRequested = false;

    public RecognitionSession(List recognizers, SessionListener listener) {
        this.listener = listener;
        OfflineLanguageManager manager = listener.manager;
        ArrayList<VoskRecognizer> usable = new ArrayList<>();
        for (Object r : recognizers) {
            // Non-null entries must be VoskRecognizer, or the cast throws.
            if (r != null) usable.add((VoskRecognizer) r);
        }
        listener.recognizers = usable;
        manager.audioSink = new AudioSink(usable, listener);
        ArrayList<AudioChunkDispatcher> dispatchers = new ArrayList<>();
        // The dispatcher gets its own copy of the list.
        dispatchers.add(new AudioChunkDispatcher(manager, new ArrayList(usable)));
        manager.audioBuffer = new AudioBuffer(dispatchers);
        // The manager's sink and buffer are replaced even when no recognizer is usable, before the
        // error is reported.
        if (usable.isEmpty()) {
            listener.onError("No offline speech model loaded");
            return;
        }
        final AudioChunkListener chunks = new AudioChunkListener(manager);
        // A pause (the favourites button while listening) ends the recording: the buffer's voice
        // detection closes it and the recognizers give their final results.
        recorder.callback = new AudioChunkCallback() {
            @Override
            public void onAudioChunk(byte[] data, boolean isFinal) {
                AudioBuffer buffer = manager.audioBuffer;
                // pauseRequested is checked for each packet, so it takes effect with the next one.
                if (pauseRequested && buffer != null) buffer.stopPending = true;
                chunks.onAudioChunk(data, isFinal);
            }
        };
        // Any earlier recorder is released without a final packet, so only one recording is
        // registered at a time.
        if (ConnectivityChecker.instance != null) ConnectivityChecker.instance.release(false);
        ConnectivityChecker.instance = recorder;
        isListening = recorder.start();
        if (!isListening) listener.onError("Cannot open the microphone");
    }

    /** Ends the recording; recognition of what was heard so far is finished. */
    public final void stop() {
        isListening = false;
        // release(false) suppresses the final packet; the buffer is marked closed and the sink is
        // shut down directly afterwards.
        recorder.release(false);
        AudioBuffer buffer = listener.manager.audioBuffer;
        if (buffer != null) buffer.closed = true;
        if (listener.manager.audioSink != null) listener.manager.audioSink.shutdown();
    }
}
