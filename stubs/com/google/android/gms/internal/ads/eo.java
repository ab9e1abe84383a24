// Stand-in for Google Mobile Ads (not available here): the callbacks of a rewarded ad under its
// minified name: b = full-screen content callback, c = reward listener.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.internal.mlkit_vision_common.k8_2;

public final class eo {
    public k8_2 b;
    public OnUserEarnedRewardListener c;

    /** Plays the (empty) ad: shown, reward granted, dismissed. */
    void show(int amount) {
        if (b != null) b.c();
        if (c != null) c.onUserEarnedReward(new bo(amount));
        if (b != null) b.a();
    }
}
