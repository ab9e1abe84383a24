// Stand-in for Google Mobile Ads (not available here): the SDK's log helper under the renamed name
// the app uses.
package adsutil;

import android.util.Log;

public final class LogUtil {
    public static void info(String message) {
        Log.i("Ads", message);
    }

    public static void warn(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
