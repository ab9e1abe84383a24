/*
 * Pairs a SelleRiaActivity with an integer request code in a Callback2 implementation whose only
 * member beyond the two final fields is the constructor.
 */
package com.selleria.SpeakAndTranslateFree;

import speech.Callback2;

public final class ActivityRequestListener implements Callback2 {
    public final int requestCode;
    public final SelleRiaActivity activity;

    public ActivityRequestListener(SelleRiaActivity activity, int requestCode) {
        this.requestCode = requestCode;
        this.activity = activity;
    }
}
