// Stand-in for Google Mobile Ads (not available here): the SDK's MobileAds singleton under the
// renamed name the app uses. Initialising needs no server: it marks the SDK initialised and tells
// every waiting listener.
package adsclient;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public final class MobileAdsSettingManager {
    private static final MobileAdsSettingManager INSTANCE = new MobileAdsSettingManager();

    public final Object listenerLock = new Object();
    public final Object settingLock = new Object();
    public boolean isInitializing;
    public boolean isInitialized;
    public final ArrayList<Object> listeners = new ArrayList<>();
    public SettingManagerClient client;
    public final adsconfig.RequestConfig requestConfiguration = new adsconfig.RequestConfig();

    public static MobileAdsSettingManager getInstance() {
        return INSTANCE;
    }

    public InitializationStatus getInitializationStatus() {
        return new InitializationStatus();
    }

    public void ensureClient(Context context) {
        if (client == null) client = new SettingManagerClient();
    }

    /**
     * Every waiting listener is told at once, with no adapter start-up; MobileAds reports
     * completion only after its mediation adapters have started or timed out.
     */
    public void initialize(Context context) {
        ArrayList<Object> waiting;
        synchronized (listenerLock) {
            isInitializing = false;
            isInitialized = true;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Object listener : waiting) {
            ((OnInitializationCompleteListener) listener).onInitializationComplete(getInitializationStatus());
        }
    }
}
