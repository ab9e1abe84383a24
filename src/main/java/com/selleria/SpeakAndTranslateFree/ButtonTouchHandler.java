/*
 * Touch listener that branches on kind: kind 0 treats target as an AcceptPhraseActivity and
 * restarts its seconds countdown on each press. Any other kind treats target as a
 * HistoryItemViewHolder and plays the adapter's item animation on its photo when pressed.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.MotionEvent;
import android.view.View;

//Touch event handler
public final class ButtonTouchHandler implements View.OnTouchListener {

    public final int kind;
    public final Object target;

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        switch (kind) {
            case 0:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    AcceptPhraseActivity acceptPhraseActivity = (AcceptPhraseActivity) target;
                    if (acceptPhraseActivity.mainHandler != null) {
                        // A null token clears every pending callback and message on this handler,
                        // so the repost below leaves a single queued tick.
                        acceptPhraseActivity.mainHandler.removeCallbacksAndMessages(null);
                        // The value is set to 16 and lowered at once, so the label shows 15 and
                        // the next tick comes one second later.
                        acceptPhraseActivity.countdownSeconds = 16;
                        acceptPhraseActivity.countdownSeconds = acceptPhraseActivity.countdownSeconds - 1;
                        acceptPhraseActivity.backCounterView.setText(String.valueOf(acceptPhraseActivity.countdownSeconds));
                        TaskRunnable runnable = acceptPhraseActivity.updateRunnable;
                        if (runnable != null) {
                            acceptPhraseActivity.mainHandler.postDelayed(runnable, 1000);
                        }
                    }
                }
                break;
            default:
                if (motionEvent.getAction() == 0) {
                    HistoryItemViewHolder historyItemViewHolder = (HistoryItemViewHolder) target;
                    historyItemViewHolder.translatedPhoto.startAnimation(historyItemViewHolder.adapter.itemAnimation);
                    break;
                } else {
                    motionEvent.getAction();
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own press and click handling
        // still runs.
        return false;
    }

    public ButtonTouchHandler(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }
}
