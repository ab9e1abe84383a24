/*
 * A settings screen that reads three boolean flags and the translation server choice from default
 * SharedPreferences and mirrors them into checkboxes and radio buttons. Each panel, checkbox,
 * radio button and the premium image gets its own GlobalSettingsClickListener, with a distinct
 * code from 0 to 9 that tells the listener which control fired. The TTS panel is hidden when no
 * installed app handles the install-TTS-data intent. A title listing extra languages is built from
 * two string arrays. onStart enables the second server option and hides the premium image only
 * while SelleRiaActivity.isTranslationReady is true.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class GlobalSettingsActivity extends AppCompatActivity
{
	
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
				
		setContentView(R.layout.activity_global_settings);
		
		activity = this;
				
        // Show the Back button
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.menuTitle));
        }
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The second arguments are the values used when a key has never been written.
		autoDetect = preferences.getBoolean("AUTO_DETECT", true);
		phraseAccept = preferences.getBoolean("PHRASE_ACCEPT", false);
		displayTips = preferences.getBoolean("DISPLAY_TIPS", true);
		
		autoDetectBox = (CheckBox) findViewById(R.id.autoDetectCheckBox);
		autoDetectBox.setChecked(autoDetect);
		
		manualPhraseBox = (CheckBox) findViewById(R.id.manualPhraseAcceptCheckBox);
		manualPhraseBox.setChecked(phraseAccept);
		
		displayTipsBox = (CheckBox) findViewById(R.id.displayTipsCheckBox);
		displayTipsBox.setChecked(displayTips);
		
		autoDetectPanel = (LinearLayout)(findViewById(R.id.autoDetectSettingsPanel));
        autoDetectPanel.setOnClickListener(new GlobalSettingsClickListener(this, 1));
		
        autoDetectBox.setOnClickListener(new GlobalSettingsClickListener(this, 2));
		
        ttsPanel = (LinearLayout)(findViewById(R.id.ttsSettingsPanel));
        ttsPanel.setOnClickListener(new GlobalSettingsClickListener(this, 3));
        
        final Intent dlgIntent = new Intent();
        dlgIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        final PackageManager pm = getPackageManager();
        // MATCH_DEFAULT_ONLY limits matches to activities that accept the DEFAULT category. A null
        // result means nothing can handle the intent, so the panel is hidden rather than left to
        // offer an action that cannot open.
        ResolveInfo info = pm.resolveActivity(dlgIntent, PackageManager.MATCH_DEFAULT_ONLY);

        if(info == null)
        {
            ttsPanel.setVisibility(View.GONE);
        }
        
		manualPhrasePanel = (LinearLayout)(findViewById(R.id.manualPhraseConfSettingsPanel));
		manualPhrasePanel.setOnClickListener(new GlobalSettingsClickListener(this, 4));
		
		manualPhraseBox.setOnClickListener(new GlobalSettingsClickListener(this, 5));
		
		displayTipsPanel = (LinearLayout)(findViewById(R.id.displayTipsSettingsPanel));
		displayTipsPanel.setOnClickListener(new GlobalSettingsClickListener(this, 6));
		
		displayTipsBox.setOnClickListener(new GlobalSettingsClickListener(this, 7));
		
		LinearLayout premiumLayout = (LinearLayout)(findViewById(R.id.updateLocalListFramePremium));
        premiumImage = (ImageView) (findViewById(R.id.updateLocalListImagePremium));
        premiumImage.setOnClickListener(new GlobalSettingsClickListener(this, 8));

        LinearLayout translationServerSelectLayout = (LinearLayout)(findViewById(R.id.translationServerSettingsPanel));

        // Any stored value other than "MICROSOFT", including the "GOOGLE" default, checks
        // googleRadio.
        final String translationServer = preferences.getString("TRANSLATE_SERVER", "GOOGLE");
        microsoftRadio = (RadioButton) (findViewById(R.id.microsoftSelectRadioButton));
        microsoftRadio.setOnClickListener(new GlobalSettingsClickListener(this, 9));

        googleRadio = (RadioButton) (findViewById(R.id.googleSelectRadioButton));
        googleRadio.setOnClickListener(new GlobalSettingsClickListener(this, 0));
        // Disabled here and re-evaluated in onStart, which always follows onCreate, so its final
        // state depends on isTranslationReady.
        googleRadio.setEnabled(false);

        final int defaultTranslationServer = SpeakAndTranslateApp.DEFAULT_FLAG;
        if(translationServer.equals("MICROSOFT"))
        {
            microsoftRadio.setChecked(true);
        }
        else
        {
            googleRadio.setChecked(true);
        }

        // set title
        {
            final GlobalSettingsActivity act = activity;
            // The title is built once per process and cached in ActivityRegistry.defaultText. It is
            // rebuilt only while the cache is empty.
            if(ActivityRegistry.defaultText.equals(""))
            {
                String mainTitle = act.getString(R.string.startDescrDialogMessage12);

                String[] microsoftLanguages = act.getResources().getStringArray(R.array.MicrosoftSimpleLanguagesDefinition);
                String[] googleLanguages = act.getResources().getStringArray(R.array.GoogleSimpleLanguagesDefinition);

                String[] choosedLanguages = null;
                String[] ignoredLanguages = null;
                // The longer array is walked and the shorter one is used for exclusion. On equal
                // lengths the Microsoft array is walked; for example, lengths 10 and 8 walk the
                // Google array.
                if(googleLanguages.length > microsoftLanguages.length)
                {
                    choosedLanguages = googleLanguages;
                    ignoredLanguages = microsoftLanguages;
                }
                else
                {
                    choosedLanguages = microsoftLanguages;
                    ignoredLanguages = googleLanguages;
                }

                // A language is appended only when it equals no entry of the shorter array and the
                // title does not already contain it. For example, base "T", walked {A, B} and
                // shorter {B} give "T A,", because B matches and is skipped.
                for(String choosedLanguage : choosedLanguages)
                {
                    boolean exists = false;
                    for(String ignoredLanguage : ignoredLanguages)
                    {
                        if(choosedLanguage.equals(ignoredLanguage))
                        {
                            exists = true;
                            break;
                        }
                        else
                        {
                            // skip languages already mentioned in the title
                            if(mainTitle.contains(choosedLanguage))
                            {
                                exists = true;
                                break;
                            }
                        }
                    }

                    if(!exists)
                    {
                        mainTitle += " " + choosedLanguage + ",";
                    }
                }

                // Drops the trailing comma left by the last appended entry, turning "T A," into "T
                // A".
                mainTitle = mainTitle.substring(0, mainTitle.length()-1);

                ActivityRegistry.defaultText = mainTitle;
            }

            final String titleText = ActivityRegistry.defaultText;
            TextView additionalLangsTitle = (TextView)findViewById(R.id.googleAdditionalLangsTitle);
            additionalLangsTitle.setText(titleText);
        }
	}
	
	public final void onStart()
	{
		super.onStart();

		// onStart runs each time the screen becomes visible, so a change in isTranslationReady
		// made elsewhere is applied on return.
		if(SelleRiaActivity.isTranslationReady)
        {
            googleRadio.setEnabled(true);
            premiumImage.setVisibility(View.GONE);
        }
        else
        {
            googleRadio.setEnabled(false);
            premiumImage.setVisibility(View.VISIBLE);
        }
	}
		
	public CheckBox autoDetectBox;
	public CheckBox manualPhraseBox;
	public CheckBox displayTipsBox;
	
	public LinearLayout autoDetectPanel;
	public LinearLayout ttsPanel;
	public LinearLayout manualPhrasePanel;
	public LinearLayout displayTipsPanel;
	public ImageView premiumImage;
	
	public SharedPreferences preferences = null;
	
	/**
	 * Overwritten from preferences in onCreate; these initial values only matter before that.
	 */
	public boolean autoDetect = true;
	public boolean phraseAccept = false;
	public boolean displayTips = true;

    public RadioButton microsoftRadio;
    public RadioButton googleRadio;
	
	/**
	 * The result must be set before super.onBackPressed finishes the activity, otherwise the
	 * caller would not receive RESULT_OK. No data intent is sent.
	 */
	public final void onBackPressed() 
	{
		Intent intent = null;
		setResult(Activity.RESULT_OK, intent);
	    super.onBackPressed();
	}
	
	/**
	 * Set to this in onCreate and read when building the title.
	 */
	public GlobalSettingsActivity activity;
}
