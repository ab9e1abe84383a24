// Stand-in for Play Billing's BillingFlowParams.ProductDetailsParams.Builder, which billing/ names
// com.google.android.gms.internal.auth.k_2: c = product details (m_2), d = offer token.
package com.google.android.gms.internal.auth;

public class k_2 {
    public Object c;
    public String d;
}
