/*
 * Lets a button on an ExitDialogFragment close it with a recorded choice; resultCode holds that
 * choice for code that runs after the dismissal.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

/**
 * Mode 0 sets resultCode 0 and every other mode sets 1. Both then dismiss the dialog.
 */
public final class ModeClickListener implements View.OnClickListener {
    public final int mode;
    public final ExitDialogFragment owner;

    @Override
    public final void onClick(View v) {
        int t_8_mode = mode;
        ExitDialogFragment t_8_dialog = owner;

        switch (t_8_mode) {
            case 0:
                // Written before dismiss() so the value is already set when the dismissal is
                // processed.
                t_8_dialog.resultCode = 0;
                t_8_dialog.dismiss();
                break;
            default:
                t_8_dialog.resultCode = 1;
                t_8_dialog.dismiss();
                break;
        }

    }

    public ModeClickListener(ExitDialogFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
