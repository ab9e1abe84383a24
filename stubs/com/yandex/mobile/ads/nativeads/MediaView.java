// Stand-in for Yandex Mobile Ads (not available here): the view a native ad's media is shown in
// (named by the native ad layouts); a plain frame.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
