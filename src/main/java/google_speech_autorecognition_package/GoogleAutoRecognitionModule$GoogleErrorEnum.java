/*
 * AdRequestConfig.onError turns CANNOT_RECOGNIZE_PHRASES into code 7 and any other constant into
 * 2.
 */
package google_speech_autorecognition_package;

/** Outcome errors of the two-server automatic recognition (AutoRecognizer). */
public enum GoogleAutoRecognitionModule$GoogleErrorEnum {
    BOTH_SERVER_STOP_WORKING,
    CANNOT_RECOGNIZE_PHRASES;
}
