/*
 * Passes on changes to the rate dialog's stars only when the user made them; ratings set from code
 * are ignored.
 */
package com.selleria.SpeakAndTranslateFree;

import android.widget.RatingBar;

/**
 * The stars of the rate dialog: a rating the user gives is handled once the bar has drawn it.
 */
public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final TranslateRateDialog dialog;

    public RatingChangeListener(TranslateRateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (fromUser) {
            // Posting defers handling until the bar's current event is done; LevelMeterUpdater in
            // mode 0 carries this listener and the rating.
            ratingBar.post(new LevelMeterUpdater(this, rating, 0));
        }
    }
}
