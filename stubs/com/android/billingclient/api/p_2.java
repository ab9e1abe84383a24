// Stand-in for Play Billing's PurchasesResponseListener (minified p_2): a = onQueryPurchasesResponse.
package com.android.billingclient.api;

import java.util.List;

public interface p_2 {
    void a(i_2 billingResult, List purchases);
}
