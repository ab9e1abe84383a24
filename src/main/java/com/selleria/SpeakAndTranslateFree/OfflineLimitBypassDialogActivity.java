/*
 * A dialog that shows the remaining free uses of one feature, picked by the intent extra
 * "OfflineLimitActivityRequestedType": 0 for translation, 1 for speech and 2 for photo. Counts
 * come from SharedPreferences, defaulting to 25. Six buttons are wired to
 * OfflineLimitClickListener with codes 0 to 5. The panel offering extra free trials appears only
 * when the count is zero or below, and its button stays disabled until a checkbox enables it. A
 * billing connection is opened on creation, and currentInstance is set on creation and cleared on
 * destroy.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.android.material.checkbox.MaterialCheckBox;

import billing.IapHelper;

public class OfflineLimitBypassDialogActivity extends AppCompatActivity
{
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.panel_offline_limits);
		
		activity = this;
		
		// initialize current instance field
		currentInstance = this;

		// The billing connection is opened as soon as the dialog is created, before any of its
		// buttons can be pressed.
		IapHelper.getInstance(this).startConnection(this);

		final Intent intent = getIntent();

		if(intent != null)
		{
			// A missing extra yields 0, so the dialog falls back to the translation limit.
			requestedType = intent.getIntExtra("OfflineLimitActivityRequestedType", 0);
		}

		// Uses the preferences already held by SelleRiaActivity when that field is set, and
		// otherwise opens the default ones itself.
		preferences = SelleRiaActivity.preferences;
		if(preferences == null)
		{
			// try to create again 
			preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		}

		TextView restrictionTitleTextView = (TextView)findViewById(R.id.restrictionTitleTv);

		translationUsage = preferences.getInt("LAST_SAVED_OFFLINE_TRANSLATION_USAGE", 25);
		speechUsage = preferences.getInt("LAST_SAVED_OFFLINE_SPEECHREC_USAGE", 25);
		photoUsage = preferences.getInt("LAST_SAVED_PHOTO_TRANSLATE_USAGE", 25);


		offlineModeTv = (TextView)findViewById(R.id.offlineModeLimitTv);
        numberOfLimitTv = (TextView)findViewById(R.id.numberOfUsageLimitTv);
		// Stays -1 for a requested type outside 0 to 2. The labels then keep their layout text,
		// and the extra-trials panel is shown because -1 is not above 0.
		int numberOfUsage=-1;

		if(requestedType == 0)
		{
			offlineModeTv.setText(getResources().getString(R.string.offlinetranslationLimitTitle));
            numberOfLimitTv.setText(String.valueOf(translationUsage));
            numberOfUsage = translationUsage;
		}
		else if(requestedType == 1)
		{
			offlineModeTv.setText(getResources().getString(R.string.offlineSpeechLimitTitle));
            numberOfLimitTv.setText(String.valueOf(speechUsage));
            numberOfUsage = speechUsage;
		}
		else if(requestedType == 2)
		{
			offlineModeTv.setText(getResources().getString(R.string.photoTranslateLimitTitle));
			numberOfLimitTv.setText(String.valueOf(photoUsage));
            numberOfUsage = photoUsage;
		}

		rewardAdBtn = (Button)findViewById(R.id.rewardAdBtn);
		{
			String temp = activity.getResources().getString(R.string.startDescrDialogMessage10);

			// Both branches append the same " (+10)" suffix to the reward button title.
			if(requestedType == 2)
			{
				temp += String.format(" (+%d)", 10);
			}
			else
			{
				temp += String.format(" (+%d)", 10);
			}

			rewardAdBtn.setText(temp);
			rewardAdBtn.setOnClickListener(new OfflineLimitClickListener(this, 0));
		}


        LinearLayout getAdditionalFreeTrialsPanel = (LinearLayout)(findViewById(R.id.getAdditionalFreeTrialsPanel));

        // With 3 uses left the panel is hidden; at 0 it is shown.
        if(numberOfUsage > 0)
        {
            getAdditionalFreeTrialsPanel.setVisibility(View.GONE);
        }
        else
        {
            getAdditionalFreeTrialsPanel.setVisibility(View.VISIBLE);
        }

        getAdditionalFreeTrialsCheckBox = (MaterialCheckBox) (findViewById(R.id.getAdditionalFreeTrialsCheckBox));
        getAdditionalFreeTrialsCheckBox.setChecked(false);
        getAdditionalFreeTrialsCheckBox.setOnCheckedChangeListener(new ToggleEnableListener(this, 1));

		getAdditionalFreeTrialsBtn = (Button)(findViewById(R.id.getAdditionalFreeTrialsBtn));
        // Mirrors the checkbox, which was just unchecked, so the button starts disabled.
        getAdditionalFreeTrialsBtn.setEnabled(getAdditionalFreeTrialsCheckBox.isChecked());
        {
            String temp = getResources().getString(R.string.getFreeUsageBtnTitle);
            // The title gets a " (+5)" suffix.
            temp += String.format(" (+%d)", 5);
            getAdditionalFreeTrialsBtn.setText(temp);
        }

        getAdditionalFreeTrialsBtn.setOnClickListener(new OfflineLimitClickListener(this, 1));

        this.disableLimitBtn = (Button)(findViewById(R.id.offlineLimitDisBtn));
		this.disableLimitBtn.setOnClickListener(new OfflineLimitClickListener(this, 2));

		// Each price falls back to a default string when no price has been stored.
		final String price1 = preferences.getString("INAPP_NOOFFLINETRANSLATION_RESTR_CHARGE_VALUE", "1.99$");
		final String price2 = preferences.getString("INAPP_NOOFFLINESPEECHREC_RESTR_CHARGE_VALUE", "1.99$");
		final String price3 = preferences.getString("INAPP_NO_PHOTO_RESTR_CHARGE_VALUE", "1.99$");

		// Types 0 and 1 both show price1 and type 2 shows price3. Any other type leaves the
		// layout's text on the button.
		switch (requestedType)
		{
			case 0:
			case 1:
				this.disableLimitBtn.setText(getResources().getString(R.string.noLimitationTitle1, price1));
				break;
			case 2:
				this.disableLimitBtn.setText(getResources().getString(R.string.noLimitationTitle1, price3));
				break;
		}

		downloadProVersionBtn = (Button)(findViewById(R.id.douwnloadProVersionBtn));

		{
			final String temp = activity.getResources().getString(R.string.startDescrDialogMessage5);

			downloadProVersionBtn.setText(temp);

			downloadProVersionBtn.setOnClickListener(new OfflineLimitClickListener(this, 3));
		}

		Button subscribeBtn = (Button)(findViewById(R.id.subscribeBtn));
		subscribeBtn.setOnClickListener(new OfflineLimitClickListener(this, 4));

		Button okBtn = (Button)(findViewById(R.id.okBtn));
		okBtn.setOnClickListener(new OfflineLimitClickListener(this, 5));
	}
	
	public final void onPause()
	{
		super.onPause();
	}
	
	public final void onResume()
	{
		super.onResume();
	}
	
	public final void onDestroy()
	{
		// Cleared before super.onDestroy.
		currentInstance = null;
		
		super.onDestroy();
	}

    public OfflineLimitBypassDialogActivity activity;
    public int requestedType;

	/**
	 * Defaults replaced from preferences in onCreate.
	 */
	public int translationUsage = 25;
	public int speechUsage = 25;
	public int photoUsage = 25;
	
	public SharedPreferences preferences;
    public OfflineLimitBypassDialogActivity currentInstance;
    public MaterialCheckBox getAdditionalFreeTrialsCheckBox;
	public TextView offlineModeTv;
    public TextView numberOfLimitTv;
	public Button rewardAdBtn;
	public Button getAdditionalFreeTrialsBtn;
	public Button disableLimitBtn;
	public Button downloadProVersionBtn;
}
