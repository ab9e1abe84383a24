// Stand-in for Google Mobile Ads (not available here): the wrapper that hands loaded native ads to
// the app's listener, under its minified name; with no ad server no native ad is loaded, so the
// listener is not kept.
package com.google.android.gms.internal.ads;

public final class sg {
    public sg(d4.b_2 listener, int kind) {
    }
}
