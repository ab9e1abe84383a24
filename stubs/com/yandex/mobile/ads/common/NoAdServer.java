// Stand-in for Yandex Mobile Ads (not available here): the loaders of this stand-in reach no ad
// server, so banner, interstitial and native loads report this error (no ad server) on the main
// thread.
package com.yandex.mobile.ads.common;

import android.os.Handler;
import android.os.Looper;

public final class NoAdServer {
    public static final AdRequestError ERROR = new AdRequestError();

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
