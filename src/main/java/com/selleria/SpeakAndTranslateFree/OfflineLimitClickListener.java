/*
 * Routes clicks in the offline-limit dialog by the action code given at construction. Code 0
 * starts a rewarded video and leaves the dialog open. Code 1 grants five more uses of the
 * requested kind and closes the dialog. Codes 2 to 4, and any other value, close the dialog with
 * an OK result.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class OfflineLimitClickListener implements View.OnClickListener {
    public final com.selleria.SpeakAndTranslateFree.OfflineLimitBypassDialogActivity activity;
    public final int action;

    public OfflineLimitClickListener(com.selleria.SpeakAndTranslateFree.OfflineLimitBypassDialogActivity dialogActivity, int type) {
        action = type;
        activity = dialogActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        com.selleria.SpeakAndTranslateFree.OfflineLimitBypassDialogActivity act =
                this.activity;
        switch (action) {
            case 0: {
                // The outcome is handled by the ActivityCallback built around this listener; this
                // case neither sets a result nor finishes.
                ActivityRegistry.showRewardedVideo(act.currentInstance,
                        new ActivityCallback(this, 12));
                break;
            }
            case 1: {
                // When currentInstance is null, nothing happens, not even finishing. For example,
                // with requestedType 0 a translationUsage of 3 becomes 8, is saved under its key
                // through apply, which writes asynchronously, and is shown in numberOfLimitTv. Any
                // type other than 0, 1 or 2 closes the dialog without changing a counter.
                if (act.currentInstance != null) {
                    int requested = act.requestedType;
                    if (requested == 0) {
                        act.translationUsage += 5;
                        act.preferences.edit()
                                .putInt("LAST_SAVED_OFFLINE_TRANSLATION_USAGE",
                                        act.translationUsage)
                                .apply();
                        act.numberOfLimitTv.setText(String.valueOf(act.translationUsage));
                    } else if (requested == 1) {
                        act.speechUsage += 5;
                        act.preferences.edit()
                                .putInt("LAST_SAVED_OFFLINE_SPEECHREC_USAGE",
                                        act.speechUsage)
                                .apply();
                        act.numberOfLimitTv.setText(String.valueOf(act.speechUsage));
                    } else if (requested == 2) {
                        act.photoUsage += 5;
                        act.preferences.edit()
                                .putInt("LAST_SAVED_PHOTO_TRANSLATE_USAGE",
                                        act.photoUsage)
                                .apply();
                        act.numberOfLimitTv.setText(String.valueOf(act.photoUsage));
                    }

                    act.setResult(Activity.RESULT_OK, null);

                    act.finish();
                }
                break;
            }
            case 2: {
                // Codes 2, 3 and 4 return OfflineLimitActivityResultCode 0, 1 and 2. Only code 2
                // also sends the requested type back.
                Intent k = new Intent();
                k.putExtra("OfflineLimitActivityResultCode", 0);
                k.putExtra("OfflineLimitActivityRequestedType", act.requestedType
                );
                act.setResult(Activity.RESULT_OK, k);

                act.finish();
                break;
            }
            case 3: {
                Intent k = new Intent();
                k.putExtra("OfflineLimitActivityResultCode", 1);
                act.setResult(Activity.RESULT_OK, k);

                act.finish();
                break;
            }
            case 4: {
                Intent k = new Intent();
                k.putExtra("OfflineLimitActivityResultCode", 2);
                act.setResult(Activity.RESULT_OK, k);

                act.finish();
                break;
            }
            default: {
                act.setResult(Activity.RESULT_OK, null);
                act.finish();
                break;
            }
        }
    }
}
