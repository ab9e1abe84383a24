/*
 * Holds the state that the recorder thread fills and the single-thread executor analyses, so tasks
 * run one at a time in submission order. The static helpers switch recording on and off and append
 * frames to recordedAudio. detectEnd measures the RMS level of the recording's tail against
 * noiseFloor times silenceFactor.
 */
package audio;

import com.selleria.SpeakAndTranslateFree.AudioChunkDispatcher;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * State of the offline recognizer's recording: AudioChunkListener collects the microphone packets
 * in data and hands them to executor as AudioTask kind 2, which finds the speech segment
 * (voice activity detection over 10 ms frames of 16 kHz audio) and passes the packets on to the
 * dispatchers (one per recognizer).
 */
public final class AudioBuffer {
    public final byte[] data = new byte[4096];
    public int writePos = 0;
    public volatile boolean closed = false;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final ArrayList<AudioChunkDispatcher> dispatchers = new ArrayList<>();

    /**
     * At 16 kHz, 160 samples make 10 ms, which matches frameDuration; frameBytes holds the same
     * frame as 320 bytes of 16-bit audio.
     */
    public final int frameSize = 160;
    public final int frameDuration = 10;
    public final short[] samples = new short[frameSize];
    public final byte[] frameBytes = new byte[frameSize * 2];
    public int sampleCount = 0;
    public final ArrayList<Double> crossingRates = new ArrayList<>();
    public final ArrayList<byte[]> previousFrames = new ArrayList<>();
    public double baseCrossingRate = 0;
    public float levelDb = 0;
    /**
     * Starts at 1E9, so until it is lowered the detectEnd threshold is 2.5E9, and any 16-bit
     * audio, whose RMS cannot exceed 32768, counts as silent.
     */
    public double noiseFloor = 1E9;
    public double silenceFactor = 2.5;
    public double speechFactor = 5.0;
    public double levelRatio = 0;
    public double previousLevelRatio = 0;
    public boolean quietFrame = false;
    public int silentSamples = 0;
    public int frameCount = 0;
    public int framesSeen = 0;
    public boolean waitingForSpeech = true;
    public boolean inSpeech = false;
    public boolean stopPending = false;
    public boolean recording = false;
    public volatile boolean done = false;
    public volatile boolean stopped = false;
    public int speechStart = -1;
    public int speechEnd = -1;
    public int recordedDuration = 0;
    public final ByteArrayOutputStream recordedAudio = new ByteArrayOutputStream();

    /**
     * The entries are copied into this object's own list, so later changes to the caller's list
     * have no effect; null leaves the list empty.
     */
    public AudioBuffer(ArrayList<AudioChunkDispatcher> dispatchers) {
        if (dispatchers != null) this.dispatchers.addAll(dispatchers);
    }

    public static void appendFrame(AudioBuffer ab, byte[] frame) {
        ab.recordedAudio.write(frame, 0, frame.length);
    }

    public static void startRecording(AudioBuffer ab) {
        ab.recording = true;
    }

    public static void finishRecording(AudioBuffer ab) {
        ab.recording = false;
    }

    /**
     * True when the last 300 ms of the recorded audio (totalMs long, in frames of frameMs) stay
     * below the silence threshold.
     */
    public static boolean detectEnd(AudioBuffer ab, ByteArrayOutputStream recorded, int totalMs, int frameMs) {
        byte[] audio = recorded.toByteArray();
        // totalMs 500 with frameMs 10 gives 50 frames, capped at 30, so 30*160*2 = 9600 bytes (300
        // ms) are read; totalMs 100 gives 3200 bytes; frameMs 0 is treated as 1.
        int frames = Math.min(30, totalMs / Math.max(1, frameMs));
        int bytes = Math.min(audio.length, frames * ab.frameSize * 2);
        // Nothing recorded, or totalMs below frameMs, gives 0 bytes, and then the end is not
        // reported.
        if (bytes <= 0) return false;
        double sum = 0;
        int count = 0;
        for (int i = audio.length - bytes; i + 1 < audio.length; i += 2) {
            // Samples are little-endian: the low byte is masked to unsigned and the high byte
            // keeps its sign; the loop bound skips an odd trailing byte.
            short sample = (short) ((audio[i] & 0xFF) | (audio[i + 1] << 8));
            sum += (double) sample * sample;
            count++;
        }
        double rms = Math.sqrt(sum / Math.max(1, count));
        return rms < ab.noiseFloor * ab.silenceFactor;
    }
}
