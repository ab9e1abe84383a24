// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.tts.MLTtsConfig: speech settings;
// the stand-in engine speaks nothing, so they are not kept.
package com.huawei.hms.mlsdk.tts;

public class MLTtsConfig {
    /**
     * Setters drop their argument; the SDK's config keeps it.
     */
    public MLTtsConfig setLanguage(String language) {
        return this;
    }

    public MLTtsConfig setPerson(String person) {
        return this;
    }

    public MLTtsConfig setSpeed(float speed) {
        return this;
    }

    public MLTtsConfig setVolume(float volume) {
        return this;
    }

    public MLTtsConfig setSynthesizeMode(String mode) {
        return this;
    }
}
