/*
 * Reports that a run is ready, has finished, or failed with error text.
 */
package com.selleria.SpeakAndTranslateFree;

public interface RecognitionCallback {
    void onReady();
    void onFinished();
    void onError(String error);
}
