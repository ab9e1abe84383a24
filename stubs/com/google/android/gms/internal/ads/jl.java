// Stand-in for Google Mobile Ads (not available here): a native ad image under its minified name;
// b is its drawable.
package com.google.android.gms.internal.ads;

import android.graphics.drawable.Drawable;

public class jl {
    public Drawable b;
}
