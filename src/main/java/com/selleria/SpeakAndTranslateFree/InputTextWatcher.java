/*
 * Adjusts the static main input field as the user types: it lifts the line limit on insertions,
 * and shows empty input at 14sp in "automatic" detection mode and at 18sp otherwise.
 */
package com.selleria.SpeakAndTranslateFree;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

public final class InputTextWatcher implements TextWatcher {
    public final SelleRiaActivity activity;

    public InputTextWatcher(SelleRiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // before == 0 with count > 0 is a pure insertion such as typing; deletions and
        // replacements keep the current line limit.
        if (before == 0 && count > 0)
            SelleRiaActivity.inputEditText.setMaxLines(Integer.MAX_VALUE);
        if (charSequence.length() == 0) {
            if (activity.detectionMode.equals("automatic"))
                SelleRiaActivity.inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            else SelleRiaActivity.inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        } else SelleRiaActivity.inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
    }
}
