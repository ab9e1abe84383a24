/*
 * Fills the completion-listener slot of the sign-out task and does nothing when that task
 * finishes.
 */
package com.google.android.gms.internal.mlkit_language_id_common;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion listener of the Google sign-out. The outcome is handled by the success and failure
 * listeners the caller adds (SignInCallback).
 */
public final class d9_2 implements OnCompleteListener {
    /**
     * The body is empty, so completing with either success or failure has no effect here.
     */
    @Override
    public final void onComplete(Task task) {
    }
}
