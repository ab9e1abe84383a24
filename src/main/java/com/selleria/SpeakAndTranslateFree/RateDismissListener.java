/*
 * Has a single method, so it can be implemented with a lambda.
 */
package com.selleria.SpeakAndTranslateFree;

/**
 * Told when the rate dialog closes; the main screen then finishes.
 */
public interface RateDismissListener {
    void finishIfAlive();
}
