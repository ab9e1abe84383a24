// Stand-in for Yandex Mobile Ads (not available here): a banner request; it carries no targeting.
package com.yandex.mobile.ads.common;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
