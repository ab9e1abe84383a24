/*
 * Wraps a single SelleRiaActivity in a final field so other code can pass it along.
 */
package com.selleria.SpeakAndTranslateFree;

public final class ActivityRef {
    public final SelleRiaActivity activity;

    public ActivityRef(SelleRiaActivity activity) {
        this.activity = activity;
    }
}
