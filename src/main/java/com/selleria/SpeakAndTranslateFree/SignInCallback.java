/*
 * Listens to a sign-in task for the cloud settings screen. Success shows the reset accounts
 * button, failure unchecks the cloud switch unless kind is 1, and cancellation does nothing.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInCallback implements com.google.android.gms.tasks.OnSuccessListener, com.google.android.gms.tasks.OnFailureListener,
        com.google.android.gms.tasks.OnCanceledListener {
    public final CloudSettingsActivity activity;
    public final int kind;

    public SignInCallback(CloudSettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to GoogleSignInAccount, so a task that yields another type fails here
        // with ClassCastException.
        GoogleSignInAccount account = (GoogleSignInAccount)result;
        activity.resetAccountsButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(Exception error) {
        // Kind 1 ignores failures, which leaves the switch as it was.
        switch (kind) {
            case 1:
                break;
            default:
                activity.connectCloudSwitch.setChecked(false);
                break;
        }
    }

    @Override
    public void onCanceled() {
    }
}
