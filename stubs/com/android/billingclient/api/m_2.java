// Stand-in for Play Billing's ProductDetails (minified m_2): c = product id, h = subscription offers
// (l_2, subscriptions only), a() = one-time purchase offer (in-app products only). The stand-in
// store lists every product with a plain price: $1.99 for each in-app product, $0.99 a month and
// $9.99 a year for the subscriptions.
package com.android.billingclient.api;

import androidx.camera.core.impl.r0_2;

import java.util.ArrayList;
import java.util.List;

public class m_2 {
    public final String c;
    public final List<l_2> h;
    private final OneTimePurchaseOfferDetails oneTimeOffer;

    /**
     * Id and type are taken as given, with no store lookup; Play Billing's ProductDetails also
     * carries the title, name, description and product type.
     */
    public m_2(String productId, String productType) {
        this.c = productId;
        if ("subs".equals(productType)) {
            String price = productId.contains("year") ? "$9.99" : "$0.99";
            ArrayList<k_2> phases = new ArrayList<>();
            phases.add(new k_2(price));
            this.h = new ArrayList<>();
            this.h.add(new l_2("offer-" + productId, new r0_2(phases)));
            this.oneTimeOffer = null;
        } else {
            this.h = null;
            this.oneTimeOffer = new OneTimePurchaseOfferDetails("$1.99", "offer-" + productId);
        }
    }

    /** getOneTimePurchaseOfferDetails */
    public OneTimePurchaseOfferDetails a() {
        return oneTimeOffer;
    }

    /** a = formatted price, b = offer token. */
    public static class OneTimePurchaseOfferDetails {
        public final String a;
        public final String b;

        public OneTimePurchaseOfferDetails(String formattedPrice, String offerToken) {
            this.a = formattedPrice;
            this.b = offerToken;
        }
    }
}
