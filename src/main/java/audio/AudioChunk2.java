/*
 * The constructor derives every size from sampleRate. processAudio hands each packet synchronously
 * to an AudioTask, which updates these fields. cancel marks the recording cancelled and closes any
 * open WAV output. The flags finished, cancelled and stopRequested are volatile, so a write on one
 * thread is visible to readers on another.
 */
package audio;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Vector;

import app.camera.capture.AudioTask;
import speech.ListenerNotifier;

/**
 * Recording state of the automatic (two-language) recognizer: the microphone packets are framed
 * (10 ms), the noise level is tracked and speech segments are marked by AudioTask kind 3
 * (processPcmChunk / flushSegments); every packet is also streamed to the recognition servers.
 * The speech itself is kept in speechBuffer; with recordWav it is written to wavPath as WAV.
 */
public final class AudioChunk2 {
    public final int sampleRate;
    public final int frameSize;
    public final short[] frameSamples;
    public int frameFill = 0;
    public int frameIndex = 0;
    public long processedBytes = 0;
    public double noiseLevel = 1E09;
    public double noiseFactor = 3.0;
    public boolean resetNoiseLevel = false;
    public final ArrayList<Double> calibrationLevels = new ArrayList<>();
    public final ArrayList<AudioChunk> pendingChunks = new ArrayList<>();
    /**
     * Each single Vector call is synchronized, unlike calls on the ArrayList fields.
     */
    public final Vector<AudioChunk> recentChunks = new Vector<>();
    /**
     * Frames held back before the oldest is judged. Coming out of silence, flushSegments marks a frame
     * voiced only on a loud run of 2 to 2.5 minSpeechLength among the later ones (1600 to 2000 samples
     * at 16 kHz: 10 to 13 frames); with fewer held back no speech is found and recording never ends.
     */
    public final int lookahead = 15;
    public final int historySize = 30;
    public final int minSpeechLength;
    public double maxLevelRatio = 0.0;
    public int silenceLength = 0;
    public boolean awaitingSpeech = true;
    public boolean speaking = false;
    public boolean speechDetected = false;
    public int speechStart = -1;
    public int speechEnd = -1;
    public int lastSpeechEnd = -1;
    public final ArrayList<Marker> speechStarts = new ArrayList<>();
    public final ArrayList<Marker> speechEnds = new ArrayList<>();
    public final byte[] speechBuffer;
    public int speechBufferSize = 0;
    public int speechChunkCount = 0;
    public volatile boolean finished = false;
    public volatile boolean cancelled = false;
    public volatile boolean stopRequested = false;
    public boolean recordWav = false;
    public String wavPath = "";
    public FileOutputStream wavStream;
    public ArrayList<ListenerNotifier> listeners;

    /**
     * At 16 kHz: frameSize is 160 samples (10 ms), minSpeechLength is 800 samples (50 ms), and
     * speechBuffer is 16000*2*30 = 960000 bytes, 30 s of 16-bit mono.
     */
    public AudioChunk2(int sampleRate) {
        this.sampleRate = sampleRate;
        this.frameSize = sampleRate / 100;
        this.frameSamples = new short[frameSize];
        this.minSpeechLength = sampleRate / 20;
        this.speechBuffer = new byte[sampleRate * 2 * 30];
    }

    /** Handles one microphone packet (AudioTask kind 3) on the calling thread. */
    public final void processAudio(byte[] data, boolean isLast) {
        new AudioTask(this, 3, data, isLast).run();
    }

    /**
     * Sets cancelled first, then closes the WAV stream once; a close error is ignored and the
     * field is nulled, so a second cancel only sets the flag again.
     */
    public final void cancel() {
        cancelled = true;
        if (wavStream != null) {
            try {
                wavStream.close();
            } catch (java.io.IOException ignored) {
                // nothing more to write
            }
            wavStream = null;
        }
    }
}
