/*
 * Joins two strings with +; a null argument becomes the text "null".
 */
package analytics;

/**
 * The app's small string helper.
 */
public final class AnalyticsLogger {
    public static String concatText(String first, String second) {
        return first + second;
    }
}
