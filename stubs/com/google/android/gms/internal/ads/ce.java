// Stand-in for Google Mobile Ads (not available here): two SDK switches under their minified names
// (a, b = initialise on a background thread); both are off, so the SDK initialises on the calling
// thread.
package com.google.android.gms.internal.ads;

public final class ce {
    public static final ce a = new ce();
    public static final ce b = new ce();

    public Object i() {
        return Boolean.FALSE;
    }
}
