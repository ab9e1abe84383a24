/*
 * Both paths post to owner.handler, so the activities and the owner are only called on that
 * handler's thread; with no handler the outcome is dropped. The kind argument isn't stored.
 */
package recognition;

import android.os.Handler;

import google_speech_autorecognition_package.GoogleAutoRecognitionModule$GoogleErrorEnum;
import speech.CallbackTask;
import speech.SpeechAutoRecognizer;

/**
 * Receives the automatic recognizer's outcome (AutoRecognizer.config): a result is handed to the
 * listening activities on the main thread (CallbackTask kind 0), an error to the owner's onError.
 */
public final class AdRequestConfig {
    public final SpeechAutoRecognizer owner;

    public AdRequestConfig(SpeechAutoRecognizer owner, int kind) {
        this.owner = owner;
    }

    public final void onResult(String text, String language) {
        Handler handler = owner.handler;
        // The text and language are carried to the handler inside a CallbackTask of kind 0.
        if (handler != null) {
            handler.post(new CallbackTask(this, text, language, 0));
        }
    }

    public final void onError(final GoogleAutoRecognitionModule$GoogleErrorEnum error) {
        Handler handler = owner.handler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // CANNOT_RECOGNIZE_PHRASES becomes 7; BOTH_SERVER_STOP_WORKING, and any other
                    // value, becomes 2.
                    owner.onError(error == GoogleAutoRecognitionModule$GoogleErrorEnum.CANNOT_RECOGNIZE_PHRASES ? 7 : 2);
                }
            });
        }
    }
}
