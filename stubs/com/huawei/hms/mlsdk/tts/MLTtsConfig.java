// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.tts.MLTtsConfig: speech settings.
package com.huawei.hms.mlsdk.tts;

public class MLTtsConfig {
    private String language;
    private String person;
    private float speed = 1.0f;
    private float volume = 1.0f;
    private String synthesizeMode;

    public MLTtsConfig setLanguage(String language) {
        this.language = language;
        return this;
    }

    public MLTtsConfig setPerson(String person) {
        this.person = person;
        return this;
    }

    public MLTtsConfig setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public MLTtsConfig setVolume(float volume) {
        this.volume = volume;
        return this;
    }

    public MLTtsConfig setSynthesizeMode(String mode) {
        this.synthesizeMode = mode;
        return this;
    }
}
