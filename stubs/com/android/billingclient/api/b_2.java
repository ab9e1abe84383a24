// Stand-in for Play Billing's AcknowledgePurchaseParams (minified b_2): b = purchase token.
package com.android.billingclient.api;

public class b_2 {
    public String b;

    /**
     * The int is ignored and no purchase token is checked; Play Billing's
     * AcknowledgePurchaseParams builder throws when the token is unset.
     */
    public b_2(int unused) {
    }
}
