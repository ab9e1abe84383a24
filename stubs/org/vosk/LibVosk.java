// Stand-in for Vosk's org.vosk.LibVosk (com.alphacephei:vosk), the native functions that the app's
// vosk.VoskRecognizer and vosk.SpeakerModel call; Vosk's library (desktop x86-64 only) and speech
// models can't be had here. A recogniser listens to the 16-bit PCM it is fed: a 10 ms frame louder
// than -36 dBFS counts as speech. When the app ends the utterance (result or final result) it
// answers, in Vosk's JSON, the phrase that Model.heard gave for its model if speech was fed, else an
// empty text; partial results show that phrase while speech is heard. Utterance ends are left to
// the app (accept_waveform answers false).
package org.vosk;

import com.sun.jna.Pointer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class LibVosk {
    /** Model folder -> what the speaker said to it. */
    static final Map<String, String> HEARD = new ConcurrentHashMap<>();
    private static final AtomicLong HANDLES = new AtomicLong(1);
    /** RMS of a 10 ms frame above which it counts as speech (-36 dBFS). */
    private static final double SPEECH_LEVEL = 520;

    /** The handle of a model (modelPath) or of a recogniser of that model. */
    static final class Handle extends Pointer {
        final String modelPath;
        final int frameSamples;
        int samplesInFrame = 0;
        double frameEnergy = 0;
        boolean speech = false;

        Handle(String modelPath, float sampleRate) {
            super(HANDLES.getAndIncrement());
            this.modelPath = modelPath;
            this.frameSamples = Math.max(1, (int) (sampleRate / 100));
        }

        synchronized void sample(double value) {
            frameEnergy += value * value;
            if (++samplesInFrame == frameSamples) {
                if (Math.sqrt(frameEnergy / frameSamples) > SPEECH_LEVEL) speech = true;
                samplesInFrame = 0;
                frameEnergy = 0;
            }
        }
    }

    private LibVosk() {
    }

    public static Pointer vosk_recognizer_new(Model model, float sampleRate) {
        return new Handle(((Handle) model.getPointer()).modelPath, sampleRate);
    }

    public static Pointer vosk_recognizer_new_spk(Pointer model, float sampleRate, Pointer spkModel) {
        return new Handle(((Handle) model).modelPath, sampleRate);
    }

    public static Pointer vosk_recognizer_new_grm(Pointer model, float sampleRate, String grammar) {
        return new Handle(((Handle) model).modelPath, sampleRate);
    }

    public static boolean vosk_recognizer_accept_waveform(Pointer recognizer, byte[] data, int length) {
        for (int i = 0; i + 1 < length; i += 2) {
            ((Handle) recognizer).sample((short) ((data[i] & 0xFF) | (data[i + 1] << 8)));
        }
        return false;
    }

    public static boolean vosk_recognizer_accept_waveform_s(Pointer recognizer, short[] data, int length) {
        for (int i = 0; i < length; i++) ((Handle) recognizer).sample(data[i]);
        return false;
    }

    public static boolean vosk_recognizer_accept_waveform_f(Pointer recognizer, float[] data, int length) {
        for (int i = 0; i < length; i++) ((Handle) recognizer).sample(data[i]);
        return false;
    }

    public static String vosk_recognizer_result(Pointer recognizer) {
        return vosk_recognizer_final_result(recognizer);
    }

    public static String vosk_recognizer_partial_result(Pointer recognizer) {
        Handle handle = (Handle) recognizer;
        String phrase = HEARD.get(handle.modelPath);
        return json("partial", handle.speech && phrase != null ? phrase : "");
    }

    /** Ends the utterance: the phrase heard if speech was fed, and the recogniser starts afresh. */
    public static String vosk_recognizer_final_result(Pointer recognizer) {
        Handle handle = (Handle) recognizer;
        String phrase;
        synchronized (handle) {
            phrase = handle.speech ? HEARD.remove(handle.modelPath) : null;
            handle.speech = false;
            handle.samplesInFrame = 0;
            handle.frameEnergy = 0;
        }
        return json("text", phrase == null ? "" : phrase);
    }

    public static void vosk_recognizer_free(Pointer recognizer) {
    }

    public static Pointer vosk_spk_model_new(String path) {
        return new Handle(path, 0);
    }

    public static void vosk_spk_model_free(Pointer model) {
    }

    private static String json(String name, String value) {
        try {
            return new JSONObject().put(name, value).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
