// Stand-in for Google Mobile Ads (not available here): AppOpenAd under its minified name; a load
// fails for want of an ad server, so no app-open ad is ever shown.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.mlkit_vision_common.k8_2;

public abstract class x9_2 {
    /** The remote ad; r3 shows it in the wrapped activity. */
    public interface Remote {
        void r3(remoteobject.RemoteObjectWrapper activity, Callbacks callbacks) throws RemoteException;
    }

    /** The ad's callbacks; b is its full-screen content callback. */
    public static final class Callbacks {
        public k8_2 b;
    }

    public Remote a;
    public final Callbacks b = new Callbacks();

    /** AppOpenAd.load under its minified name. */
    public static void a(Context context, String adUnitId, r3.d_2 request, final adload.LoadCallback callback) {
        r3.j_2.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(r3.j_2.NO_AD_SERVER);
            }
        });
    }
}
