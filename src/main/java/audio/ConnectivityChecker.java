/*
 * start opens the recorder and launches a reading thread. release or cancel clears running and
 * stops the recorder, which ends the thread's loop. The thread itself then releases the recorder
 * and sends the final packet. Each packet is a fresh copy, so a callback may keep it.
 */
package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Reads the microphone (16 kHz, mono, 16-bit PCM) on its own thread and hands each packet to
 * callback; the last packet is flagged final. One recorder runs at a time (instance).
 */
public final class ConnectivityChecker {
    public static ConnectivityChecker instance;
    public static final int SAMPLE_RATE = 16000;

    public AudioChunkCallback callback;
    private AudioRecord record;
    private Thread thread;
    private volatile boolean running = false;
    private volatile boolean reportFinal = true;

    /** False when the microphone cannot be opened. */
    public final boolean start() {
        // getMinBufferSize returns a negative error code for unsupported settings; the max turns
        // that into 4096 bytes.
        int size = Math.max(4096, AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                record = null;
                return false;
            }
            record.startRecording();
        } catch (RuntimeException e) {
            record = null;
            return false;
        }
        running = true;
        // The thread keeps its own reference because release nulls the field while a read may
        // still be under way.
        final AudioRecord rec = record;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                while (running) {
                    int n = rec.read(buffer, 0, buffer.length);
                    // A read of zero or less, as after stop, ends the loop.
                    if (n <= 0) break;
                    AudioChunkCallback target = callback;
                    if (target != null && running) {
                        byte[] packet = new byte[n];
                        System.arraycopy(buffer, 0, packet, 0, n);
                        target.onAudioChunk(packet, false);
                    }
                }
                rec.release();
                AudioChunkCallback target = callback;
                // The final packet is two zero bytes, one silent sample, and is sent only when
                // release asked for it.
                if (target != null && reportFinal) target.onAudioChunk(new byte[2], true);
            }
        });
        thread.start();
        return true;
    }

    /** Stops recording; withFinal tells the callback that the recording ended. */
    public final void release(boolean withFinal) {
        // reportFinal is set before running is cleared, so the ending thread sees the requested
        // value.
        reportFinal = withFinal;
        running = false;
        AudioRecord r = record;
        record = null;
        if (r != null) {
            try {
                r.stop();
            } catch (RuntimeException ignored) {
                // not recording
            }
        }
        if (instance == this) instance = null;
    }

    /** Stops recording without reporting a final packet. */
    public final void cancel(boolean unused) {
        // Clearing callback first means no later packet and no final packet are delivered.
        callback = null;
        release(false);
    }
}
