// Stand-in for the Play services sign-in helper object that CloudSettingsActivity names
// com.google.android.gms.internal.ads.i10 (held by signininternal.SignInDefaults; nothing is
// called on it).
package com.google.android.gms.internal.ads;

public final class i10 {
}
