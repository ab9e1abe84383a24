// Stand-in for Google Mobile Ads (not available here): the mediation adapter creator under its
// minified name; there are no adapters.
package com.google.android.gms.internal.ads;

public final class mj {
}
