/*
 * Shows the app's settings screen by placing a SettingsFragment in the activity's content view.
 * The fragment loads the full or the free preference set depending on
 * SelleRiaActivity.isPremiumVersion. It also hooks the text-to-speech configuration entry to a
 * click listener and builds the translation-server summary from two language arrays.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

public class UserPreferences extends AppCompatActivity {

	@Override
	public final void onBackPressed() {
		// Reports RESULT_OK with no data intent to the caller before the default back handling
		// finishes the screen.
		setResult(RESULT_OK, null);
		
		super.onBackPressed();
	 }
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment myFragment = new SettingsFragment();
        fragmentTransaction.replace(android.R.id.content, myFragment);
        fragmentTransaction.commit();
        
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
        	actionBar.setDisplayHomeAsUpEnabled(true);
        }
	}
	
	@Override
    public final void onStart() {
        super.onStart();
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
		
        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        	if(SelleRiaActivity.isPremiumVersion) {
        		setPreferencesFromResource(R.xml.preferences, rootKey);
        	} else {
        		setPreferencesFromResource(R.xml.preferences_free, rootKey);
        	}

            // Each preference is used only when present, since findPreference returns null for a
            // key missing from the loaded set.
            Preference ttsConfig = findPreference("TTS_CONFIG_PREF");
            if (ttsConfig != null) {
			ttsConfig.setOnPreferenceClickListener(new TtsConfigClickListener(SettingsFragment.this));
            }
            
            Preference translateServer = findPreference("TRANSLATE_SERVER");

			String translatedServersStr = getString(R.string.startDescrDialogMessage1) + ":";
			String[] languagesMicrosoft = getResources().getStringArray(R.array.MicrosoftSimpleLanguagesDefinition);
			String[] languagesGoogle = getResources().getStringArray(R.array.GoogleSimpleLanguagesDefinition);

			// Append the entries of the longer list that are neither in the other list nor already in the summary
			String[] elementsArray = languagesGoogle.length > languagesMicrosoft.length ? languagesGoogle : languagesMicrosoft;
			// When the lengths are equal, languagesMicrosoft is walked and compared against
			// languagesGoogle. An entry is also skipped when the summary already contains it as a
			// substring. If the comparison array is empty, every entry is appended, because the
			// check only runs inside its loop. With languagesGoogle {A,B,C} and languagesMicrosoft
			// {A,B}, the text becomes the label, a colon and " C,".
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

			// Drops the last character, the trailing comma; when nothing was appended, this
			// removes the colon instead and leaves only the label.
			translatedServersStr = translatedServersStr.substring(0, translatedServersStr.length() - 1);
			if(translateServer != null){
			translateServer.setSummary(translatedServersStr);
			}
		}
    }

	
}
