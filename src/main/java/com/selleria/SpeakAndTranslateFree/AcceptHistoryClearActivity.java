/*
 * Shows a title-less confirmation screen for clearing history and wires its OK and cancel buttons
 * to one AcceptHistoryClearListener class, told apart by index 0 for OK and 1 for cancel; the
 * lifecycle overrides only call through to the superclass.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

public class AcceptHistoryClearActivity extends Activity
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.accept_history_clear_layout);

        Button okBtn = (Button) findViewById(R.id.acceptActivityOkBtn);
        okBtn.setOnClickListener(new AcceptHistoryClearListener(this, 0));

        Button cancelBtn = (Button) findViewById(R.id.acceptActivityCanclelBtn);
        cancelBtn.setOnClickListener(new AcceptHistoryClearListener(this, 1));
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }
}
