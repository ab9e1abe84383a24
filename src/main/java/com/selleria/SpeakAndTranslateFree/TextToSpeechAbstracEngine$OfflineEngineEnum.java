/*
 * Names the offline text-to-speech engine choices, with NONE meaning no engine.
 */
package com.selleria.SpeakAndTranslateFree;

public enum TextToSpeechAbstracEngine$OfflineEngineEnum {
    GOOGLE,
    SAMSUNG,
    HUAWEI,
    NONE;
}
