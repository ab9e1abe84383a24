// Stand-in for Google Mobile Ads (not available here): the remote native ad loader builder under
// the renamed name the app uses; with no ad server no native ad is loaded, so the listener and
// options given to it are not kept.
package adclient;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.sg;
import com.google.android.gms.internal.ads.zzbek;

public final class LoaderClient {
    public void setNativeAdListener(sg listener) throws RemoteException {
    }

    public void setNativeAdOptions(zzbek options) throws RemoteException {
    }
}
