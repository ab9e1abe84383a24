package analytics;

/**
 * The app's small string helper (kept under the name the photo code uses).
 */
public final class AnalyticsLogger {
    public static String concatText(String first, String second) {
        return first + second;
    }
}
