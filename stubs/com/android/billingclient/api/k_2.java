// Stand-in for Play Billing's ProductDetails.PricingPhase (minified k_2): a = formatted price.
package com.android.billingclient.api;

public class k_2 {
    /**
     * Only the formatted price is kept; Play Billing's PricingPhase also has micros, currency
     * code, billing period and cycle count.
     */
    public final String a;

    public k_2(String formattedPrice) {
        this.a = formattedPrice;
    }
}
