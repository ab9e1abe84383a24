/*
 * Dialog fragment offering to install a speech engine. The positive button opens the store page of
 * the Google speech engine package, and the negative one only closes the dialog.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shown when no speech engine can speak (no TTS engine on the device and no connection for the
 * online voice): offers to install Google's speech engine from the store.
 */
public final class DownloadTtsDialog extends DialogFragment {
    /**
     * Package id used in both store links.
     */
    public static final String GOOGLE_TTS_PACKAGE = "com.google.android.tts";

    public static DownloadTtsDialog newInstance() {
        return new DownloadTtsDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws if the fragment is not attached, so the dialog is built only
        // while attached; the button lambda calls it again at click time.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.offlineTTSTitle)
                .setMessage(R.string.errorTTSEngineUnavailable)
                .setPositiveButton(R.string.downloadTitle, (dialog, which) -> openGoogleTtsPage(requireActivity()))
                .setNegativeButton(R.string.cancelTitle, (dialog, which) -> dialog.dismiss())
                .create();
    }

    /** Opens Google's speech engine in the store app, or its web page without one. */
    public static void openGoogleTtsPage(Context context) {
        // Tries the store app first; without one, ActivityNotFoundException leads to the web page.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GOOGLE_TTS_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + GOOGLE_TTS_PACKAGE)));
        }
    }
}
