/*
 * Routes lifecycle events to AppOpenManager without reflection. Only ON_START is forwarded, to
 * onStart, and calls made for the any-event pass are ignored. When a MethodCallsLogger is
 * supplied, approveCall gates the call, so onStart runs once per event even if the adapter is
 * reached more than once.
 */
package com.selleria.SpeakAndTranslateFree;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter
{
    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager)
    {
        super();
        this.appOpenManager = appOpenManager;
    }

    @Override
    public final void callMethods(LifecycleOwner source, Lifecycle.Event lifecycleEvent, boolean anyEvent, MethodCallsLogger callRecorder)
    {
        boolean hasRecorder = callRecorder != null;
        if (anyEvent)
        {
            return;
        }

        if (lifecycleEvent == Lifecycle.Event.ON_START)
        {
            if (hasRecorder && !callRecorder.approveCall("onStart", 1))
            {
                return;
            }
            this.appOpenManager.onStart();
        }
    }
}
