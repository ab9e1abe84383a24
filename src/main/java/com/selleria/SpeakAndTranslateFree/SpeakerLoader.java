/*
 * Carries a weak reference to a TextToSpeechHuaweiEngine, so the speaker-reading task its
 * constructor posts does not keep the engine alive.
 */
package com.selleria.SpeakAndTranslateFree;

import java.lang.ref.WeakReference;

/** Target of TaskRunnable 20, which reads the Huawei engine's speakers (retried every 30 s). */
public final class SpeakerLoader {
    public final WeakReference<TextToSpeechHuaweiEngine> engineRef;

    public SpeakerLoader(WeakReference<TextToSpeechHuaweiEngine> engineRef) {
        this.engineRef = engineRef;
    }
}
