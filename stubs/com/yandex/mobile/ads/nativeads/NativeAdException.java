// Stand-in for Yandex Mobile Ads (not available here): a native ad could not be bound to a view.
package com.yandex.mobile.ads.nativeads;

public class NativeAdException extends Exception {
}
