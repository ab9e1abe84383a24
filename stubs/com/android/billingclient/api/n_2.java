// Stand-in for Play Billing's ProductDetailsResponseListener (minified n_2): a = onProductDetailsResponse.
package com.android.billingclient.api;

import java.util.ArrayList;

public interface n_2 {
    void a(i_2 billingResult, ArrayList productDetails);
}
