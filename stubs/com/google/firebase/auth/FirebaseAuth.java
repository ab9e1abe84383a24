// Stand-in for Firebase Auth (not available here): no user ever signs in; signing out does nothing.
package com.google.firebase.auth;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Signs out (minified name). */
    public void b() {
    }
}
