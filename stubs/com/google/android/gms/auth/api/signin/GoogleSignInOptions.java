// Stand-in for Play services' GoogleSignInOptions, with the members CloudSettingsActivity uses
// under their minified names: l = DEFAULT_SIGN_IN; scopes m = email, n = openid, o = games_lite,
// p = games; fields c = scopes, d = account, e = id token requested, f = server auth code
// requested, g = force code for refresh token, h = server client id, i = hosted domain,
// j = extensions, k = log session id; q(extensions) = the extensions by type.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class GoogleSignInOptions {
    public static final Scope m = new Scope(1, "email");
    public static final Scope n = new Scope(1, "openid");
    public static final Scope o = new Scope(1, "https://www.googleapis.com/auth/games_lite");
    public static final Scope p = new Scope(1, "https://www.googleapis.com/auth/games");
    public static final GoogleSignInOptions l = new GoogleSignInOptions(3,
            new ArrayList<>(Arrays.asList(n, new Scope(1, "profile"))), null, false, false, false,
            null, null, new HashMap<>(), null);

    public final ArrayList<Scope> c;
    public final Account d;
    public final boolean e;
    public final boolean f;
    public final boolean g;
    public final String h;
    public final String i;
    public final ArrayList<Object> j;
    public final String k;

    public GoogleSignInOptions(int versionCode, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
                               boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
                               String hostedDomain, HashMap extensions, String logSessionId) {
        this.c = scopes;
        this.d = account;
        this.e = idTokenRequested;
        this.f = serverAuthCodeRequested;
        this.g = forceCodeForRefreshToken;
        this.h = serverClientId;
        this.i = hostedDomain;
        this.j = new ArrayList<>(extensions.values());
        this.k = logSessionId;
    }

    public static HashMap q(ArrayList extensions) {
        HashMap byType = new HashMap();
        if (extensions != null) {
            for (Object extension : extensions) {
                byType.put(extension.getClass().getName(), extension);
            }
        }
        return byType;
    }
}
