// Stand-in for Yandex Mobile Ads (not available here): why a load failed (the app reads nothing
// from it).
package com.yandex.mobile.ads.common;

public final class AdRequestError {
}
