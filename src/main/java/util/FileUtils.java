/*
 * Builds strings by appending parts to a caller's StringBuilder. buildPath and joinPath add no
 * separators and pass straight to concat, which appends and returns the builder's whole text.
 */
package util;

/**
 * The app's helpers for building file paths and labels piece by piece.
 */
public final class FileUtils {

    /** Appends the parts to the builder. */
    public static void appendAll(StringBuilder builder, String... parts) {
        // A null part is appended as "null" by StringBuilder.
        for (String part : parts) {
            builder.append(part);
        }
    }

    /** Appends the parts to the builder and returns the whole text. */
    public static String concat(StringBuilder builder, String... parts) {
        appendAll(builder, parts);
        // Returns everything in the builder, including any text it held before the call.
        return builder.toString();
    }

    public static String buildPath(StringBuilder builder, String... parts) {
        return concat(builder, parts);
    }

    public static String joinPath(StringBuilder builder, String... parts) {
        return concat(builder, parts);
    }

    /**
     * No separator is added: ("a", "/", "b") gives "a/b".
     */
    public static String joinWith(String first, String second, String third) {
        return first + second + third;
    }
}
