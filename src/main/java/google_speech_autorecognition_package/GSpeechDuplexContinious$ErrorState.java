/*
 * Plain enum without fields; callers compare constants, and ordinal() follows the declaration
 * order.
 */
package google_speech_autorecognition_package;

/** State of one streaming connection to the speech server (StreamWriter). */
public enum GSpeechDuplexContinious$ErrorState {
    OK_STATE,
    CONNECTION_ERROR,
    CONTINIOUSLY_WRITE_ERROR,
    RESPONSE_ERROR;
}
