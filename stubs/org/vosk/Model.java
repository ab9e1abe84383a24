// Stand-in for Vosk's org.vosk.Model (com.alphacephei:vosk), whose native library (desktop x86-64
// only) and speech models can't be had here: a model is a downloaded package folder. It opens where
// the folder holds the acoustic model (am/final.mdl) and fails with IOException otherwise, as Vosk
// does. No speech recogniser can be had here: as the speech-server stand-in, a test's own call
// heard(folder, phrase) says what the speaker said to that model's recognisers (see LibVosk).
package org.vosk;

import com.sun.jna.PointerType;

import java.io.File;
import java.io.IOException;

public class Model extends PointerType implements AutoCloseable {

    public Model(String path) throws IOException {
        if (path == null || !new File(path, "am/final.mdl").isFile()) {
            throw new IOException("Failed to create a model");
        }
        setPointer(new LibVosk.Handle(new File(path).getAbsolutePath(), 0));
    }

    /** The speaker says phrase to the recognisers of the model in folder (until one ends that utterance). */
    public static void heard(String folder, String phrase) {
        LibVosk.HEARD.put(new File(folder).getAbsolutePath(), phrase);
    }

    @Override
    public void close() {
    }
}
