package callback;

import ocr.RecognitionResult2;
import ocr.RecognizerBase;

/**
 * Receives the on-device Google text recognition's outcome for a recognizer.
 */
public final class FallbackCallback {
    public final RecognizerBase recognizer;

    public FallbackCallback(RecognizerBase recognizer) {
        this.recognizer = recognizer;
    }

    public final void onResult(RecognitionResult2 result) {
        this.recognizer.onResult(result);
    }

    public final void onFailure(Exception e) {
        this.recognizer.onError(e);
    }
}
