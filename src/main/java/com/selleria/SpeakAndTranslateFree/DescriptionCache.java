/*
 * Static text slot shared by every later opening in the process; it stays empty until the purchase
 * page fills it.
 */
package com.selleria.SpeakAndTranslateFree;

/**
 * The purchase page's list of the languages only one translation server offers, built once per
 * process by StartDescriptionDialogAcrivity.
 */
public final class DescriptionCache {
    public static String defaultText = "";

    private DescriptionCache() {
    }
}
