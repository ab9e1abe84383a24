/*
 * Removes the line limit of SelleRiaActivity's shared input field when it gains focus; losing
 * focus leaves the limit as it is.
 */
package com.selleria.SpeakAndTranslateFree;

import android.view.View;

public final class FocusExpandListener implements View.OnFocusChangeListener {

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            SelleRiaActivity.inputEditText.setMaxLines(Integer.MAX_VALUE);
        }
    }
}
