/*
 * Runnable that clears one of two flags on the hub's SelleRiaActivity, picked by which configured
 * language code the key matches, then refreshes the offline TTS UI with false. Mode 0 does only
 * that. Any other mode first passes the activity, an error-status title string resource and the
 * static SelleRiaActivity instance to a helper, then runs the same flag handling. The key is
 * compared with language1Code first, so when both codes are equal only engineReady is cleared.
 */
package com.selleria.SpeakAndTranslateFree;

public final class ActivityStatusRunnable implements Runnable {
    public final ActivityCallbackHub host;
    public final String key;
    public final int mode;

    public ActivityStatusRunnable(ActivityCallbackHub host, String key, int mode) {
        this.mode = mode;
        this.host = host;
        this.key = key;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // A key that is null or empty, or that matches neither code, leaves both flags
                // untouched but still reaches updateTtsOfflineUi below.
                if ((key != null) && !(key.equals("")) &&
                        (SelleRiaActivity.language1Code != null) &&
                        !(SelleRiaActivity.language1Code.equals("")) &&
                        (key.equals(SelleRiaActivity.language1Code))) {
                    host.activity.engineReady = false;
                } else if ((key != null) && !(key.equals("")) &&
                        (SelleRiaActivity.language2Code != null) &&
                        !(SelleRiaActivity.language2Code.equals("")) &&
                        (key.equals(SelleRiaActivity.language2Code))) {
                    host.activity.engineBusy = false;
                }
                // Runs on every path through mode 0, whether or not a flag changed.
                host.activity.updateTtsOfflineUi(false);
                return;
            }
            default: {
                SelleRiaActivity instance = SelleRiaActivity.instance;
                // The helper call comes before the flags are touched. The flag logic after it is
                // the same as in mode 0.
                com.google.android.gms.internal.measurement.v5_2.v(host.activity, R.string.nav_reserveCloudLoadActivityLoadErrorStatusTitle, instance);

                if ((key != null) && !(key.equals("")) &&
                        (SelleRiaActivity.language1Code != null) &&
                        !(SelleRiaActivity.language1Code.equals("")) &&
                        (key.equals(SelleRiaActivity.language1Code))) {
                    host.activity.engineReady = false;
                } else if ((key != null) && !(key.equals("")) &&
                        (SelleRiaActivity.language2Code != null) &&
                        !(SelleRiaActivity.language2Code.equals("")) &&
                        (key.equals(SelleRiaActivity.language2Code))) {
                    host.activity.engineBusy = false;
                }
                host.activity.updateTtsOfflineUi(false);
                return;
            }
        }
    }
}
