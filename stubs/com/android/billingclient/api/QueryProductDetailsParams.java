// Stand-in for Play Billing's QueryProductDetailsParams, built from the builder billing/ names
// requests.AdRequestConfig.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class QueryProductDetailsParams {
    public final List<s_2> products;

    public QueryProductDetailsParams(requests.AdRequestConfig builder) {
        this.products = new ArrayList<>(builder.productList);
    }
}
