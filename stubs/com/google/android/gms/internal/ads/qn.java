// Stand-in for Google Mobile Ads (not available here): the remote rewarded interstitial under its
// minified name: T1 sets its callbacks, i0 shows it in the wrapped activity.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface qn {
    void T1(eo callbacks) throws RemoteException;

    void i0(remoteobject.RemoteObjectWrapper activity) throws RemoteException;
}
