package com.selleria.SpeakAndTranslateFree;

import com.selleria.SpeakAndTranslateFree.AdEventListener;

import com.google.android.gms.internal.ads.bo;

/**
 * Forwards ad events to the owner's main handler, wrapped in a ToastRunnable whose kind depends on
 * the mode. Events are dropped while mainHandler is null.
 */
public final class AdLoadCallback implements AdEventListener {
    public final AdManager owner;
    public final int mode;

    public AdLoadCallback(AdManager owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAdEvent(bo toast) {
        switch (mode) {
            case 0: {
                if (owner.mainHandler != null) owner.mainHandler.post(new ToastRunnable(2,this,toast));
                return;
            }
            default: {
                if (owner.mainHandler != null) owner.mainHandler.post(new ToastRunnable(5,this,toast));
                return;
            }
        }
    }
}
