/*
 * One listener class for several dialogs of the main screen. Kind selects the action, and every
 * button first dismisses its dialog.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Buttons of the main screen's dialogs. Kind 0 (permission warning OK) opens the app's settings
 * page; kind 2 (all-unlocked congratulation OK) records that it was shown; kind 4 (clear history
 * OK) asks for the final confirmation, whose result 778 clears the history; kinds 1 and 3 are
 * cancel buttons that only close the dialog.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SelleRiaActivity activity;

    public DialogClickListener(SelleRiaActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.kind == 0) {
            // Opens the system details page for this package; FLAG_ACTIVITY_NEW_TASK starts it as
            // its own task.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
        } else if (this.kind == 2) {
            // The congratulation shown when everything is unlocked is shown once.
            SelleRiaActivity.preferences.edit().putBoolean("isAppTurboDialogueShowed", true).apply();
        } else if (this.kind == 4) {
            // Nothing is cleared here; the confirmation screen's result under request code 778
            // decides.
            this.activity.startActivityForResult(new Intent(this.activity, AcceptHistoryClearActivity.class), 778);
        }
    }
}
