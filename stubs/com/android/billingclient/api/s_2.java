// Stand-in for Play Billing's QueryProductDetailsParams.Product (minified s_2).
package com.android.billingclient.api;

public class s_2 {
    public final String productId;
    public final String productType;

    public s_2(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
