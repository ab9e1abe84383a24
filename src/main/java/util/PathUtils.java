package util;

/**
 * The app's string joining helper (kept under the name the photo code uses).
 */
public final class PathUtils {
    /**
     * Appends every part to builder and returns its text.
     */
    public static String concat(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
