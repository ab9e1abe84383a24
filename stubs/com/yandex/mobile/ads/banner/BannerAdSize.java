// Stand-in for Yandex Mobile Ads (not available here): a banner size in dp; the stand-in banner
// shows nothing, so the width is not kept.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    public static BannerAdSize stickySize(Context context, int width) {
        return new BannerAdSize();
    }
}
