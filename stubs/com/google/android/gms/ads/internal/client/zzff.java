// Stand-in for Google Mobile Ads (not available here): the request configuration parcel under its
// minified name.
package com.google.android.gms.ads.internal.client;

public final class zzff {
    public zzff(adsconfig.RequestConfig configuration) {
    }
}
