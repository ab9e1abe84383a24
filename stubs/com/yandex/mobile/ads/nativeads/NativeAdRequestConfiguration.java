// Stand-in for Yandex Mobile Ads (not available here): a native ad request for one ad unit (with
// no ad server the unit is not kept).
package com.yandex.mobile.ads.nativeads;

public final class NativeAdRequestConfiguration {
    public static final class Builder {
        public Builder(String adUnitId) {
        }

        public Builder setShouldLoadImagesAutomatically(boolean load) {
            return this;
        }

        public NativeAdRequestConfiguration build() {
            return new NativeAdRequestConfiguration();
        }
    }
}
