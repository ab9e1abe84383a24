/*
 * Listens to billing client callbacks for IapHelper and keeps its readiness flags in step. b()
 * with a b value of 0 marks in-app and subscription support ready, clears connecting and starts a
 * product query. c() clears those flags and posts a DispatchTask to the helper's mainHandler to
 * run five seconds later. a() clears purchaseInProgress and queries again when the b value is 0
 * and a list arrived. Each callback does nothing when the helper has no mainHandler.
 */
package billing;

import android.os.Handler;

import app.task.DispatchTask;

import com.android.billingclient.api.e_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.q_2;

import java.util.List;

/**
 * Billing connection listener
 */
public final class BillingConnectionListener implements q_2, e_2 {
    public final IapHelper manager;
    public BillingConnectionListener(IapHelper manager) {
        this.manager = manager;
    }

    /**
     * Query purchase result listener
     *
     * @param billResponseC response
     * @param purchasesList PurchaseList
     */
    @Override
    public void a(i_2 billResponseC, List purchasesList) {
        if (manager.mainHandler == null) return;
        manager.purchaseInProgress = false;
        if (billResponseC.b == 0 && purchasesList != null) {
            IapHelper.queryProducts(manager);
        }
    }

    @Override
    public void b(i_2 billResponseCode) {
        if (manager.mainHandler == null) return;
        if (billResponseCode.b == 0) {
            manager.iapSupported = true;
            manager.inAppReady = true;
            manager.subsReady = true;
            manager.connecting = false;
            IapHelper.queryProducts(manager);
        }
    }
    /**
     * Callback of billing server disconnected
     */
    @Override
    public void c() {
        Handler handler = manager.mainHandler;
        if (handler == null) return;
        manager.inAppReady = false;
        manager.subsReady = false;
        manager.connecting = false;
        if (handler != null) {
            handler.postDelayed(new DispatchTask(this, 12),
                    5000L);
        }
    }
}
