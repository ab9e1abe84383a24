// Stand-in for Google Mobile Ads (not available here): the wrapper that hands loaded native ads to
// the app's listener, under its minified name.
package com.google.android.gms.internal.ads;

public final class sg {
    public final d4.b_2 listener;

    public sg(d4.b_2 listener, int kind) {
        this.listener = listener;
    }
}
