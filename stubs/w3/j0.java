// Stand-in for Google Mobile Ads (not available here): the remote interstitial under its minified
// name; z0 sets its full-screen content callback.
package w3;

import android.os.RemoteException;

public interface j0 {
    void z0(s_2 callback) throws RemoteException;
}
