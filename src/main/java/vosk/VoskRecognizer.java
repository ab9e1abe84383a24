package vosk;

import com.sun.jna.PointerType;

import org.vosk.LibVosk;
import org.vosk.Model;

/**
 * Wraps a native recognizer handle. Call close once when done, and make no further calls after
 * close.
 */
public final class VoskRecognizer extends PointerType implements AutoCloseable {

    /**
     * Creates the recognizer object
     *
     * @param model VoskModel containing static data for recognizer.
     * @param sampleRate The sample rate of the audio you going to feed into the recognizer.
     */
    public VoskRecognizer(Model model, float sampleRate) {
        super(LibVosk.vosk_recognizer_new(model, sampleRate));

    }

    /**
     * Creates the recognizer object with speaker recognition
     *
     * @param model VoskModel containing static data for recognizer.
     * @param spkModel VoskSpkModel containing speaker identification data.
     * @param sampleRate The sample rate of the audio you going to feed into the recognizer.
     */
    public VoskRecognizer (Model model, SpeakerModel spkModel, float sampleRate) {
        super(LibVosk.vosk_recognizer_new_spk(model.getPointer(), sampleRate, spkModel.getPointer()));

    }

    /**
     * Creates the recognizer object with the grammar
     *
     * @param model VoskModel containing static data for recognizer.
     * @param sampleRate The sample rate of the audio you going to feed into the recognizer.
     * @param grammar vocabulary for the recognizer
     */
    public VoskRecognizer(Model model, float sampleRate, String grammar) {
        super(LibVosk.vosk_recognizer_new_grm(model.getPointer(), sampleRate, grammar));
    }

    /**
     * Accept voice data supporting different datatypes.
     *
     * @param data - audiodata
     * @param length - number of elements in buffer.
     */
    public boolean acceptWaveForm(byte[] data, int length) {
        // A true result means the recognizer found the end of an utterance, so getResult now holds
        // a complete result. Otherwise poll getPartialResult.
        return LibVosk.vosk_recognizer_accept_waveform(this.getPointer(), data, length);
    }
    public boolean acceptWaveForm(short[] data, int length) {
        return LibVosk.vosk_recognizer_accept_waveform_s(this.getPointer(), data, length);
    }

    public boolean acceptWaveForm(float[] data, int length) {
        return LibVosk.vosk_recognizer_accept_waveform_f(this.getPointer(), data, length);
    }

    /**
     * Returns speech recognition result
     */
    public String getResult() {
        // Vosk returns results as JSON text.
        return LibVosk.vosk_recognizer_result(this.getPointer());
    }

    /**
     * Returns partial speech recognition
     */
    public String getPartialResult() {
        // Partial text may change as more audio arrives, until the next complete result replaces
        // it.
        return LibVosk.vosk_recognizer_partial_result(this.getPointer());
    }

    /**
     * Returns final speech recognition result.
     */
    public String getFinalResult() {
        // Processes any audio still buffered. Call this at the end of the stream so the last words
        // are not lost.
        return LibVosk.vosk_recognizer_final_result(this.getPointer());
    }

    /**
     * Releases recognizer object
     */
    @Override
    public void close() {
        LibVosk.vosk_recognizer_free(this.getPointer());
    }
}
