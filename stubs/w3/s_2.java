// Stand-in for Google Mobile Ads (not available here): the parcel wrapping a full-screen content
// callback, under its minified name.
package w3;

import com.google.android.gms.internal.mlkit_vision_common.k8_2;

public class s_2 {
    public final k8_2 callback;

    public s_2(k8_2 callback) {
        this.callback = callback;
    }
}
