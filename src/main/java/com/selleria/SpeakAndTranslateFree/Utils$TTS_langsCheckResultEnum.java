/*
 * Eight outcomes of checking two text-to-speech languages: no engine, both available or
 * unavailable, or one lacking.
 */
package com.selleria.SpeakAndTranslateFree;

public enum Utils$TTS_langsCheckResultEnum {
    NO_TTS_ENGINE_IN_SYSTEM,
    BOTH_LANGS_AVAILABLE_OFFLINE,
    BOTH_LANGS_UNAVAILABLE_OFFLINE,
    BOTH_LANGS_UNAVAILABLE,
    LANG1_UNAVAILABLE,
    LANG2_UNAVAILABLE,
    LANG1_HAS_NOT_OFFLINE_PACKAGE,
    LANG2_HAS_NOT_OFFLINE_PACKAGE
}
