// Stand-in for Google Mobile Ads (not available here): the container a native ad is drawn in
// (named by the native ad layout); a plain frame that remembers which view shows which asset.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View headlineView, bodyView, callToActionView, iconView, starRatingView, advertiserView;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView view) { mediaView = view; }
    public void setHeadlineView(View view) { headlineView = view; }
    public void setBodyView(View view) { bodyView = view; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public void setIconView(View view) { iconView = view; }
    /**
     * Price and store views are dropped, unlike the Google Mobile Ads NativeAdView, which keeps
     * them for getPriceView and getStoreView.
     */
    public void setPriceView(View view) { }
    public void setStarRatingView(View view) { starRatingView = view; }
    public void setStoreView(View view) { }
    public void setAdvertiserView(View view) { advertiserView = view; }

    public MediaView getMediaView() { return mediaView; }
    public View getHeadlineView() { return headlineView; }
    public View getBodyView() { return bodyView; }
    public View getCallToActionView() { return callToActionView; }
    public View getIconView() { return iconView; }
    public View getStarRatingView() { return starRatingView; }
    public View getAdvertiserView() { return advertiserView; }

    public void setNativeAd(d4.c_2 ad) {
    }
}
