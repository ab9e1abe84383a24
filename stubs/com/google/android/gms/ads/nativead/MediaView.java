// Stand-in for Google Mobile Ads (not available here): the view a native ad's media is shown in
// (named by the native ad layout); a plain frame.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The content is ignored and nothing is shown; the Google Mobile Ads MediaView displays the
     * ad's image or video.
     */
    public void setMediaContent(w3.j2_2 content) {
    }
}
