// Stand-in for Play Billing's ProductDetails.SubscriptionOfferDetails (minified l_2):
// a = offer token, b = pricing phases.
package com.android.billingclient.api;

import androidx.camera.core.impl.r0_2;

public class l_2 {
    /**
     * Offer tags are not kept, unlike Play Billing's SubscriptionOfferDetails.
     */
    public final String a;
    public final r0_2 b;

    public l_2(String offerToken, r0_2 pricingPhases) {
        this.a = offerToken;
        this.b = pricingPhases;
    }
}
