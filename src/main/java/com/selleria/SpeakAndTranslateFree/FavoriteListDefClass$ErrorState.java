/*
 * Four states: NORMAL_WORKING, and errors for connecting, a missing file and a file write.
 */
package com.selleria.SpeakAndTranslateFree;

public enum FavoriteListDefClass$ErrorState
{
    NORMAL_WORKING,
    CONNECTING_ERROR,
    FILE_NOT_FOUND_ERROR,
    FILE_WRITE_ERROR;

    private FavoriteListDefClass$ErrorState() {
    }
}
