/*
 * Click handler for the two buttons of the purchase description screen, chosen by kind.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Buttons of the purchase page: kind 0 (OK) closes the page with RESULT_OK, kind 1 (the store
 * badge) opens the Pro version's store page, on the web when no store app handles it.
 */
public final class DescriptionButtonListener implements View.OnClickListener {
    public final StartDescriptionDialogAcrivity activity;
    public final int kind;

    public DescriptionButtonListener(StartDescriptionDialogAcrivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.setResult(Activity.RESULT_OK, null);
                activity.finish();
                return;
            // Any kind other than 0 is treated as the store badge.
            default:
                // The market: scheme needs a store app; without one, startActivity throws
                // ActivityNotFoundException and the web page opens instead.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.googlePlayAppName)));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.googlePlayAppName)));
                }
                return;
        }
    }
}
