/*
 * Lists the states a text-to-speech engine can report, from normal working to failures.
 */
package com.selleria.SpeakAndTranslateFree;

public enum TextToSpeechAbstracEngine$ErrorState {
 NORMAL_WORKING,
 CONNECTING_ERROR,
 FILE_NOT_FOUND_ERROR,
 FILE_WRITE_ERROR,
 NO_PACKAGE_INSTALLED,
 ENGINE_UNSTABLE;
}
