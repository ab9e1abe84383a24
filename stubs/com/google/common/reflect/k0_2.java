// Stand-in for Google Mobile Ads (not available here): VideoController under the minified name the
// app uses: T is given its remote controller, c is its lock, d its remote video. No native ad (and
// so no video) is ever loaded here, so T keeps nothing.
package com.google.common.reflect;

public class k0_2 {
    public final Object c = new Object();
    public Object d;

    public void T(Object remote) {
    }
}
