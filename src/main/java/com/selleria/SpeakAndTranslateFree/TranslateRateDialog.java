/*
 * Shows a rating prompt as a dialog fragment and keeps the "do not show again" choice in
 * SelleRiaActivity.preferences. onCreateView builds the view, pre-checks the checkbox from two
 * stored flags and wires the rating bar and buttons to listener classes. onDismiss writes the
 * checkbox back, restores orientation and calls dismissListener. The constructor taking an
 * activity applies ActivityRegistry.applyScreenOrientation, and onDismiss later calls
 * applyAutoOrientation for that same activity.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class TranslateRateDialog extends DialogFragment {
    public FrameLayout closeLayout;
    public LinearLayout rateView;
    public TextView congratTitle;
    public TextView congratMessage;
    public LinearLayout afterRateView;
    public Button okButton;
    public CheckBox notShowAgainCheckBox;
    public Activity hostActivity;
    public boolean hasRated = false;
    public float rating = -1.0f;
    public RateDismissListener dismissListener = null;

    /**
     * The framework recreates fragments through a public no-argument constructor; hostActivity is
     * then null and onDismiss skips the orientation restore.
     */
    public TranslateRateDialog() {
    }

    public TranslateRateDialog(Activity activity) {
        this.hostActivity = null;
        this.hostActivity = activity;
        ActivityRegistry.applyScreenOrientation(this.hostActivity);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, "RateFragmentDialog");
        transaction.commitAllowingStateLoss();
    }

    @Override // androidx.fragment.app.DialogFragment
    public void onDismiss(DialogInterface dialog) {
        if (this.hostActivity != null) {
            ActivityRegistry.applyAutoOrientation(this.hostActivity);
        }

        // Requires onCreateView to have assigned the checkbox. Since it starts checked when either
        // stored flag is true, a user who already rated keeps IS_RATE_NOT_SHOW_AGAIN_FLAG true
        // even though the box was hidden.
        boolean isNotShowAgainFlag = this.notShowAgainCheckBox.isChecked();
        if (SelleRiaActivity.preferences != null) {
            SharedPreferences.Editor desc = SelleRiaActivity.preferences.edit();
            desc.putBoolean("IS_RATE_NOT_SHOW_AGAIN_FLAG", isNotShowAgainFlag);
            desc.apply();
        }

        if (this.dismissListener != null) {
            this.dismissListener.finishIfAlive();
        }
        super.onDismiss(dialog);
    }

    @Override // androidx.fragment.app.DialogFragment
    public void onCancel(DialogInterface dialog) {
    }

    @Override // androidx.fragment.app.DialogFragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override // androidx.fragment.app.DialogFragment
    public void onStart() {
        super.onStart();
    }

    @Override // androidx.fragment.app.DialogFragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the dialog's default title view so only the inflated layout shows.
        TextView titleView = getDialog().findViewById(android.R.id.title);
        titleView.setSingleLine(false);
        titleView.setVisibility(View.GONE);

        // rating returns to its initial value each time the view is built.
        this.rating = -1.0f;
        View root = inflater.inflate(R.layout.fragment_rate_fragment_dialog, null);

        this.closeLayout = root.findViewById(R.id.closeLayout);
        // The close layout and the OK button share one listener class, told apart by the second
        // argument, 0 here and 1 below.
        this.closeLayout.setOnClickListener(new RateOrFeedbackClickListener(this, 0));
        this.rateView = root.findViewById(R.id.rateView);
        this.rateView.setVisibility(View.VISIBLE);
        this.congratTitle = root.findViewById(R.id.congratTitle);
        this.congratMessage = root.findViewById(R.id.congratMessage);
        this.afterRateView = root.findViewById(R.id.afterRateView);
        this.afterRateView.setVisibility(View.GONE);

        boolean isUserRated = false;
        if (SelleRiaActivity.preferences != null) {
            boolean isNotShowAgainFlag = SelleRiaActivity.preferences.getBoolean("IS_RATE_NOT_SHOW_AGAIN_FLAG", false);
            // Missing preferences leave isUserRated false; otherwise either stored flag makes it
            // true.
            isUserRated = isNotShowAgainFlag | SelleRiaActivity.preferences.getBoolean("IS_USER_MAKE_RATE", false);
        }

        this.notShowAgainCheckBox = root.findViewById(R.id.notShowAgainCheckBox);
        this.notShowAgainCheckBox.setChecked(isUserRated);

        // The checkbox is hidden once a rating is known, whether from preferences or from hasRated
        // on this instance.
        if (isUserRated || this.hasRated) {
            this.notShowAgainCheckBox.setVisibility(View.GONE);
        }

        RatingBar ratingBar = root.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

        this.okButton = root.findViewById(R.id.okRateButton);
        this.okButton.setOnClickListener(new RateOrFeedbackClickListener(this, 1));
        return root;
    }
}
