/*
 * Animation listener that acts only when an animation ends, and the mode fixes the concrete type
 * of the target activity. Mode 0 schedules a retry task on a SelleRiaActivity. Modes 1 and 2 do
 * nothing. Any other mode swaps a PhotoTranslateActivity's expand icon to match the phrase view's
 * line limit.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.animation.Animation;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final androidx.appcompat.app.AppCompatActivity target;
    public final int mode;

    public AnimationEndListener(androidx.appcompat.app.AppCompatActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0: {
                SelleRiaActivity a = (SelleRiaActivity) target;
                // Retries only while a handler exists and detection is not yet set up.
                // lastErrorCode is the attempt counter: starting from 0, values 0 to 5 pass and 6
                // stops, so at most six TaskRunnable posts are made, three seconds apart.
                if ((a.handler != null) && !(a.isDetectionSetup)) {
                    if (a.lastErrorCode < 6)
                    {
                        a.lastErrorCode += 1;
                        a.handler.postDelayed(new TaskRunnable(this, 28), 3000);
                    }
                }
                return;
            }
            case 1: {
                return; // empty
            }
            case 2: {
                return; // empty
            }
            default: {
                // Modes above 2 must be given a PhotoTranslateActivity, or this cast throws
                // ClassCastException.
                PhotoTranslateActivity a = (PhotoTranslateActivity) target;
                // A max line count of Integer.MAX_VALUE means the text is expanded, so the
                // collapse arrow is shown. Any finite limit shows the expand arrow.
                if (a.sourceLangTvPhrase.getMaxLines() == Integer.MAX_VALUE) {
                    a.expandImageView.setBackgroundResource(R.drawable.ic_baseline_expand_less_24);
                } else {
                    a.expandImageView.setBackgroundResource(R.drawable.ic_baseline_expand_more_24);
                }
                return;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
