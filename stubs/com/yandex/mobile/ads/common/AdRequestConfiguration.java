// Stand-in for Yandex Mobile Ads (not available here): a request for one ad unit. With no ad
// server, a rewarded ad loaded from it grants the fixed amount rewardAmount.
package com.yandex.mobile.ads.common;

public final class AdRequestConfiguration {
    public final String adUnitId;
    public final int rewardAmount = 10;

    AdRequestConfiguration(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static final class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration(adUnitId);
        }
    }
}
