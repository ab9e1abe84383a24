/*
 * Click handler that ends a confirmation activity and tells whoever started it for a result
 * whether the user confirmed or cancelled, based on the action code fixed at construction.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class AcceptHistoryClearListener implements View.OnClickListener {
    public final int action;
    public final AcceptHistoryClearActivity activity;

    public AcceptHistoryClearListener(AcceptHistoryClearActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    // Action 0 confirms the clearing, any other action cancels it.
    @Override
    public final void onClick(View view) {
        int i = this.action;
        Activity ah = this.activity;
        switch (i) {
            case 0:
                Intent data = new Intent();
                // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED; setResult comes before finish
                // so the result reaches the caller.
                ah.setResult(-1, data);
                ah.finish();
                return;
            default:
                ah.setResult(0, null);
                ah.finish();
                return;
        }
    }
}
