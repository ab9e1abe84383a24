// Stand-in for Yandex Mobile Ads (not available here): the reward a watched ad grants.
package com.yandex.mobile.ads.rewarded;

public final class Reward {
    private final int amount;

    Reward(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
