// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.tts.MLTtsSpeaker: one voice of the engine.
package com.huawei.hms.mlsdk.tts;

public class MLTtsSpeaker {
    private final String language;
    private final String name;
    private final String modelSize;

    public MLTtsSpeaker(String language, String name, String modelSize) {
        this.language = language;
        this.name = name;
        this.modelSize = modelSize;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getModelSize() {
        return modelSize;
    }
}
