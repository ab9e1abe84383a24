// Stand-in for Google Mobile Ads (not available here): the parcel wrapping a full-screen content
// callback, under its minified name; no interstitial is ever loaded here, so the callback is not
// kept.
package w3;

import com.google.android.gms.internal.mlkit_vision_common.k8_2;

public class s_2 {
    public s_2(k8_2 callback) {
    }
}
