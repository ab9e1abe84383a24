// Stand-in for Yandex Mobile Ads (not available here): a loaded native ad; this stand-in's loader
// never produces one.
package com.yandex.mobile.ads.nativeads;

public interface NativeAd {
    void bindNativeAd(NativeAdViewBinder binder) throws NativeAdException;
}
