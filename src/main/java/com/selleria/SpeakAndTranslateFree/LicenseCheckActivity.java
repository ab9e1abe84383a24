/*
 * A title-less screen with two buttons, each handled by a FinishOnClickListener that receives a
 * different code.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

public class LicenseCheckActivity extends Activity
{
	public final void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; calling it afterwards makes the
		// framework throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.license_layout);

		Button btn = (Button)findViewById(R.id.okBtn);
		// The codes 0 and 1 let the one listener class tell the two buttons apart.
		btn.setOnClickListener(new FinishOnClickListener(this, 0));

		btn = (Button)findViewById(R.id.canclelBtn);
		btn.setOnClickListener(new FinishOnClickListener(this, 1));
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
}
