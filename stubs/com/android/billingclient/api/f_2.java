// Stand-in for Play Billing's BillingFlowParams.ProductDetailsParams (minified f_2). The stand-in
// store starts no purchase flow, so the product details and offer token are not kept.
package com.android.billingclient.api;

public class f_2 {
    public f_2(com.google.android.gms.internal.auth.k_2 builder) {
    }
}
