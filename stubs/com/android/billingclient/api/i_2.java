// Stand-in for Play Billing's BillingResult (minified i_2): b = response code (0 = OK).
package com.android.billingclient.api;

public class i_2 {
    /**
     * Only the response code is kept; Play Billing's BillingResult also carries a debug message.
     */
    public final int b;

    public i_2(int responseCode) {
        this.b = responseCode;
    }
}
