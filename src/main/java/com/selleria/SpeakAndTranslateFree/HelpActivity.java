/*
 * Sets up a help screen with an up-enabled toolbar and a version label. The label is a localized
 * prefix followed by a fixed version string. The privacy policy views and the second site link are
 * hidden, and Back returns RESULT_OK to the caller.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;

public class HelpActivity extends AppCompatActivity
{
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

        // Obtain the FirebaseAnalytics instance.
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		
        setContentView(R.layout.help);

        MaterialToolbar toolbar = (MaterialToolbar)findViewById(R.id.help_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		versionText = (TextView)findViewById(R.id.versionTextView);
		String versionStr = getResources().getString(R.string.help_Version); 
		// The version is appended after a space to the localized label, so translations only
		// supply the prefix.
		versionText.setText(versionStr+" 5.0.2.8");
		
		privacyPolicyText = (TextView) findViewById(R.id.privacePolicyTV);
		privacyPolicyLinkText = (TextView) findViewById(R.id.privacePolicyLinkTV);

		// Both privacy views start hidden; nothing in this class shows them again.
		privacyPolicyText.setVisibility(View.GONE);
		privacyPolicyLinkText.setVisibility(View.GONE);
		
		TextView linkText = (TextView) findViewById(R.id.siteLinkTV);
		
		TextView linkTextKddi = (TextView) findViewById(R.id.siteLinkKDDITV);
		linkTextKddi.setVisibility(View.GONE);
		
		TextView emailTitle = (TextView)findViewById(R.id.emailTitleTV);
	}

    public final void onStart()
    {
        super.onStart();
    }

    public final void onStop()
    {
        super.onStop();
    }


    public final void onDestroy()
    {
        super.onDestroy();
    }

    public TextView versionText;
	public TextView privacyPolicyText;
	public TextView privacyPolicyLinkText;

    /**
     * Sets RESULT_OK with no data before super finishes the activity, so the caller sees success
     * on Back.
     */
    public final void onBackPressed() 
    {
        Intent intent = null;
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
