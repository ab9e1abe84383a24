/*
 * Drives the speech buttons' transition animations on the activity. On each run it loads any of
 * the activity's ten shared animation fields that are still null, using
 * SelleRiaActivity.currentActivity as the context, and cancels and resets any that have already
 * started. It then stops every animation on the five button images. Only then does it wire and
 * start the set for the requested state: START_SPEECH and STOP_SPEECH each give five animations a
 * VisibilityAnimationListener with its own numeric tag, clear the listeners on the other five, and
 * start three. Any other state value only performs the reset.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;
import android.view.animation.AnimationUtils;

public final class AnimationStateRunnable
    implements Runnable
{

    /**
     * Target activity whose animation fields and button views are read and written. Loaded
     * animations are stored back into its fields, so each one is created once and reused by later
     * runs.
     */
    public final SelleRiaActivity activity;
    /**
     * Selects the transition; a value other than START_SPEECH or STOP_SPEECH stops everything and
     * starts nothing.
     */
    public final SelleRiaActivity.AnimationState state;

    public AnimationStateRunnable(SelleRiaActivity voicetranslatoractivity, SelleRiaActivity.AnimationState animationstate)
    {
        activity = voicetranslatoractivity;
        state = animationstate;
    }

    @Override
    public final void run()
    {
        // currentActivity is the context passed to loadAnimation, so without it the run returns
        // before touching any animation, even ones still playing.
        if(SelleRiaActivity.currentActivity == null)
            return;
        // Every one of the ten animations follows the same two steps: it is loaded on first use,
        // and it is cancelled and reset if it has started, so that starting it again plays from
        // its first frame.
        if(activity.fadeInAnim == null)
            activity.fadeInAnim = AnimationUtils.loadAnimation(SelleRiaActivity.currentActivity, R.anim.start_btn_hide);
        if(activity.fadeInAnim != null && activity.fadeInAnim.hasStarted())
        {
            activity.fadeInAnim.cancel();
            activity.fadeInAnim.reset();
        }
        if(activity.fadeOutAnim == null)
            activity.fadeOutAnim = AnimationUtils.loadAnimation(SelleRiaActivity.currentActivity, R.anim.start_btn_show);
        if(activity.fadeOutAnim != null && activity.fadeOutAnim.hasStarted())
        {
            activity.fadeOutAnim.cancel();
            activity.fadeOutAnim.reset();
        }
        if(activity.pulseAnim == null)
            activity.pulseAnim = AnimationUtils.loadAnimation(SelleRiaActivity.currentActivity, R.anim.clear_history_btn_hide);
        if(activity.pulseAnim != null && activity.pulseAnim.hasStarted())
        {
            activity.pulseAnim.cancel();
            activity.pulseAnim.reset();
        }
        if(activity.slideInAnim == null)
            activity.slideInAnim = AnimationUtils.loadAnimation(SelleRiaActivity.currentActivity, R.anim.clear_history_btn_show);
        if(activity.slideInAnim != null && activity.slideInAnim.hasStarted())
        {
            activity.slideInAnim.cancel();
            activity.slideInAnim.reset();
        }
        if(activity.slideOutAnim == null)
            activity.slideOutAnim = AnimationUtils.loadAnimation(SelleRiaActivity.currentActivity, R.anim.fav_btn_hide);
        if(activity.slideOutAnim != null && activity.slideOutAnim.hasStarted())
        {
            activity.slideOutAnim.cancel();
            activity.slideOutAnim.reset();
        }
        if(activity.rotateAnim == null)
            activity.rotateAnim = AnimationUtils.loadAnimation(SelleRiaActivity.currentActivity, R.anim.fav_btn_show);
        if(activity.rotateAnim != null && activity.rotateAnim.hasStarted())
        {
            activity.rotateAnim.cancel();
            activity.rotateAnim.reset();
        }
        if(activity.bounceAnim == null)
            activity.bounceAnim = AnimationUtils.loadAnimation(SelleRiaActivity.currentActivity, R.anim.stop_btn_hide);
        if(activity.bounceAnim != null && activity.bounceAnim.hasStarted())
        {
            activity.bounceAnim.cancel();
            activity.bounceAnim.reset();
        }
        if(activity.scaleAnim == null)
            activity.scaleAnim = AnimationUtils.loadAnimation(SelleRiaActivity.currentActivity, R.anim.stop_btn_show);
        if(activity.scaleAnim != null && activity.scaleAnim.hasStarted())
        {
            activity.scaleAnim.cancel();
            activity.scaleAnim.reset();
        }
        if(activity.blinkAnim == null)
            activity.blinkAnim = AnimationUtils.loadAnimation(SelleRiaActivity.currentActivity, R.anim.pause_btn_hide);
        if(activity.blinkAnim != null && activity.blinkAnim.hasStarted())
        {
            activity.blinkAnim.cancel();
            activity.blinkAnim.reset();
        }
        if(activity.shakeAnim == null)
            activity.shakeAnim = AnimationUtils.loadAnimation(SelleRiaActivity.currentActivity, R.anim.pause_btn_show);
        if(activity.shakeAnim != null && activity.shakeAnim.hasStarted())
        {
            activity.shakeAnim.cancel();
            activity.shakeAnim.reset();
        }
        // Both the ViewPropertyAnimator and any attached view Animation are stopped on all five
        // buttons, including views that the chosen branch does not animate, such as stopBtnImage
        // in START_SPEECH.
        activity.stopBtnImage.animate().cancel();
        activity.stopBtnImage.clearAnimation();
        activity.pauseBtnImage.animate().cancel();
        activity.pauseBtnImage.clearAnimation();
        activity.speakBtnImage.animate().cancel();
        activity.speakBtnImage.clearAnimation();
        activity.clearBtnImage.animate().cancel();
        activity.clearBtnImage.clearAnimation();
        activity.favBtnImage.animate().cancel();
        activity.favBtnImage.clearAnimation();
        if(state == SelleRiaActivity.AnimationState.START_SPEECH)
        {
            // Tags 1 to 5 are used here and 6 to 9 and 0 in the other branch, so across the two
            // states each of the ten animations carries one tag, handed with this runnable to
            // VisibilityAnimationListener.
            activity.fadeInAnim.setAnimationListener(new VisibilityAnimationListener(this, 1));
            activity.pulseAnim.setAnimationListener(new VisibilityAnimationListener(this, 2));
            activity.scaleAnim.setAnimationListener(new VisibilityAnimationListener(this, 3));
            activity.slideOutAnim.setAnimationListener(new VisibilityAnimationListener(this, 4));
            activity.shakeAnim.setAnimationListener(new VisibilityAnimationListener(this, 5));
            // The listeners set by a previous STOP_SPEECH run are removed, so a reused animation
            // cannot fire its old tag during this transition.
            activity.fadeOutAnim.setAnimationListener(null);
            activity.bounceAnim.setAnimationListener(null);
            activity.blinkAnim.setAnimationListener(null);
            activity.slideInAnim.setAnimationListener(null);
            activity.rotateAnim.setAnimationListener(null);
            // Three of the five animations given listeners are started here, on the speak, clear
            // and favourite buttons.
            activity.speakBtnImage.startAnimation(activity.fadeInAnim);
            activity.clearBtnImage.startAnimation(activity.pulseAnim);
            activity.favBtnImage.startAnimation(activity.slideOutAnim);
        } else
        if(state == SelleRiaActivity.AnimationState.STOP_SPEECH)
        {
            activity.fadeOutAnim.setAnimationListener(new VisibilityAnimationListener(this, 6));
            activity.bounceAnim.setAnimationListener(new VisibilityAnimationListener(this, 7));
            activity.slideInAnim.setAnimationListener(new VisibilityAnimationListener(this, 8));
            activity.blinkAnim.setAnimationListener(new VisibilityAnimationListener(this, 9));
            activity.rotateAnim.setAnimationListener(new VisibilityAnimationListener(this, 0));
            // These are the mirror of the START_SPEECH listener clearing: listeners left from a
            // START_SPEECH run are detached.
            activity.fadeInAnim.setAnimationListener(null);
            activity.pulseAnim.setAnimationListener(null);
            activity.scaleAnim.setAnimationListener(null);
            activity.slideOutAnim.setAnimationListener(null);
            activity.shakeAnim.setAnimationListener(null);
            // helpContainer becomes visible immediately, before the animations start, rather than
            // from a listener callback.
            activity.helpContainer.setVisibility(View.VISIBLE);
            activity.speakBtnImage.startAnimation(activity.fadeOutAnim);
            activity.stopBtnImage.startAnimation(activity.bounceAnim);
            activity.pauseBtnImage.startAnimation(activity.blinkAnim);
        }
    }
}
