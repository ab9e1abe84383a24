// Stand-in for Yandex Mobile Ads (not available here): why an ad could not be shown.
package com.yandex.mobile.ads.common;

public final class AdError {
}
