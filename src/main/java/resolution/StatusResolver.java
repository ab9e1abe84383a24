/*
 * Opens the resolution screen that a Huawei IAP Status carries, and does nothing when the status
 * has none.
 */
package resolution;

import android.app.Activity;
import android.content.IntentSender;

import com.huawei.hms.support.api.client.Status;

/**
 * Opens the store screen a Huawei IAP status asks for; the result comes back to the activity with
 * requestCode.
 */
public final class StatusResolver {
    private StatusResolver() {
    }

    public static void resolve(Activity activity, Status status, int requestCode) {
        // A null status, or one with no resolution, returns at once, so callers may pass any
        // status.
        if (status == null || !status.hasResolution()) {
            return;
        }
        try {
            // The screen's outcome reaches the activity's onActivityResult with requestCode; a
            // SendIntentException ends the call silently, so the caller learns nothing.
            status.startResolutionForResult(activity, requestCode);
        } catch (IntentSender.SendIntentException e) {
        }
    }
}
