// Stand-in for Google Mobile Ads (not available here): the native ad's implementation under its
// minified name: a = its remote assets, c = its icon.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public abstract class kl extends d4.c_2 {
    /** The remote assets: m = headline, zzo = body, j = call to action, zzn = advertiser. */
    public interface Assets {
        String m() throws RemoteException;

        String zzo() throws RemoteException;

        String j() throws RemoteException;

        String zzn() throws RemoteException;
    }

    public Assets a;
    public jl c;
}
