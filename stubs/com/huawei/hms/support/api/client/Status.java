// Stand-in for Huawei HMS's com.huawei.hms.support.api.client.Status (the result status of a
// purchase intent; the stand-in IAP client never produces one).
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.IntentSender;

public class Status {
    /**
     * Always false; the SDK checks for a resolution.
     */
    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution");
    }
}
