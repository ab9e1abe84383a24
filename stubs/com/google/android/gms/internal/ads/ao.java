// Stand-in for Google Mobile Ads (not available here): RewardedAd under its minified name. A load
// needs no server and yields an ad at once (on the main thread); showing it plays nothing and grants
// the request's fixed reward amount.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class ao {
    private final int amount;
    public final eo c = new eo();

    private ao(int amount) {
        this.amount = amount;
    }

    /** RewardedAd.load under its minified name. */
    public static void a(Context context, String adUnitId, final r3.d_2 request, final t3.a callback) {
        r3.j_2.post(new Runnable() {
            @Override
            public void run() {
                callback.j(new ao(request.rewardAmount));
            }
        });
    }

    /** RewardedAd.show under its minified name. */
    public void b(Activity activity, OnUserEarnedRewardListener listener) {
        c.c = listener;
        c.show(amount);
    }
}
