// Stand-in for Google Mobile Ads (not available here): the SDK's log helper under its minified name.
package y3;

import android.util.Log;

public final class b0_2 {
    public static void h(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static void l(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
