// Stand-in for Play services' GoogleSignInResult (renamed signinresult.SignInOutcome).
package signinresult;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public final class SignInOutcome {
    public final GoogleSignInAccount account;
    public final Status status;

    public SignInOutcome(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }
}
