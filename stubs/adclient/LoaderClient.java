// Stand-in for Google Mobile Ads (not available here): the remote native ad loader builder under
// the renamed name the app uses; keeps the native listener and options given to it.
package adclient;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.sg;
import com.google.android.gms.internal.ads.zzbek;

public final class LoaderClient {
    public sg nativeAdListener;
    public zzbek nativeAdOptions;

    public void setNativeAdListener(sg listener) throws RemoteException {
        this.nativeAdListener = listener;
    }

    public void setNativeAdOptions(zzbek options) throws RemoteException {
        this.nativeAdOptions = options;
    }
}
