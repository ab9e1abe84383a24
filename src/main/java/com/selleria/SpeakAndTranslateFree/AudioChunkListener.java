/*
 * Copies incoming audio bytes into the manager's shared AudioBuffer and hands each filled or final
 * slice to the buffer's executor as an AudioTask. All buffer access happens under the buffer's
 * monitor, so writePos stays consistent with any other code that holds that lock.
 */
package com.selleria.SpeakAndTranslateFree;

import audio.AudioBuffer;
import audio.AudioChunkCallback;
import app.camera.capture.AudioTask;

import java.util.Arrays;

public final class AudioChunkListener implements AudioChunkCallback {
    public final OfflineLanguageManager engine;

    public AudioChunkListener(OfflineLanguageManager engine) {
        this.engine = engine;
    }
    @Override
    public void onAudioChunk(byte[] data, boolean isFinal) {
        AudioBuffer ab = engine.audioBuffer;
        // If the buffer is absent or closed, the incoming bytes are dropped.
        if (ab == null) return;
        synchronized (ab) {
            if (ab.closed) return;
            // 1. Кладём в буфер
            for (int i = 0; i < data.length; i++) {
                ab.data[ab.writePos++] = data[i];

                // Flushes when the array is full or at the last byte of a final call. Example: a
                // 4096-byte buffer that starts empty and gets 5000 final bytes sends 4096, then
                // 904. A non-final remainder stays buffered for the next call, and an empty final
                // call flushes nothing.
                if (ab.writePos >= ab.data.length || (isFinal && i == data.length - 1)) {
                    byte[] chunk = Arrays.copyOfRange(
                            ab.data, 0, ab.writePos
                    );
                    // Resetting the index before the next byte is written keeps it inside the
                    // array.
                    ab.writePos = 0;
                    // 2. Передаём накопленный фрагмент в executor
                    AudioTask task =
                            new AudioTask(
                                    ab,
                                    2,
                                    chunk.clone(),
                                    isFinal
                            );
                    // If the executor is missing or shut down, the task is discarded. A shut-down
                    // executor would reject execute.
                    if ((ab.executor != null) && !(ab.executor.isShutdown())) {
                        ab.executor.execute(task);
                    }
                }
            }
        }
    }
}
