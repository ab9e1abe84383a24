// Stand-in for Google Mobile Ads (not available here): LoadAdError under its minified name; d is
// the message.
package r3;

public class j_2 {
    public final Object d;

    public j_2(String message) {
        this.d = message;
    }

    /** Every load of this stand-in that needs an ad server fails with this error. */
    public static final j_2 NO_AD_SERVER = new j_2("No ad server in this build");

    /** Reports a load result on the main thread, as the ad SDK does. */
    public static void post(Runnable callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(callback);
    }
}
