// Stand-in for Google Mobile Ads (not available here): AdView (banner) under its minified name; an
// empty frame whose loads fail for want of an ad server (unless a test sets testFill).
package r3;

import android.content.Context;
import android.widget.FrameLayout;

public class g_2 extends FrameLayout {
    private adsdk.TimeoutCallback listener;

    /** Test hook: while set, a load succeeds with this blank banner, as if an ad server had filled it. */
    public static boolean testFill;

    public g_2(Context context) {
        super(context);
    }

    public void setAdSize(admob.BannerSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(adsdk.TimeoutCallback listener) {
        this.listener = listener;
    }

    /** loadAd under its minified name. */
    public void b(d_2 request) {
        j_2.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && testFill) listener.onPause();
                else if (listener != null) listener.scheduleTimeout(j_2.NO_AD_SERVER);
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    /** destroy under its minified name. */
    public void a() {
        destroy();
    }
}
