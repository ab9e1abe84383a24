// Stand-in for Yandex Mobile Ads (not available here): a request for one ad unit (with no ad
// server the unit is not kept). A rewarded ad loaded from it grants the fixed amount rewardAmount.
package com.yandex.mobile.ads.common;

public final class AdRequestConfiguration {
    /**
     * The SDK class has no such field.
     */
    public final int rewardAmount = 10;

    public static final class Builder {
        public Builder(String adUnitId) {
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration();
        }
    }
}
