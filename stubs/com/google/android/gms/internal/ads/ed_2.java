// Stand-in for Google Mobile Ads (not available here): the SDK's flag registry under its minified
// name: a loads the flags (none here), g9 is the key of "initialise on a background thread".
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class ed_2 {
    public static final Object g9 = new Object();

    public static void a(Context context) {
    }
}
