/*
 * Swaps a button image between pressed and normal drawables as a touch goes down and up. It calls
 * performClick on the up event so the view's click listener still runs even though the touch is
 * consumed. isCancelled picks which of two images modes 0 and 1 update. In the speak mode,
 * isCancelled together with detectionMode picks between start, stop and automatic handling.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pressed/released image feedback for the activity's buttons.
 *
 * <ul>
 *   <li>mode 0: pause or favorite button, depending on {@code isCancelled}.</li>
 *   <li>mode 1: stop or photo button, depending on {@code isCancelled}.</li>
 *   <li>default: speak button; does not consume the event while both
 *       {@code isSourceDownloading} and {@code isOfflineReady} are set.</li>
 * </ul>
 */

public final class TouchButtonListener implements View.OnTouchListener {

    public final int mode;
    public final SelleRiaActivity activity;

    public TouchButtonListener(SelleRiaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                // Only ACTION_DOWN and ACTION_UP change images; other actions change nothing but
                // are still consumed by returning true.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (activity.isCancelled) {
                        activity.pauseBtnImage.setImageResource(R.drawable.pause_btn_pressed);
                    } else {
                        activity.favBtnImage.setImageResource(R.drawable.favorite_btn_pressed);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (activity.isCancelled) {
                        activity.pauseBtnImage.setImageResource(R.drawable.pause_btn_normal);
                    } else {
                        activity.favBtnImage.setImageResource(R.drawable.favorite_btn_normal);
                    }
                    view.performClick();
                }
                return true;
            case 1:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (activity.isCancelled) {
                        activity.stopBtnImage.setImageResource(R.drawable.stop_btn_pressed);
                    } else {
                        activity.clearBtnImage.setImageResource(R.drawable.photo_btn_pressed);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (activity.isCancelled) {
                        activity.stopBtnImage.setImageResource(R.drawable.stop_btn_normal);
                    } else {
                        activity.clearBtnImage.setImageResource(R.drawable.photo_btn_normal);
                    }
                    view.performClick();
                }
                return true;
            default: {
                // Example: if isSourceDownloading and isOfflineReady are both true, the touch is
                // ignored. If either is false, the touch is handled and consumed.
                boolean shouldBeIgnored = (activity.isSourceDownloading && activity.isOfflineReady);
                if (!shouldBeIgnored) {

                    if (!(activity.isCancelled)) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            activity.speakBtnImage.setImageResource(R.drawable.start_btn_pressing);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            activity.speakBtnImage.setImageResource(R.drawable.start_btn_normal);
                            view.performClick();
                        }
                    } else {
                        // detectionMode must be non-null while isCancelled is set. Outside
                        // automatic mode, the button acts as a stop button with pressed and normal
                        // images.
                        if (!(activity.detectionMode.equals("automatic"))) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                activity.speakBtnImage.setImageResource(R.drawable.stop_btn_pressed);
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                activity.speakBtnImage.setImageResource(R.drawable.stop_btn_normal);
                                view.performClick();
                            }
                        } else {
                            // Automatic mode gives no image feedback and no performClick. An up
                            // event unchecks lang2TtsToggle when a partial result exists, or when
                            // a result is shown while no download is in progress.
                            if ((activity.isPartialResult
                                    || (!(SelleRiaActivity.isDownloadInProgress)
                                        && activity.isResultShown))
                                    && event.getAction() == MotionEvent.ACTION_UP) {
                                activity.lang2TtsToggle.setChecked(false);
                            }
                        }
                    }
                }
                // Returning false while the touch is ignored lets the view's own onTouchEvent
                // handle the event.
                return !shouldBeIgnored;
            }
        }
    }
}
