// Stand-in for Play services' sign-in internals (renamed signininternal.SignInDefaults): the
// shared sign-in helper object, of the type the app names com.google.android.gms.internal.ads.i10.
package signininternal;

import com.google.android.gms.internal.ads.i10;

public final class SignInDefaults {
    public static final i10 instance = new i10();
}
