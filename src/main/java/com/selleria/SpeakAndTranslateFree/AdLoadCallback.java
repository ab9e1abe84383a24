package com.selleria.SpeakAndTranslateFree;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.internal.ads.bo;

/**
 * Forwards ad events to the owner's main handler, wrapped in a DispatchRunnable whose kind depends on
 * the mode. Events are dropped while mainHandler is null.
 */
public final class AdLoadCallback implements OnUserEarnedRewardListener {
    public final AdManager owner;
    public final int mode;

    public AdLoadCallback(AdManager owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onUserEarnedReward(bo toast) {
        switch (mode) {
            case 0: {
                if (owner.mainHandler != null) owner.mainHandler.post(new DispatchRunnable(2,this,toast));
                return;
            }
            default: {
                if (owner.mainHandler != null) owner.mainHandler.post(new DispatchRunnable(5,this,toast));
                return;
            }
        }
    }
}
