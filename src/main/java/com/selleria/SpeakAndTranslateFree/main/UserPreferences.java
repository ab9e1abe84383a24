/*
 * Settings screen whose two language lists follow the server chosen in
 * SelleRiaActivity.translateServer. onCreate stores the context, the activity and the default
 * SharedPreferences in static fields, and reads the translation-limit flag from the intent.
 * onStart then installs LanguagePreferenceFragment on API 11+ or fills the screen directly on
 * older devices. Both paths load one of two preference XMLs by that flag, pair display names with
 * codes and short names, sort the names, and title LANGUAGE1 and LANGUAGE2 with the current
 * choices. The static fields are shared between the activity and the fragment.
 */
package com.selleria.SpeakAndTranslateFree.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.calldorado.Calldorado;
import com.selleria.SpeakAndTranslateFree.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UserPreferences extends PreferenceActivity {
	private static SharedPreferences sharedPreferences;
	private static Context appContext;
	/**
	 * Chooses iapedpreferences over preferences; it is static so the fragment can read the value
	 * the activity stored.
	 */
	private static boolean translationLimitDisabled = false;
	/**
	 * This is the object the call-ID click handlers pass to Calldorado.b.
	 */
	private static Activity hostActivity;
	public static ListPreference sourceLanguagePref;
	public static ListPreference targetLanguagePref;
	public static Preference callIdPref;	

		
	/**
	 * Linear scan that returns the first key whose value equals the argument, or null for a null
	 * map, a null value or no match. For example, {A=en-GB} with en-GB gives A. If values repeat,
	 * HashMap iteration order decides which key is returned.
	 */
	public static<T, E> T findKeyByValue(Map<T, E> map, E value)
	{
		 if (map == null || value == null) {
	          return null;
	      }
	      for (Map.Entry<T, E> entry : map.entrySet()) {
	          if (value.equals(entry.getValue())) {
	              return entry.getKey();
	          }
	      }
	      return null;
	}
	 
	/**
	 * Does nothing until both list preferences have been found, for example before onStart has
	 * run.
	 */
	public static void setLanguageTitles(String srcLang, String dstLang) {
		if (sourceLanguagePref != null && targetLanguagePref != null){
			sourceLanguagePref.setTitle(srcLang);
			targetLanguagePref.setTitle(dstLang);
		}		
	}
	
	/**
	 * Pairs keys[i] with values[i], so values must be at least as long as keys or indexing throws;
	 * a repeated key keeps its last value.
	 */
	private static Map<String, String> buildLanguageMap(String[] keys, String[] values) {
		Map<String, String> result = new HashMap<String, String>(110);
		for (int i = 0; i < keys.length; ++i) {
		  result.put(keys[i], values[i]);
		}
		return result;
	}
	
	/**
	 * Maps each display name to its short name, which is the text later placed in the titles.
	 */
	private static Map<String, String> buildSimpleLanguageMap(String[] keys, String[] values) {
		Map<String, String> result = new HashMap<String, String>(110);
		for (int i = 0; i < keys.length; ++i) {
		  result.put(keys[i], values[i]);
		}
		return result;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // appContext lets the fragment open SharedPreferences when the static field is still null.
        appContext = this;
        hostActivity = this;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = getIntent();
        // Defaults to false when the extra is absent.
        translationLimitDisabled = intent.getBooleanExtra("isTranslationServerLimitDisabled", false);
    }
 
    @SuppressLint("NewApi")
	@Override
    public void onStart() {
        super.onStart();
        // API 11+ shows the preferences in a fragment, older devices load them directly
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new LanguagePreferenceFragment()).commit();
        } else {
        	// onStart runs each time the activity becomes visible, and addPreferencesFromResource
        	// adds to the existing screen, so the old items are removed first to avoid duplicates.
        	if (getPreferenceScreen() != null) getPreferenceScreen().removeAll();
        	if (translationLimitDisabled)
        		addPreferencesFromResource(R.xml.iapedpreferences);
        	else
        		addPreferencesFromResource(R.xml.preferences);
            
            String[] sourceLanguages, targetLanguages, simpleLanguages;
            if (SelleRiaActivity.translateServer == SelleRiaActivity.TranslateServer.MICROSOFT) {
            	sourceLanguages = getResources().getStringArray(R.array.MicrosoftLanguagesDefinition);
                targetLanguages = getResources().getStringArray(R.array.MicrosoftLanguages);
                simpleLanguages = getResources().getStringArray(R.array.MicrosoftSimpleLanguagesDefinition);
            } else {
                sourceLanguages = getResources().getStringArray(R.array.GoogleLanguagesDefinition);
                targetLanguages = getResources().getStringArray(R.array.GoogleLanguages);
                simpleLanguages = getResources().getStringArray(R.array.GoogleSimpleLanguagesDefinition);            	
            }
            
            
            // Both maps are built before the sort, while names and codes still share indexes.
            Map<String, String> languages = buildLanguageMap(sourceLanguages, targetLanguages);
            Map<String, String> simpleLanguageMap = buildSimpleLanguageMap(sourceLanguages, simpleLanguages);
            // Sorting only the names breaks the index pairing, so the loop rebuilds the codes from
            // the map. For example, names {B, A} with codes {b, a} become {A, B} with {a, b}.
            Arrays.sort(sourceLanguages);
            for (int i = 0; i < sourceLanguages.length; ++i) 
            	targetLanguages[i] = languages.get(sourceLanguages[i]);
            
            // The XML must define LANGUAGE1 and LANGUAGE2; a missing key gives null and the next
            // call throws.
            sourceLanguagePref = (ListPreference) findPreference("LANGUAGE1");
            sourceLanguagePref.setEntries(sourceLanguages);
            sourceLanguagePref.setEntryValues(targetLanguages);
            
        	
            targetLanguagePref = (ListPreference) findPreference("LANGUAGE2");
            targetLanguagePref.setEntries(sourceLanguages);
            targetLanguagePref.setEntryValues(targetLanguages);
            
            String currentLanguage;
            if (sharedPreferences == null) {
            	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            }
            
            // The language held by SelleRiaActivity wins; stored preferences and then ko-KR are
            // fallbacks.
            currentLanguage = SelleRiaActivity.language1;
            if (currentLanguage == null || currentLanguage.length() <= 0) {
            	currentLanguage = sharedPreferences.getString("LANGUAGE1", "ko-KR");
            }
            // Code to display name to short name. An unknown code gives a null key,
            // HashMap.get(null) returns null, and the title then shows the text null.
            String tmpLanguage = findKeyByValue(languages, currentLanguage);
            currentLanguage = simpleLanguageMap.get(tmpLanguage);
            String currentLanguage2 = SelleRiaActivity.language2;
            if (currentLanguage2 == null || currentLanguage2.length() <= 0)            	
            	currentLanguage2 = sharedPreferences.getString("LANGUAGE2", "en-GB");

            tmpLanguage = findKeyByValue(languages, currentLanguage2);
            currentLanguage2 = simpleLanguageMap.get(tmpLanguage);

            setLanguageTitles(getResources().getString(R.string.translateFromStr) + " " + currentLanguage, 
            		getResources().getString(R.string.translateToStr) + " " + currentLanguage2);
            
   
            // The call-ID item is optional; a layout without CALL_ID_PREF just skips the listener.
            callIdPref = findPreference("CALL_ID_PREF");
            if (callIdPref != null) {
           	 callIdPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {			
     			@Override
     			public boolean onPreferenceClick(Preference preference) {
     				Calldorado.b(hostActivity);
     				// Returning true marks the click as handled.
     				return true;
     			}
     		});
            }          
            	
        }
        
    }
    
	// Preferences screen for API 11+ devices
    @SuppressLint("NewApi")
    public static class LanguagePreferenceFragment extends PreferenceFragment {
    	
    	
    	/**
    	 * Static method that hides the outer one; it updates the same static preference fields.
    	 */
    	public static void setLanguageTitles(String srcLang, String dstLang) {
    		if (sourceLanguagePref != null && targetLanguagePref != null){
    			sourceLanguagePref.setTitle(srcLang);
    			targetLanguagePref.setTitle(dstLang);
    		}		
    	}
    	
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads the flag that the activity's onCreate stored before onStart created this
            // fragment.
            if (translationLimitDisabled)
            	addPreferencesFromResource(R.xml.iapedpreferences);
            else
            	addPreferencesFromResource(R.xml.preferences);

            String[] sourceLanguages, targetLanguages, simpleLanguages;
            if (SelleRiaActivity.translateServer == SelleRiaActivity.TranslateServer.MICROSOFT) {
            	sourceLanguages = getResources().getStringArray(R.array.MicrosoftLanguagesDefinition);
                targetLanguages = getResources().getStringArray(R.array.MicrosoftLanguages);
                simpleLanguages = getResources().getStringArray(R.array.MicrosoftSimpleLanguagesDefinition);
            } else {
                sourceLanguages = getResources().getStringArray(R.array.GoogleLanguagesDefinition);
                targetLanguages = getResources().getStringArray(R.array.GoogleLanguages);
                simpleLanguages = getResources().getStringArray(R.array.GoogleSimpleLanguagesDefinition);            	
            }
            
            
            Map<String, String> languages = buildLanguageMap(sourceLanguages, targetLanguages);
            Map<String, String> simpleLanguageMap = buildSimpleLanguageMap(sourceLanguages, simpleLanguages);
            // Same re-alignment as in onStart: sorting names alone would pair them with the wrong
            // codes.
            Arrays.sort(sourceLanguages);
            for (int i = 0; i < sourceLanguages.length; ++i) 
            	targetLanguages[i] = languages.get(sourceLanguages[i]);
            
            // LANGUAGE1 and LANGUAGE2 must exist in the loaded XML or the following calls throw.
            sourceLanguagePref = (ListPreference) findPreference("LANGUAGE1");
            sourceLanguagePref.setEntries(sourceLanguages);
            sourceLanguagePref.setEntryValues(targetLanguages);
            
        	
            targetLanguagePref = (ListPreference) findPreference("LANGUAGE2");
            targetLanguagePref.setEntries(sourceLanguages);
            targetLanguagePref.setEntryValues(targetLanguages);
            
            String currentLanguage;
            if (sharedPreferences == null) {
            	// A fragment cannot pass itself as a Context, so the stored activity context is
            	// used.
            	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
            }
            
            currentLanguage = SelleRiaActivity.language1;
            if (currentLanguage == null || currentLanguage.length() <= 0)            	
            	currentLanguage = sharedPreferences.getString("LANGUAGE1", "ko-KR");
            
            // An unmatched code leaves both lookups null, and the title shows null.
            String tmpLanguage = findKeyByValue(languages, currentLanguage);
            currentLanguage = simpleLanguageMap.get(tmpLanguage);
            String currentLanguage2 = SelleRiaActivity.language2;
            if (currentLanguage2 == null || currentLanguage2.length() <= 0)            	
            	currentLanguage2 = sharedPreferences.getString("LANGUAGE2", "en-GB");

            tmpLanguage = findKeyByValue(languages, currentLanguage2);
            currentLanguage2 = simpleLanguageMap.get(tmpLanguage);

            setLanguageTitles(getResources().getString(R.string.translateFromStr) + " " + currentLanguage, 
            					getResources().getString(R.string.translateToStr) + " " + currentLanguage2);
            
            // The same optional click hook as the older-device path, bound to the stored activity.
            callIdPref = findPreference("CALL_ID_PREF");
            
            if (callIdPref != null) {
           	 callIdPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {			
     			@Override
     			public boolean onPreferenceClick(Preference preference) {
     				Calldorado.b(hostActivity);
     				return true;
     			}
     		}); }          
            
        }
        
    }
    
}
