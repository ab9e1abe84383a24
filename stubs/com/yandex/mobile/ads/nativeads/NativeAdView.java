// Stand-in for Yandex Mobile Ads (not available here): the container a native ad is drawn in
// (named by the native ad layouts); a plain frame.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
