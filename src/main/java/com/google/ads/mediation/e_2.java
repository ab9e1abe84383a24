/*
 * Forwards a failed native ad load as onComplete() on the screen's listener; the error itself is
 * not passed on, and a null listener does nothing.
 */
package com.google.ads.mediation;

import com.selleria.SpeakAndTranslateFree.ResultListener;

/**
 * Ad listener of the native ad loader that AdManager.loadNativeAds builds (kind 2; target is the
 * AdManager, listener the screen's ResultListener). A failed load ends the request with
 * onComplete(), as the Yandex branch does.
 */
public final class e_2 extends adsdk.TimeoutCallback {
    public final Object listener;

    public e_2(int kind, Object target, Object listener) {
        this.listener = listener;
    }

    @Override
    public void scheduleTimeout(r3.j_2 error) {
        if (listener != null) {
            ((ResultListener) listener).onComplete();
        }
    }
}
