/*
 * Builds the list of languages that have offline speech content, starting from the values of
 * SelleRiaActivity.languageCodeMap. Languages that share one content object are merged into a
 * single row. The rows are sorted in reverse order and shown through an OfflineLanguageAdapter,
 * and rows whose model is downloading are counted. An OfflineDownloadCallback is installed on
 * OfflineLanguageManager.instance when that instance exists.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class OfflineSpeechPackagesDownloadActivity extends AppCompatActivity
{
	public FirebaseAnalytics analytics = null;
	public OfflineSpeechPackagesDownloadActivity activity;
	public OfflineSpeechPackagesDownloadActivity owner;

	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		activity = this;
		owner = this;

		analytics = FirebaseAnalytics.getInstance(this);
		
		setContentView(R.layout.activity_offline_speech_packages_download);
		
		// Show the Up button in the action bar.
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) 
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getResources().getString(R.string.offlineSpeechModeSwitchTitle));
		}

        downloadListener = new OfflineDownloadCallback(this, 0);
        Map<String, String> map = SelleRiaActivity.languageCodeMap;

        // A null or empty map leaves languageItems empty, and the adapter then shows no rows.
        if(map != null)
		{
			if(map.size() > 0)
			{
				for(Map.Entry entry : map.entrySet())
				{
					String language = (String)entry.getValue();
					boolean isSupported = OfflineLanguageManager.isLanguageSupported(language);

					if(isSupported)
					{
						SpeechRecognizerOffline$OfflineLanguageContent content = OfflineLanguageManager.getLanguageContent(language);

						if(content != null)
						{
							LanguageItem languageItem = new LanguageItem(language, content);
							boolean combined = false;

							for(LanguageItem languageItem1 : languageItems)
							{
								// Compares by reference, so two codes that map to the same content
								// object yield one row; the code met first in map iteration order
								// is kept.
								if(languageItem1.content == content)
								{
									combined = true;
									break;
								}

							}

							if(combined == false)
							{
								// Looks up the map key for this language value, and the key's
								// simple name becomes the row's sort key.
								String key = SelleRiaActivity.findKeyByValue(SelleRiaActivity.languageCodeMap, language);
								languageItem.sortKey = SelleRiaActivity.codeToSimpleName.get(key);
								languageItems.add(languageItem);

								if(languageItem.content.isModelDownloadingNow)
								{
									// Counts only rows that were kept, so merged duplicates are
									// not counted twice.
									downloadingCount ++;
								}
							}
						}
					}
				}
			}
		}

		// Reverses the natural ordering of LanguageItem, so rows appear in descending order.
		Collections.sort(languageItems, Collections.reverseOrder());

        {
            OfflineDownloadCallback listener = downloadListener;
            // Without a manager instance, no callback is installed.
            if(OfflineLanguageManager.instance != null)
            {
                OfflineLanguageManager.instance.callback = listener;
            }
        }

		allLanguagesList = (RecyclerView) findViewById(R.id.allLanguagesList);

		allLanguagesList.setLayoutManager(new LinearLayoutManagerWithSmoothScroll());

		languageAdapter = new OfflineLanguageAdapter(this, languageItems);

		languageAdapter.listener = new ActivityCallback(this, 1);
		allLanguagesList.setAdapter(languageAdapter);
	}

	public RecyclerView allLanguagesList;
	public OfflineLanguageAdapter languageAdapter;
	public final ArrayList<LanguageItem> languageItems = new ArrayList<LanguageItem>();

	public OfflineDownloadCallback downloadListener = null;
	public int downloadingCount = 0;
}
