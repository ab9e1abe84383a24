/*
 * Interface with no members; implementing it adds no methods.
 */
package com.selleria.SpeakAndTranslateFree;

public interface EmptyMarkerInterface {
}
