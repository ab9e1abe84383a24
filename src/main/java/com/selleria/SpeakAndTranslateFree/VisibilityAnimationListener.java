/*
 * Shows and hides the main screen's buttons and help panel around animations, with one listener
 * per mode. When an animation starts, it makes the mode's view visible. When some animations end,
 * the listener hides a view and starts the next animation on a different button. Those modes chain
 * clear to stop, stop to clear, fav to pause and pause to fav, using scaleAnim, slideInAnim,
 * shakeAnim and rotateAnim.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;
import android.view.animation.Animation;

public final class VisibilityAnimationListener implements Animation.AnimationListener {

    public final int mode;
    public final AnimationStateRunnable owner;

    public VisibilityAnimationListener(AnimationStateRunnable owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Modes 0, 5, 6 and 8 do nothing at the end, so their views stay visible.
        switch (this.mode) {
            case 0:
                return;
            case 1:
                this.owner.activity.speakBtnImage.setVisibility(View.INVISIBLE);
                return;
            // Hiding the clear button and starting scaleAnim on the stop button happen together,
            // so one button replaces the other.
            case 2:
                this.owner.activity.clearBtnImage.setVisibility(View.INVISIBLE);
                this.owner.activity.stopBtnImage.startAnimation(this.owner.activity.scaleAnim);
                return;
            case 3:
                // GONE, unlike the INVISIBLE used for buttons, also frees the help panel's layout
                // space.
                this.owner.activity.helpContainer.setVisibility(View.GONE);
                return;
            case 4:
                this.owner.activity.favBtnImage.setVisibility(View.INVISIBLE);
                this.owner.activity.pauseBtnImage.startAnimation(this.owner.activity.shakeAnim);
                return;
            case 5:
            case 6:
                return;
            case 7:
                this.owner.activity.stopBtnImage.setVisibility(View.INVISIBLE);
                this.owner.activity.clearBtnImage.startAnimation(this.owner.activity.slideInAnim);
                return;
            case 8:
                return;
            // Mode 9 and every higher mode land here. They hide the pause button and rotate the
            // fav button back in.
            default:
                this.owner.activity.pauseBtnImage.setVisibility(View.INVISIBLE);
                this.owner.activity.favBtnImage.startAnimation(this.owner.activity.rotateAnim);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
       // The view is made visible when the animation starts, so it is on screen for the whole
       // animation.
       switch (this.mode) {
           case 0:
               this.owner.activity.favBtnImage.setVisibility(View.VISIBLE);
               return;
           case 1:
               this.owner.activity.speakBtnImage.setVisibility(View.VISIBLE);
               return;
           case 2:
               this.owner.activity.clearBtnImage.setVisibility(View.VISIBLE);
               return;
           case 3:
               this.owner.activity.stopBtnImage.setVisibility(View.VISIBLE);
               return;
           case 4:
               this.owner.activity.favBtnImage.setVisibility(View.VISIBLE);
               return;
           case 5:
               this.owner.activity.pauseBtnImage.setVisibility(View.VISIBLE);
               return;
           // Mode 6 reveals the help panel together with the speak button.
           case 6:
               this.owner.activity.helpContainer.setVisibility(View.VISIBLE);
               this.owner.activity.speakBtnImage.setVisibility(View.VISIBLE);
               return;
           case 7:
               this.owner.activity.stopBtnImage.setVisibility(View.VISIBLE);
               return;
           case 8:
               this.owner.activity.clearBtnImage.setVisibility(View.VISIBLE);
               return;
           default:
               this.owner.activity.pauseBtnImage.setVisibility(View.VISIBLE);
       }
    }
}
