// Stand-in for Yandex Mobile Ads (not available here): told what happens to a shown interstitial.
package com.yandex.mobile.ads.interstitial;

public interface InterstitialAdEventListener {
    void onAdShown();

    void onAdDismissed();
}
