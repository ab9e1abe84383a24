/*
 * Opens the language-selection dialog from SelleRiaActivity when offline speech recognition is
 * ready. Otherwise it passes the offlineSpeechRecognitionWarningTitle1 string and the activity
 * instance to v5_2.v. The dialog is built from the shared language code lists, set to langSlot 2
 * and made non-cancelable, and it reports its dismissal to ActivityCallback with mode 23.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

import androidx.fragment.app.FragmentManager;

public final class LangSelectClickListener implements View.OnClickListener {
    public final SelleRiaActivity activity;

    public LangSelectClickListener(SelleRiaActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!OfflineLanguageManager.isReady()) {
            SelleRiaActivity instance = SelleRiaActivity.instance;
            com.google.android.gms.internal.measurement.v5_2.v(this.activity, R.string.offlineSpeechRecognitionWarningTitle1, instance);
        } else {
            SelleRiaActivity.State state = this.activity.state;
            // Clicks in any state other than IDLE or RESULT are ignored.
            if (state == SelleRiaActivity.State.IDLE || state == SelleRiaActivity.State.RESULT) {
                FragmentManager fm = this.activity.getSupportFragmentManager();
                // An existing fragment with this tag means the dialog is already up, so repeated
                // taps do not stack a second one.
                if ((SelectLangsDialogFragment) fm.findFragmentByTag("SelectLangsFragmentDialog") != null) {
                    return;
                }
                ActivityRegistry.applyScreenOrientation(SelleRiaActivity.instance);
                SelectLangsDialogFragment pSelectLangs = SelectLangsDialogFragment.newInstance(
                        SelleRiaActivity.currentActivity,
                        SelleRiaActivity.languageCodes,
                        SelleRiaActivity.languageCodes2
                );
                pSelectLangs.langSlot = 2;
                pSelectLangs.setCancelable(false);
                pSelectLangs.dismissListener = new ActivityCallback(this, 23);
                pSelectLangs.show(fm, "SelectLangsFragmentDialog");
            }
        }
    }
}
