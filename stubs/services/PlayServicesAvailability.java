// Stand-in for Play services' GoogleApiAvailability, which billing/ names
// services.PlayServicesAvailability: getStatus = isGooglePlayServicesAvailable. It answers 0
// (available), so the app uses the Play Billing stand-in.
package services;

import android.content.Context;

public class PlayServicesAvailability {
    public static final PlayServicesAvailability instance = new PlayServicesAvailability();

    public int getStatus(Context context) {
        return 0;
    }
}
