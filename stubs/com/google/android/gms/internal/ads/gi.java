// Stand-in for Google Mobile Ads (not available here): the interstitial ad's implementation under
// its minified name; c is its remote ad.
package com.google.android.gms.internal.ads;

public abstract class gi extends z3.a {
    public w3.j0 c;
}
