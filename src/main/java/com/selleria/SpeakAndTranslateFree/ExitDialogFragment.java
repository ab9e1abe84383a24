/*
 * Shows an exit dialog with Cancel and OK buttons and a container for a native ad. Clicks go to
 * ModeClickListener instances. On dismissal the fragment reports resultCode to its
 * DialogResultListener, drops pending handler work and empties the ad container, in that order,
 * before the base dismissal runs.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ExitDialogFragment extends DialogFragment {

    public FrameLayout adContainer;
    /**
     * Value passed to the listener in onDismiss; it starts at 0 and is only changed from outside
     * this class.
     */
    public int resultCode = 0;
    public Handler handler = null;
    public DialogResultListener listener = null;

    public ExitDialogFragment() {
    }

    /**
     * The variant argument is ignored; only this constructor creates the main-looper handler, so
     * the no-argument one leaves handler null.
     */
    public ExitDialogFragment(int variant) {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Adds this dialog to the given fragment manager under a fixed tag.
     */
    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        // The tag argument is ignored. commitAllowingStateLoss lets the dialog be added even after
        // the host has saved its state, instead of throwing.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, "ExitFragmentDialog");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Back-button cancel is ignored.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {}

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The listener is notified before any cleanup, so it still sees the dialog's final
        // resultCode.
        if (listener != null) {
            listener.onDialogResult(resultCode);
        }
        // Clears every pending callback and message so nothing posted for this dialog runs after
        // dismissal.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (this.adContainer != null) {
            if (this.adContainer.getChildCount() > 0) {
                this.adContainer.removeAllViews();
            }
        }
        super.onDismiss(dialog);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the dialog's built-in title view, if it has one, so only the inflated layout
        // shows.
        TextView titleTV = (TextView) getDialog().findViewById(android.R.id.title);
        if (titleTV != null) {
            titleTV.setSingleLine(false);
            titleTV.setVisibility(View.GONE);
        }
        View root = inflater.inflate(R.layout.panel_exit_dialog, null);
        adContainer = (FrameLayout) root.findViewById(R.id.idNativeAdsPlacement);
        Button cancel = (Button) root.findViewById(R.id.cancelBtn);
        // Cancel is built with 0 and OK with 1, so ModeClickListener can tell them apart.
        cancel.setOnClickListener(new ModeClickListener(this, 0));
        Button ok = (Button) root.findViewById(R.id.okBtn);
        ok.setOnClickListener(new ModeClickListener(this, 1));
        return root;
    }
}
