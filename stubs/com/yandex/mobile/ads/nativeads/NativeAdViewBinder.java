// Stand-in for Yandex Mobile Ads (not available here): names the views a native ad's assets go
// into.
package com.yandex.mobile.ads.nativeads;

import android.view.View;

public final class NativeAdViewBinder {
    public final NativeAdView adView;

    NativeAdViewBinder(NativeAdView adView) {
        this.adView = adView;
    }

    public static final class Builder {
        private final NativeAdView adView;

        public Builder(NativeAdView adView) {
            this.adView = adView;
        }

        public Builder setTitleView(View view) { return this; }
        public Builder setBodyView(View view) { return this; }
        public Builder setCallToActionView(View view) { return this; }
        public Builder setIconView(View view) { return this; }
        public Builder setMediaView(View view) { return this; }
        public Builder setReviewCountView(View view) { return this; }
        public Builder setDomainView(View view) { return this; }
        public Builder setSponsoredView(View view) { return this; }
        public Builder setAgeView(View view) { return this; }
        public Builder setFeedbackView(View view) { return this; }
        public Builder setPriceView(View view) { return this; }
        public Builder setWarningView(View view) { return this; }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(adView);
        }
    }
}
