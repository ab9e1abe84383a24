// Stand-in for Play Billing's BillingClientStateListener (minified e_2): b = onBillingSetupFinished,
// c = onBillingServiceDisconnected.
package com.android.billingclient.api;

public interface e_2 {
    void b(i_2 billingResult);

    void c();
}
