/*
 * Receives the result of the Huawei IAP environment check and updates the IapHelper passed in as
 * target.
 */
package config;

import android.os.Handler;

import app.task.DispatchTask;
import billing.IapCallback;
import billing.IapHelper;

/**
 * Answer of the Huawei IAP environment check started by IapHelper.startConnection (kind 29;
 * target = the IapHelper). Ready: the Huawei store is usable. Not ready: the check is retried later
 * (DispatchTask kind 13).
 */
public final class AdRequestConfig implements IapCallback {
    public final Object target;

    public AdRequestConfig(Object target, int kind) {
        this.target = target;
    }

    @Override
    public final void onSuccess(Object result) {
        IapHelper helper = (IapHelper) target;
        // A helper without a mainHandler is left untouched.
        if (helper.mainHandler == null) return;
        helper.connecting = false;
        helper.inAppReady = true;
        helper.subsReady = true;
    }

    @Override
    public final void onFail() {
        IapHelper helper = (IapHelper) target;
        Handler handler = helper.mainHandler;
        helper.connecting = false;
        if (handler != null) {
            // Retries after 5 s, but only while the helper still has a handler; the retry task
            // receives this callback.
            handler.postDelayed(new DispatchTask(this, 13), 5000L);
        }
    }
}
