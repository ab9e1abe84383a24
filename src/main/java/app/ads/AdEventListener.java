/*
 * Callbacks through which an ad source reports that an ad is ready, that its view was attached,
 * and that it closed.
 */
package app.ads;

public interface AdEventListener {
    void onAdReady();
    void onAdViewAttached(android.view.View adView);
    void onAdClosed();
}
