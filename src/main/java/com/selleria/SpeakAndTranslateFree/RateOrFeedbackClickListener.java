/*
 * Handles the buttons of the rating dialog. Kind 0 just dismisses it. Any other kind sends a
 * rating of 4 or more to the app's store page and a lower rating to an email feedback form, sets
 * IS_USER_MAKE_RATE in the shared preferences either way, and then dismisses the dialog.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Intent;

public final class RateOrFeedbackClickListener implements android.view.View.OnClickListener {
    public final TranslateRateDialog host;
    public final int kind;

    public RateOrFeedbackClickListener(TranslateRateDialog host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onClick(android.view.View view) {
        switch (kind) {
            case 0:
                host.dismiss();
                break;
            default:
                // The cut-off is inclusive: 4.0 goes to the store and 3.5 goes to feedback.
                if (host.rating >= 4.0f) {
                    try {
                        // The market: scheme needs an app that handles it; if none exists,
                        // ActivityNotFoundException is thrown and the web page opens instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.selleria.SpeakAndTranslateFree"));
                        host.startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=com.selleria.SpeakAndTranslateFree"));
                        host.startActivity(intent);
                    }

                    // The flag is saved only when the static preferences exist; with null
                    // preferences the rating is not recorded.
                    android.content.SharedPreferences preferences = SelleRiaActivity.preferences;
                    if (preferences != null) {
                        android.content.SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("IS_USER_MAKE_RATE", true);
                        editor.apply();
                    }
                } else {
                    android.content.SharedPreferences preferences = SelleRiaActivity.preferences;
                    if (preferences != null) {
                        android.content.SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("IS_USER_MAKE_RATE", true);
                        editor.apply();
                    }

                    String subject = "[Speak and Translate. User have some troubles!!!]";
                    // A SENDTO intent with a mailto URI is answered only by apps that handle mail;
                    // only the subject is filled in.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, android.net.Uri.fromParts("mailto", "feedback@mail.example", null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    host.startActivity(Intent.createChooser(intent, "Send email..."));
                }
                // Both rating branches end by dismissing the dialog.
                host.dismiss();
                break;
        }
    }
}
