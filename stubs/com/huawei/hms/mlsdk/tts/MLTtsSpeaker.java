// Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.tts.MLTtsSpeaker: one voice of the engine
// (the stand-in engine offers none).
package com.huawei.hms.mlsdk.tts;

public class MLTtsSpeaker {
    /**
     * Nothing sets these here, so getters return null.
     */
    private String language;
    private String name;
    private String modelSize;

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
