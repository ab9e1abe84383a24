// Stand-in for Play services' GoogleSignInClient, which the app names
// com.google.android.gms.internal.firebase_auth_api.b7_2: d() = signOut().
package com.google.android.gms.internal.firebase_auth_api;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import tasks.TaskImpl;

public class b7_2 {
    public final Context context;
    public final GoogleSignInOptions options;

    public b7_2(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public TaskImpl d() {
        m4.j_2.signOut();
        TaskImpl task = new TaskImpl();
        task.setResult(null);
        return task;
    }
}
