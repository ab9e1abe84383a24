/*
 * A screen with an up-enabled action bar and two views that open text-to-speech resources. The
 * button and the link share TtsClickListener and are told apart by codes 0 and 1.
 */
package com.selleria.SpeakAndTranslateFree;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class OfflineTTSPackageDownloadActivity extends AppCompatActivity
{
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Obtain the FirebaseAnalytics instance.
		final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		setContentView(R.layout.activity_offline_tts_package_download);
		// Show the Up button in the action bar.
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getResources().getString(R.string.offlineTTSTitle));
		}

		Button goToTTSBtn = (Button)(findViewById(R.id.openTTSSettingBtn));
		// Code 0 marks the settings button; the link below uses code 1.
		goToTTSBtn.setOnClickListener(new TtsClickListener(this, 0));
		
		TextView googleTTSLinkTv = (TextView)(findViewById(R.id.googleTTSLinkTv));
		googleTTSLinkTv.setOnClickListener(new TtsClickListener(this, 1));
	}
}
