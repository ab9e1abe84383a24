// Stand-in for Play Billing's BillingFlowParams (minified h_2).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    public final List<f_2> productDetailsParams;

    public h_2(List<f_2> productDetailsParams) {
        this.productDetailsParams = new ArrayList<>(productDetailsParams);
    }
}
