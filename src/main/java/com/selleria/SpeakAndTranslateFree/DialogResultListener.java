/*
 * Callback contract for dialogs that report which button closed them.
 */
package com.selleria.SpeakAndTranslateFree;

/**
 * Receives the button a dialog was closed with (1 for OK, 0 otherwise).
 */
public interface DialogResultListener {
    void onDialogResult(int result);
}
