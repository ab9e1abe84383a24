/*
 * Four offline availability states of a single text-to-speech language.
 */
package com.selleria.SpeakAndTranslateFree;

public enum Utils$TTS_langsOfflineStatusEnum {
    LANG_UNAVAILABLE_IN_OFFLINE,
    LANG_AVAILABLE_IN_OFFLINE,
    LANG_HAS_NOT_OFFLINE_PACKAGE,
    LANG_HAS_OFFLINE_PACKAGE
}
