// Stand-in for Firebase Auth (not available here): no user ever signs in; signing out does nothing.
package com.google.firebase.auth;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Auth-state listeners (minified name); none are registered. */
    public final List<Object> d = new ArrayList<>();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Signs out (minified name). */
    public void b() {
    }
}
