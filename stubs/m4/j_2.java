// Stand-in for Play services' sign-in account store (minified m4.j_2): a(context) = the store,
// b = the signed-in account, or null. No account is signed in until a test calls testSignIn.
package m4;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class j_2 {
    private static final j_2 STORE = new j_2();

    public GoogleSignInAccount b;

    private j_2() {
    }

    public static j_2 a(Context context) {
        return STORE;
    }

    /** Test hook: signs the account in, as a completed Google sign-in would. */
    public static void testSignIn(GoogleSignInAccount account) {
        synchronized (STORE) {
            STORE.b = account;
        }
    }

    /** Signs out (also used by the sign-in client stand-in). */
    public static void signOut() {
        synchronized (STORE) {
            STORE.b = null;
        }
    }
}
