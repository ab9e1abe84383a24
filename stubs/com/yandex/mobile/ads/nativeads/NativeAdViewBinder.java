// Stand-in for Yandex Mobile Ads (not available here): names the views a native ad's assets go
// into; the stand-in loader yields no native ad to bind, so the views are not kept.
package com.yandex.mobile.ads.nativeads;

import android.view.View;

public final class NativeAdViewBinder {
    public static final class Builder {
        public Builder(NativeAdView adView) {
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
            return new NativeAdViewBinder();
        }
    }
}
