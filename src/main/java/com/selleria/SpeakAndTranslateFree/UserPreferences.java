package com.selleria.SpeakAndTranslateFree;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

public class UserPreferences extends AppCompatActivity {

	@Override
	public final void onBackPressed() {
		setResult(RESULT_OK, null);
		
		super.onBackPressed();
	 }
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FragmentManager fm = getSupportFragmentManager();
		BackStackRecord fragmentTransaction = new BackStackRecord(fm);
        Fragment myFragment = new SettingsFragment();
        fragmentTransaction.doAddOp(android.R.id.content, myFragment, null, 2);
        fragmentTransaction.commitInternal(false);
        
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
        	actionBar.m(true);
        }
	}
	
	@Override
    public final void onStart() {
        super.onStart();
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
		
        @Override
        public final void Z(String rootKey) {
        	if(SelleRiaActivity.isPremiumVersion) {
        		setPreferencesFromResource(R.xml.preferences, rootKey);
        	} else {
        		setPreferencesFromResource(R.xml.preferences_free, rootKey);
        	}

            Preference ttsConfig = null;
            if (mPreferenceManager != null) {
                PreferenceGroup screen = mPreferenceManager.mPreferenceScreen;
                if (screen != null) {
                    ttsConfig = screen.x("TTS_CONFIG_PREF");
                }
            }
            if (ttsConfig != null) {
			ttsConfig.f = new TtsConfigClickListener(SettingsFragment.this);
            }
            
            Preference translateServer = null;
            if (mPreferenceManager != null) {
                PreferenceGroup screen = mPreferenceManager.mPreferenceScreen;
                if (screen != null) {
                    translateServer = screen.x("TRANSLATE_SERVER");
                }
            }

			String translatedServersStr = o(R.string.startDescrDialogMessage1) + ":";
			String[] languagesMicrosoft = getResources().getStringArray(R.array.MicrosoftSimpleLanguagesDefinition);
			String[] languagesGoogle = getResources().getStringArray(R.array.GoogleSimpleLanguagesDefinition);

			// Append the entries of the longer list that are neither in the other list nor already in the summary
			String[] elementsArray = languagesGoogle.length > languagesMicrosoft.length ? languagesGoogle : languagesMicrosoft;
			String[] elementsArray1 = elementsArray == languagesMicrosoft ? languagesGoogle : languagesMicrosoft;
			for(String el : elementsArray){
				boolean wasFound = false;
				for(String el2 : elementsArray1){
					if(el.equals(el2) || translatedServersStr.contains(el)){
						wasFound = true;
						break;
					}
				}

				if(!wasFound){
					translatedServersStr += " " + el + ",";
				}
			}

			translatedServersStr = translatedServersStr.substring(0, translatedServersStr.length() - 1);
			if(translateServer != null){
			translateServer.u(translatedServersStr);
			}
		}
    }

	
}
