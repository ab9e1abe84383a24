// Stand-in for Google Mobile Ads (not available here): AdLoader under the renamed name the app
// uses; a native load fails for want of an ad server and the ad listener is told so.
package admob;

public final class NativeLoader {
    private final adsdk.TimeoutCallback adListener;

    NativeLoader(adsdk.TimeoutCallback adListener) {
        this.adListener = adListener;
    }

    /** AdLoader.loadAd under the renamed name the app uses. */
    public void load(r3.d_2 request) {
        r3.j_2.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.scheduleTimeout(r3.j_2.NO_AD_SERVER);
            }
        });
    }
}
