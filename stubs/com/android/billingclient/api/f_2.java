// Stand-in for Play Billing's BillingFlowParams.ProductDetailsParams (minified f_2).
package com.android.billingclient.api;

public class f_2 {
    public final m_2 productDetails;
    public final String offerToken;

    public f_2(com.google.android.gms.internal.auth.k_2 builder) {
        this.productDetails = (m_2) builder.c;
        this.offerToken = builder.d;
    }
}
