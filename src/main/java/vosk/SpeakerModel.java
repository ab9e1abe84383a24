package vosk;

import com.sun.jna.PointerType;

import org.vosk.LibVosk;

public final class SpeakerModel extends PointerType implements AutoCloseable {
    /**
     * Loads model from the model directory
     *
     * @param path path to the speaker model
     */
    public SpeakerModel(String path) {
        super(LibVosk.vosk_spk_model_new(path));
    }

    /**
     * Creates an instance with no native handle. JNA needs a no-argument constructor for
     * PointerType subclasses.
     */
    public SpeakerModel() {
    }

    /**
     * Releases the model memory
     */
    @Override
    public void close() {
        LibVosk.vosk_spk_model_free(this.getPointer());
    }
}
