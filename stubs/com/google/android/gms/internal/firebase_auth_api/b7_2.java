// Stand-in for Play services' GoogleSignInClient, which the app names
// com.google.android.gms.internal.firebase_auth_api.b7_2: d() = signOut(), getSignInIntent().
// There is no Google sign-in screen here: nothing answers the sign-in intent, so the app stays
// signed out unless a test answers it (result data "googleSignInAccount") and signs the account in
// with m4.j_2.testSignIn.
package com.google.android.gms.internal.firebase_auth_api;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import tasks.TaskImpl;

public class b7_2 {
    public b7_2(Context context, GoogleSignInOptions options) {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }

    /**
     * Signs out at once and returns a task that has already finished; Play services' signOut
     * completes asynchronously.
     */
    public TaskImpl d() {
        m4.j_2.signOut();
        TaskImpl task = new TaskImpl();
        task.setResult(null);
        return task;
    }
}
