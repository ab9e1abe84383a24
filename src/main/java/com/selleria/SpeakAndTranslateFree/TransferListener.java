/*
 * Signals a transfer's start and its completion with an Object output.
 */
package com.selleria.SpeakAndTranslateFree;

public interface TransferListener {

    void onStart();

    void onComplete(Object output);

}
