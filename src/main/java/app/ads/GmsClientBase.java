/*
 * Abstract base that passes a context, looper, service id and connection callbacks unchanged to
 * ServiceClient and adds no behaviour of its own.
 */
package app.ads;

import android.content.Context;
import android.os.Looper;

import gmsclient.ConnectionCallbacks;
import gmsclient.ConnectionFailedListener;
import gmsclient.ServiceClient;

public abstract class GmsClientBase extends ServiceClient {
    public GmsClientBase(Context context, Looper looper, int serviceId, ConnectionCallbacks clientCallbacks, ConnectionFailedListener failedListener) {
        super(context, looper, serviceId, clientCallbacks, failedListener);
    }
}
