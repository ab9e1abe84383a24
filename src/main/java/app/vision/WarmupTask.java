package app.vision;

import com.android.billingclient.api.r_2;
import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.concurrent.Callable;

public final class WarmupTask implements Callable {
    /**
     * Holds no state, so the one shared instance can be used for any number of calls.
     */
    public static final WarmupTask INSTANCE = new WarmupTask();

    @Override
    public final Object call() {
        // Reading the static field makes sure MobileVisionBase is initialized.
        r_2 logger = MobileVisionBase.f;
        return null;
    }
}
