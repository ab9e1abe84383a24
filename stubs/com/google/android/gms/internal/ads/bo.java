// Stand-in for Google Mobile Ads (not available here): RewardItem under its minified name; a() is
// the amount.
package com.google.android.gms.internal.ads;

public final class bo {
    /**
     * Only the amount is kept; Google Mobile Ads' RewardItem also has a reward type.
     */
    private final int amount;

    bo(int amount) {
        this.amount = amount;
    }

    public int a() {
        return amount;
    }
}
