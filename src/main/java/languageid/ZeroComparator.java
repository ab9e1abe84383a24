/*
 * Compares DetectorOptions by returning 0 after checking both arguments.
 */
package languageid;

import java.util.Comparator;

import options.DetectorOptions;

// Treats every pair of options as equal.
public final class ZeroComparator implements Comparator {
    public static final ZeroComparator INSTANCE = new ZeroComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        // Non-DetectorOptions arguments throw ClassCastException, and nulls throw
        // NullPointerException, before 0 is returned.
        DetectorOptions options = (DetectorOptions) obj;
        ((DetectorOptions) obj2).getClass();
        options.getClass();
        return 0;
    }
}
