// Stand-in for Google Mobile Ads (not available here): the remote media content under its minified
// name; t returns its remote video controller.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface ff {
    Object t() throws RemoteException;
}
