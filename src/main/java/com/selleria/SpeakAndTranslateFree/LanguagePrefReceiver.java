/*
 * Reads the speech-recognition language extras from a broadcast's result and records on
 * host.activity whether any supported languages were reported, keeping the list in candidates.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public final class LanguagePrefReceiver extends BroadcastReceiver {
    public final ActivityCallbackHub host;

    public LanguagePrefReceiver(ActivityCallbackHub host2) {
        this.host = host2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Passing true makes getResultExtras return an empty Bundle rather than null when no
        // extras were set.
        Bundle results = getResultExtras(true);
        if (results.containsKey("android.speech.extra.LANGUAGE_PREFERENCE")) {
            // The preferred language is read but not kept.
            results.getString("android.speech.extra.LANGUAGE_PREFERENCE");
        }
        if (results.containsKey("android.speech.extra.SUPPORTED_LANGUAGES")) {
            List<String> stringsList = results.getStringArrayList("android.speech.extra.SUPPORTED_LANGUAGES");
            SelleRiaActivity activity = this.host.activity;
            // A null or empty list clears isOverlayShown but leaves any earlier candidates in
            // place; candidates is also cleared only when the key is missing.
            if (stringsList == null || stringsList.size() <= 0) {
                activity.isOverlayShown = false;
                return;
            }
            activity.isOverlayShown = true;
            activity.candidates = stringsList;
            return;
        }
        SelleRiaActivity activity2 = this.host.activity;
        activity2.isOverlayShown = false;
        activity2.candidates = null;
    }
}
