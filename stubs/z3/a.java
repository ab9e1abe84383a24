// Stand-in for Google Mobile Ads (not available here): InterstitialAd under its minified name; a
// load fails for want of an ad server, so no interstitial is ever shown.
package z3;

import android.app.Activity;
import android.content.Context;

public abstract class a {
    /** InterstitialAd.load under its minified name. */
    public static void a(Context context, String adUnitId, r3.d_2 request, final t3.a callback) {
        // Unlike the real load, adUnitId and request go unused.
        r3.j_2.post(new Runnable() {
            @Override
            public void run() {
                callback.i(r3.j_2.NO_AD_SERVER);
            }
        });
    }

    public abstract void show(Activity activity);
}
