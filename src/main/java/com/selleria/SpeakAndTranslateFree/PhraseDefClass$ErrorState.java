/*
 * Error states for phrase work: none, connection, missing file, write failure.
 */
package com.selleria.SpeakAndTranslateFree;

public enum PhraseDefClass$ErrorState {
    NORMAL_WORKING, CONNECTING_ERROR, FILE_NOT_FOUND_ERROR, FILE_WRITE_ERROR;

    private PhraseDefClass$ErrorState() {
    }
}
