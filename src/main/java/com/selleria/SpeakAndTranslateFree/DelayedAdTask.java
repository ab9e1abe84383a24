/*
 * A Runnable that holds an AdManager and a mode. Modes 0 to 2 call the manager's
 * TransferListener.onStart when a listener is set, and any other mode starts an ad load through
 * ao.a on the manager's activity.
 */
package com.selleria.SpeakAndTranslateFree;

import com.google.android.gms.internal.ads.ao;

public final class DelayedAdTask implements Runnable {

    public final int mode;
    public final AdManager owner;

    public DelayedAdTask(AdManager owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        // A missing listener makes modes 0 to 2 return without doing anything.
        switch (mode) {
            case 0: {
                TransferListener listener = owner.listener;
                if (listener == null) {
                    return;
                }
                listener.onStart();
                return;
            }
            case 1: {
                TransferListener listener2 = owner.listener;
                if (listener2 == null) {
                    return;
                }
                listener2.onStart();
                // Modes 1 and 2 drop the listener after calling it, so a repeat of these modes
                // finds no listener until one is set again. Mode 0 keeps it.
                owner.listener = null;
                return;
            }
            case 2: {
                TransferListener listener3 = owner.listener;
                if (listener3 == null) {
                    return;
                }
                listener3.onStart();
                owner.listener = null;
                return;
            }
            default: {
                // Any other mode builds an ad request from y6.c_2(9) and hands it to ao.a
                // together with an AdLoadCallback2 that wraps this task.
                y6.c_2 config =
                        new y6.c_2(9);
                r3.d_2 request = new r3.d_2(config);
                ao.a(
                        owner.activity,
                        "ca-app-pub-0000000000000000/0000000000",
                        request,
                        new AdLoadCallback2(this));
                return;
            }
        }
    }
}
