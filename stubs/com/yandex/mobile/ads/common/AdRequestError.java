// Stand-in for Yandex Mobile Ads (not available here): why a load failed.
package com.yandex.mobile.ads.common;

public final class AdRequestError {
    public final String description;

    public AdRequestError(String description) {
        this.description = description;
    }
}
