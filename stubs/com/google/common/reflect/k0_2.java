// Stand-in for Google Mobile Ads (not available here): VideoController under the minified name the
// app uses: T sets its remote controller, c is its lock, d its remote video.
package com.google.common.reflect;

public class k0_2 {
    public final Object c = new Object();
    public Object d;

    public void T(Object remote) {
    }
}
