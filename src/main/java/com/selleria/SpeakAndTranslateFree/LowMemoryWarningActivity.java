package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;

/**
 * Warning screen with a single close button.
 */
public class LowMemoryWarningActivity extends Activity
{
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_low_memory_warning);
		
		Button closeBtn = (Button) findViewById(R.id.lowMemActOkBtn);
		// Code 4 selects this screen's action in the shared ClickActionListener. The favorites
		// restore screen uses code 3.
		closeBtn.setOnClickListener(new ClickActionListener(this, 4));
	}

	public final boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.low_memory_warning, menu);
		
		return true;
	}
}
