/*
 * Handles taps on a language button by opening the language selection dialog for slot 1. Taps do
 * nothing in states other than IDLE and RESULT. They also do nothing while a dialog with the same
 * tag is already present, so repeated taps can't stack dialogs.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

import androidx.fragment.app.FragmentManager;

public final class LanguageButtonClickListener implements View.OnClickListener {
    public final SelleRiaActivity activity;

    public LanguageButtonClickListener(SelleRiaActivity selleRiaActivity) {
        activity = selleRiaActivity;
    }

    @Override
    public void onClick(View v) {
        // Until the offline packages are ready, a warning is shown and no dialog opens.
        if (OfflineLanguageManager.isReady() == false) {
            com.google.android.gms.internal.measurement.v5_2.v(activity, R.string.offlineSpeechRecognitionWarningTitle1,
                    SelleRiaActivity.instance);
            return;
        } else if (activity.state == SelleRiaActivity.State.IDLE ||
                activity.state == SelleRiaActivity.State.RESULT) {
            final FragmentManager fm1 = activity.getSupportFragmentManager();
            SelectLangsDialogFragment dialog =
                    (SelectLangsDialogFragment) fm1.findFragmentByTag("SelectLangsFragmentDialog");
            // This tag lookup is the only guard against a second dialog, so the tag passed to show
            // must match it.
            if (dialog != null) {
                return;
            }
            ActivityRegistry.applyScreenOrientation(SelleRiaActivity.instance);
            dialog = SelectLangsDialogFragment.newInstance(
                    SelleRiaActivity.currentActivity, SelleRiaActivity.languageCodes,
                    SelleRiaActivity.languageCodes2);
            // The slot is set before showing, so the dialog starts with the right title.
            dialog.langSlot = 1;
            // Back presses and outside touches don't close the dialog; dismissListener is set
            // before show, so it is in place when the dialog closes.
            dialog.setCancelable(false);
            dialog.dismissListener = new ActivityCallback(this, 22);
            dialog.show(fm1, "SelectLangsFragmentDialog");
        }
    }
}
