/*
 * Marker interface with no methods; implementing it needs no code.
 */
package com.selleria.SpeakAndTranslateFree;

public interface VoidCallback {
}
