// Stand-in for Yandex Mobile Ads (not available here): a loaded interstitial; this stand-in's
// loader never produces one.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

public abstract class InterstitialAd {
    public abstract void setAdEventListener(InterstitialAdEventListener listener);

    public abstract void show(Activity activity);
}
