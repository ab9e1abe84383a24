package com.selleria.SpeakAndTranslateFree;

import androidx.lifecycle.Lifecycle$Event;

import calllog.MethodCallRecorder;

import java.util.Map;

public class AppOpenManager_LifecycleAdapter
{
    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager)
    {
        super();
        this.appOpenManager = appOpenManager;
    }

    public final void callMethods(Lifecycle$Event lifecycleEvent, boolean anyEvent, MethodCallRecorder callRecorder)
    {
        boolean alreadyCalled;
        int calledFlags;
        boolean hasRecorder = callRecorder != null;
        if (anyEvent)
        {
            return;
        }

        if (lifecycleEvent == Lifecycle$Event.ON_START)
        {
            if (hasRecorder)
            {
                Integer num = (Integer) ((Map) callRecorder.calledMethods).get("onStart");
                calledFlags = num != null ? num.intValue() : 0;
                alreadyCalled = (calledFlags & 1) != 0;
                ((Map) callRecorder.calledMethods).put("onStart", calledFlags | 1);
                if (alreadyCalled)
                    return;
            }
            this.appOpenManager.onStart();
        }
    }
}
