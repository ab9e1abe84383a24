/*
 * Every field is fixed at construction except voiced, which starts false and is the only one that
 * can change later, when the frame is judged to be speech.
 */
package audio;

/** One analysed frame of the automatic recognizer's recording (see AudioTask.flushSegments). */
public final class AudioChunk {
    public final byte[] data;
    public final double level;
    public final double noiseLevel;
    public final int index;
    public final int sampleCount;
    public boolean voiced = false;

    public AudioChunk(byte[] data, double level, double noiseLevel, int index, int sampleCount) {
        this.data = data;
        this.level = level;
        this.noiseLevel = noiseLevel;
        this.index = index;
        this.sampleCount = sampleCount;
    }
}
