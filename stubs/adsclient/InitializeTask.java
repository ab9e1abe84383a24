// Stand-in for Google Mobile Ads (not available here): initialises the SDK off the calling thread,
// under the renamed name the app uses.
package adsclient;

import android.content.Context;

public final class InitializeTask implements Runnable {
    private final MobileAdsSettingManager manager;
    private final Context context;

    public InitializeTask(MobileAdsSettingManager manager, Context context, int kind) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.initialize(context);
    }
}
