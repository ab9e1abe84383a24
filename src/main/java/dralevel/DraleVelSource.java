/*
 * Immutable description of one media source: a URI, a MIME type, an optional resolution and an
 * optional bitrate. All four fields take part in equals and hashCode, so two sources with equal
 * parts are interchangeable as keys.
 */
package dralevel;

import android.net.Uri;

import analytics.AnalyticsLogger;
import kotlin.jvm.internal.Intrinsics;

public final class DraleVelSource {

    public final Uri url;

    public final String mimeType;

    public final DraleVelResolution resolution;

    public final Long bitrate;

    public DraleVelSource(Uri uri, String str, DraleVelResolution draleVelResolution, Long l) {
        // url and mimeType are rejected when null; resolution and bitrate may be null.
        Intrinsics.checkNotNull(uri, "url");
        Intrinsics.checkNotNull(str, "mimeType");
        this.url = uri;
        this.mimeType = str;
        this.resolution = draleVelResolution;
        this.bitrate = l;
    }

    @Override
    public final int hashCode() {
        // url's hash times 31 is first combined with mimeType through AnalyticsLogger.combineHash.
        // The result plus the resolution's hash is multiplied by 31, then the bitrate's hash is
        // added, with 0 standing in for either when null.
        int iC = AnalyticsLogger.combineHash(this.mimeType, this.url.hashCode() * 31, 31);
        DraleVelResolution draleVelResolution = this.resolution;
        int iHashCode = (iC + (draleVelResolution != null ? draleVelResolution.hashCode() : 0)) * 31;
        Long l = this.bitrate;
        return iHashCode + (l != null ? l.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DraleVelSource)) {
            return false;
        }
        DraleVelSource draleVelSource = (DraleVelSource) obj;
        // Intrinsics.areEqual treats two nulls as equal, which matches the 0 used for null fields
        // in hashCode.
        return Intrinsics.areEqual(this.url, draleVelSource.url) && Intrinsics.areEqual(this.mimeType, draleVelSource.mimeType) && Intrinsics.areEqual(this.resolution, draleVelSource.resolution) && Intrinsics.areEqual(this.bitrate, draleVelSource.bitrate);
    }

    @Override
    public final String toString() {
        return "DraleVelSource(url=" + this.url + ", mimeType=" + this.mimeType + ", resolution=" + this.resolution + ", bitrate=" + this.bitrate + ')';
    }
}
