// Stand-in for Google Mobile Ads (not available here): the remote MobileAds settings client under
// the renamed name the app uses; there is no remote side, so settings are accepted and ignored.
package adsclient;

import android.os.RemoteException;

public final class SettingManagerClient {
    public void setInitializationCallback(InitializationCallback callback) throws RemoteException {
    }

    public void setAdapterCreator(com.google.android.gms.internal.ads.mj creator) throws RemoteException {
    }

    public void setRequestConfiguration(com.google.android.gms.ads.internal.client.zzff configuration) throws RemoteException {
    }
}
