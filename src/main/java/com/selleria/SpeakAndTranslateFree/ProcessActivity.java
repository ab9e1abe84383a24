package com.selleria.SpeakAndTranslateFree;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.internal.ads.tp;

public class ProcessActivity extends AppCompatActivity 
{
	public Handler handler = new Handler(Looper.getMainLooper()); 
	public tp workerThread;

	public String inputLang1;
	public String inputLang2;

	public static volatile boolean isStopped = false;
	public ActivityResultFinisher firstRunnable;
	public ActivityResultFinisher secondRunnable;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		//finish instead of continuing with the changed configuration
		super.onConfigurationChanged(newConfig);
		finish();
	}	

	@Override
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) 
	{
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_process);

		Intent intent = getIntent();
		inputLang1 = intent.getStringExtra("INPUT_LANG1");
		inputLang2 = intent.getStringExtra("INPUT_LANG2");

		if (firstRunnable == null) {
			firstRunnable = new ActivityResultFinisher(this, 0);
		}
		if (secondRunnable == null) {
			secondRunnable = new ActivityResultFinisher(this, 1);
		}
		workerThread = null;
		workerThread = new tp(this, 1);
		if (!workerThread.isAlive() && workerThread.getState() != Thread.State.RUNNABLE) {
			workerThread.start();
		}
	}
	@Override
	public void onStart() {
		super.onStart();

	}
	@Override
	public void onStop() {
		super.onStop();
		isStopped = true;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		isStopped = true;

		handler.removeCallbacks(secondRunnable);//remove messages from queue
		handler.removeCallbacks(firstRunnable);//remove messages from queue
		handler.removeCallbacksAndMessages(null);//remove all callbacks and all messages
		handler = null;
		secondRunnable = null;//clear references
		firstRunnable = null;//clear references
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.process, menu);
		return true;
	}
}
