package com.selleria.SpeakAndTranslateFree;

/**
 * Declares no methods; implementers share only this type.
 */
public interface PlaybackListener {
}
