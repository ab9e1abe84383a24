// Stand-in for Google Mobile Ads (not available here): the native ad options parcel under its
// minified name; nothing reads the options, so they are not kept.
package com.google.android.gms.internal.ads;

public final class zzbek {
    public zzbek(int version, boolean returnUrlsForImageAssets, int imageOrientation,
            boolean requestMultipleImages, int adChoicesPlacement,
            com.google.android.gms.ads.internal.client.zzfl videoOptions, boolean customMuteThisAd,
            int mediaAspectRatio, int swipeGestureDirection, boolean tapsAllowed) {
    }
}
