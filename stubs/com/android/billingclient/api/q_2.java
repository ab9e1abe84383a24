// Stand-in for Play Billing's PurchasesUpdatedListener (minified q_2): a = onPurchasesUpdated.
package com.android.billingclient.api;

import java.util.List;

public interface q_2 {
    void a(i_2 billingResult, List purchases);
}
