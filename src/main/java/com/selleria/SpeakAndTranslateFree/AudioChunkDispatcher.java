/*
 * Fans each recorded audio chunk out to the owner's audio sink by queuing one AudioChunkTask per
 * listener index on the executor stored at that index in sink.executors.
 */
package com.selleria.SpeakAndTranslateFree;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import recognition.AudioChunkTask;
import recognition.AudioSink;

public final class AudioChunkDispatcher {
    
    public final OfflineLanguageManager owner;
    public final ArrayList listeners;

    public AudioChunkDispatcher(OfflineLanguageManager owner, ArrayList listeners) {
        this.owner = owner;
        this.listeners = listeners;
    }

    // Hands a copy of the audio chunk to each listener's executor
    public final void dispatchAudio(byte[] data, boolean endMarker) {
        // With no sink, nothing is queued and the chunk is dropped.
        if (owner.audioSink != null) {
            for (int i = 0; i < listeners.size(); i++) {
                AudioSink sink = owner.audioSink;
                // Each task gets a fresh clone, so no two tasks share one array and none sees
                // later changes to the caller's buffer.
                AudioChunkTask task = new AudioChunkTask(sink, data.clone(), i, endMarker);
                // sink.executors must hold at least listeners.size() entries, because get(i) is
                // called for every listener index.
                ExecutorService service = (ExecutorService) sink.executors.get(i);
                // Executors that are missing or already shut down are skipped instead of being
                // given the task.
                if (service != null && !service.isShutdown()) {
                    service.execute(task);
                }
            }
        }
    }
}
