// Stand-in for Play Billing's BillingFlowParams (minified h_2). The stand-in store starts no
// purchase flow, so the products are not kept.
package com.android.billingclient.api;

import java.util.List;

public class h_2 {
    public h_2(List<f_2> productDetailsParams) {
    }
}
