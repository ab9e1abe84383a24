/*
 * Shows a recognized phrase from the calling intent and lets the user accept or deny it. onCreate
 * reads RESULT_STRING from the BUNDLE_IN bundle extra and closes at once with NO_RESULT_CODE when
 * the bundle or the string is missing or empty. Otherwise it binds the accept and deny buttons to
 * ResultClickListener with indexes 0 and 1 and puts the phrase in the text view. onStart posts a
 * TaskRunnable to the main-thread handler, and onDestroy removes it again.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AcceptPhraseActivity extends androidx.appcompat.app.AppCompatActivity
{
    /**
     * Result code 0, the same value as Activity.RESULT_CANCELED, returned when there is no phrase
     * to confirm.
     */
    public static final int NO_RESULT_CODE;

    static
    {
        NO_RESULT_CODE = 0;
    }

    public Bundle inputBundle;
    public String resultString;

    public int countdownSeconds = 16;

    public TextView backCounterView;
    public TextView recognizedSpeechView;

    public TaskRunnable updateRunnable;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread and may update the views.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(this);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.accept_phrase_layout);

        Intent callingIntent = getIntent();
        if(callingIntent != null)
        {
            inputBundle = callingIntent.getBundleExtra("BUNDLE_IN");
            if(inputBundle != null)
            {
                resultString = inputBundle.getString("RESULT_STRING");

                // An empty string is treated like a missing one, so no blank phrase is offered for
                // confirmation.
                if(resultString == null || resultString.equals(""))
                {
                    setResult(NO_RESULT_CODE, null);
                    finish();
                    // finish() does not end onCreate, so this return keeps the view setup below
                    // from running on a screen that is closing.
                    return;
                }
            }
            else
            {
                setResult(NO_RESULT_CODE, null);
                finish();
                return;
            }
        }

        Button acceptBtn = (Button) findViewById(R.id.btn_acceptPhrase);
        acceptBtn.setOnClickListener(new ResultClickListener(this, 0));

        Button denyBtn = (Button) findViewById(R.id.btn_deniedPhrase);
        denyBtn.setOnClickListener(new ResultClickListener(this, 1));

        backCounterView = (TextView)findViewById(R.id.tvbackTimeCounter);
        backCounterView.setText("5");

        recognizedSpeechView = (TextView)findViewById(R.id.tvRecognizedSpeech);
        recognizedSpeechView.setText(resultString);
        recognizedSpeechView.setOnTouchListener(new ButtonTouchHandler(this, 0));
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        // A new runnable is made on each start and kept in the field, so onDestroy removes the one
        // most recently posted.
        updateRunnable = new TaskRunnable(this, 0);
        mainHandler.post(updateRunnable);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // The countdown reposts itself every second, so it is stopped with the screen.
        mainHandler.removeCallbacks(updateRunnable);
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }
}
