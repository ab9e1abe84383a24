// Stand-in for Google Mobile Ads (not available here): the video options parcel under its minified
// name; with no ad server nothing reads the options, so they are not kept.
package com.google.android.gms.ads.internal.client;

public final class zzfl {
    public zzfl(admob.VideoSettings settings) {
    }
}
