/*
 * Passes a finished recognition result straight to the recognizer's onResult; b is stored untyped,
 * so b() casts it back on every call.
 */
package androidx.appcompat.app;

import ocr.RecognitionResult;
import ocr.RecognizerBase;

/**
 * The app's receiver of the Huawei text analyzer's result: b is the recognizer that gets progress,
 * errors and the result.
 */
public final class j0 {
    public final Object b;

    public j0(RecognizerBase recognizer) {
        this.b = recognizer;
    }

    public final void b(RecognitionResult result) {
        ((RecognizerBase) this.b).onResult(result);
    }
}
