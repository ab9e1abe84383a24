package com.selleria.SpeakAndTranslateFree;

/**
 * Holds no members.
 */
public final class AppConstants {
    public AppConstants() {
    }
}
