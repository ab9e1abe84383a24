/*
 * Builds one-entry Bundles and joins strings. The four bundle methods and the two string methods
 * each end in one shared implementation, so they always agree.
 */
package util;

import android.os.Bundle;

/**
 * The app's small helpers for analytics event parameters and labels.
 */
public final class EventBundleFactory {

    /** A bundle holding one string parameter. */
    public static Bundle createBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Same result as createBundle; create and bundleOf below are the same too.
     */
    public static Bundle createBundle2(String key, String value) {
        return createBundle(key, value);
    }

    public static Bundle create(String key, String value) {
        return createBundle(key, value);
    }

    public static Bundle bundleOf(String key, String value) {
        return createBundle(key, value);
    }

    /** The parts joined with nothing in between. */
    public static String concat(String... parts) {
        // A fresh builder each call, so no text carries over: concat("a", "b") gives "ab".
        return FileUtils.concat(new StringBuilder(), parts);
    }

    public static String joinLabels(String first, String second) {
        // Example: ("en", "-GB") gives "en-GB".
        return concat(first, second);
    }
}
