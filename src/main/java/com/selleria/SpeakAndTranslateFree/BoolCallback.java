/*
 * Single-method callback that hands a boolean enabled flag to its implementer.
 */
package com.selleria.SpeakAndTranslateFree;

public interface BoolCallback {
    void setEnabled(boolean enabled);
}
