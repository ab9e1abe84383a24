/*
 * Handles the two buttons of the phrase confirmation screen. Mode 0 returns the screen's input
 * bundle under RETURNED_BUNDLE with RESULT_OK. Every other mode returns RESULT_CANCELED with no
 * data. Both then finish the activity.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class ResultClickListener implements View.OnClickListener {
    public final AcceptPhraseActivity activity;

    public final int mode;

    public ResultClickListener(AcceptPhraseActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
    }
      /**
       * If accepted, we pass the original result bundle back to the caller activity*/
    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                Intent intent = new Intent();
                intent.putExtra("RETURNED_BUNDLE", activity.inputBundle);
                // setResult must come before finish so that the caller receives this result in
                // onActivityResult.
                activity.setResult(AppCompatActivity.RESULT_OK, intent);
                activity.finish();
                return;
            }
            default: {
                // The null intent means the caller gets no extras on cancel.
                activity.setResult(AppCompatActivity.RESULT_CANCELED, null);
                activity.finish();
                return;
            }
        }
    }
}
