/*
 * Shows a title-less waiting screen built from the KDDI license-checking layout. It keeps no
 * state, and its lifecycle overrides only call through to the superclass.
 */
package com.selleria.SpeakAndTranslateFree;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

public class CheckingLicenseKDDIActivity extends Activity
{

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.license_checking_kddi_layout);
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        Handler mainHandler = new Handler(Looper.getMainLooper());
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
