// Stand-in for Play Billing's QueryProductDetailsParams.Product.Builder (minified r_2):
// b = product id, c = product type ("inapp"/"subs"), a() = build.
package com.android.billingclient.api;

public class r_2 {
    public String b;
    public String c;

    public s_2 a() {
        if (b == null || c == null) {
            throw new IllegalArgumentException("Product id and type must be set");
        }
        return new s_2(b, c);
    }
}
