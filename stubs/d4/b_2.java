// Stand-in for Google Mobile Ads (not available here): OnNativeAdLoadedListener under its minified
// name; e receives the loaded native ad (kl).
package d4;

public interface b_2 {
    void e(com.google.android.gms.internal.ads.kl ad);
}
