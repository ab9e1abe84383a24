package com.selleria.SpeakAndTranslateFree;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicyActivity extends AppCompatActivity
{
    public PrivacyPolicyActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.activity_privacy_policy);
	activity = this;
	
	getSupportActionBar();
	
	TextView hyperLinkDescriptionGlobal=(TextView)findViewById(R.id.hyperLinkDescriptionGlobal);
	hyperLinkDescriptionGlobal.setMovementMethod(LinkMovementMethod.getInstance());
	TextView hyperLinkDescriptionChinese=(TextView)findViewById(R.id.hyperLinkDescriptionChinese);
	hyperLinkDescriptionChinese.setMovementMethod(LinkMovementMethod.getInstance());
	hyperLinkDescriptionChinese.setVisibility(View.GONE);

	Button acceptButton = (Button) findViewById(R.id.acceptBtn);
	acceptButton.setOnClickListener(new ClickActionListener(this, 6));
    }
}
