/*
 * Outcome callbacks for a speech request, fired by BaseTtsEngine's notify methods.
 */
package com.selleria.SpeakAndTranslateFree;

public interface TtsCallback {
    public abstract boolean onCompleted();
    public abstract boolean onError();
    public abstract boolean onStopped();
}
