// Stand-in for Play Billing's BillingClient (minified d_2 as billing/ names it). There is no
// Play Store here: the connection always succeeds, the products are listed with plain prices,
// a purchase flow always ends "user cancelled", and the purchase queries return nothing but the
// purchases a test records itself with testPurchase(productId). Answers reach the listeners on
// the main thread. Members: a = endConnection, h = startConnection, g = queryProductDetailsAsync,
// n = queryPurchasesAsync, f = launchBillingFlow, e = acknowledgePurchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_DISCONNECTED = -1;

    /** Purchases recorded by tests only (see testPurchase). */
    private static final List<Purchase> TEST_PURCHASES = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final q_2 purchasesUpdatedListener;
    private boolean connected;

    /**
     * The context and enablePendingPurchases are ignored; Play Billing's BillingClient builder
     * throws when pending purchases are not enabled.
     */
    public d_2(Context context, q_2 purchasesUpdatedListener, boolean enablePendingPurchases) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * Test hook: records a purchase of productId ("subs" for the subscription products, else
     * "inapp"), as the store would after a payment; the next purchase query returns it.
     */
    public static synchronized void testPurchase(String productId) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", productId);
            json.put("purchaseToken", "test-token-" + productId);
            json.put("purchaseState", 0);
            json.put("acknowledged", false);
            json.put("autoRenewing", productId.startsWith("subscription"));
            TEST_PURCHASES.add(new Purchase(json.toString(), productId.startsWith("subscription") ? "subs" : "inapp"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test hook: forgets the purchases recorded by testPurchase. */
    public static synchronized void clearTestPurchases() {
        TEST_PURCHASES.clear();
    }

    /** endConnection */
    public void a() {
        connected = false;
    }

    /** startConnection */
    public void h(e_2 listener) {
        connected = true;
        main.post(() -> listener.b(new i_2(OK)));
    }

    /** queryProductDetailsAsync */
    public void g(QueryProductDetailsParams params, n_2 listener) {
        ArrayList<m_2> details = new ArrayList<>();
        // Every requested id gets details, whether the store would know it or not; Play Billing
        // leaves out products the store does not know.
        for (s_2 product : params.products) {
            details.add(new m_2(product.productId, product.productType));
        }
        int code = connected ? OK : SERVICE_DISCONNECTED;
        main.post(() -> listener.a(new i_2(code), code == OK ? details : new ArrayList<>()));
    }

    /** queryPurchasesAsync(productType) */
    public void n(String productType, p_2 listener) {
        List<Purchase> owned = new ArrayList<>();
        synchronized (d_2.class) {
            for (Purchase purchase : TEST_PURCHASES) {
                if (purchase.type.equals(productType)) {
                    owned.add(purchase);
                }
            }
        }
        int code = connected ? OK : SERVICE_DISCONNECTED;
        main.post(() -> listener.a(new i_2(code), owned));
    }

    /** launchBillingFlow: no payment can be made here, so the flow ends as cancelled by the user. */
    public i_2 f(Activity activity, h_2 params) {
        main.post(() -> purchasesUpdatedListener.a(new i_2(USER_CANCELED), null));
        return new i_2(OK);
    }

    /** acknowledgePurchase */
    public void e(b_2 params, AcknowledgePurchaseResponseListener listener) {
        // Answers OK whether or not the client is connected and whether or not the token matches a
        // recorded purchase; Play Billing answers SERVICE_DISCONNECTED when not connected.
        synchronized (d_2.class) {
            for (Purchase purchase : TEST_PURCHASES) {
                if (purchase.b().equals(params.b)) {
                    purchase.acknowledge();
                }
            }
        }
        if (listener != null) {
            main.post(() -> listener.onAcknowledgePurchaseResponse(new i_2(OK)));
        }
    }
}
