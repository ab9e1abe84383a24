// Stand-in for Google Mobile Ads (not available here): the video options parcel under its minified
// name.
package com.google.android.gms.ads.internal.client;

public final class zzfl {
    public final boolean startMuted;

    public zzfl(admob.VideoSettings settings) {
        this.startMuted = settings.startMuted;
    }
}
