/*
 * Holds no state: the constructor arguments and the billing result are neither kept nor read,
 * whatever the acknowledgement outcome.
 */
package listeners;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.i_2;

/**
 * Answer to the acknowledgement of a purchase (kind 27). The purchase's flag was already set when
 * the purchase was read, so nothing is left to do.
 */
public final class ListenerDispatcher implements AcknowledgePurchaseResponseListener {
    public ListenerDispatcher(Object target, int kind) {
    }

    @Override
    public final void onAcknowledgePurchaseResponse(i_2 billingResult) {
    }
}
