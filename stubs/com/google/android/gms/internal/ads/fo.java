// Stand-in for Google Mobile Ads (not available here): RewardedInterstitialAd under its minified
// name. A load needs no server and yields an ad at once (on the main thread); showing it plays
// nothing and grants the request's fixed reward amount.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class fo {
    public final eo c = new eo();
    public final qn a;

    private fo(final int amount) {
        this.a = new qn() {
            private eo callbacks;

            @Override
            public void T1(eo callbacks) {
                this.callbacks = callbacks;
            }

            @Override
            public void i0(remoteobject.RemoteObjectWrapper activity) {
                if (callbacks != null) callbacks.show(amount);
            }
        };
    }

    /** RewardedInterstitialAd.load under its minified name. */
    public static void a(Context context, String adUnitId, final r3.d_2 request, final t3.a callback) {
        r3.j_2.post(new Runnable() {
            @Override
            public void run() {
                callback.j(new fo(request.rewardAmount));
            }
        });
    }
}
