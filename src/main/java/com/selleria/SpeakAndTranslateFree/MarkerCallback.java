/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.selleria.SpeakAndTranslateFree;

public interface MarkerCallback {
}
