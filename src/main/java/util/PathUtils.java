/*
 * A single entry point that passes to FileUtils.concat, so it behaves identically.
 */
package util;

/**
 * The app's string joining helper.
 */
public final class PathUtils {
    /**
     * Appends every part to builder and returns its text.
     */
    public static String concat(StringBuilder builder, String... parts) {
        // Text already in the builder is part of the result.
        return FileUtils.concat(builder, parts);
    }
}
