/*
 * Starts an ad load for the AdManager stored in a TaskRunnable's payload. Mode 0 passes the
 * application context, the ad unit string, a request built from r3.d_2 around y6.c_2(9), and the
 * manager's adCallback to fo.a. Any other mode hands a request built the same way to the manager's
 * native loader.
 */
package com.selleria.SpeakAndTranslateFree;

import app.ads.TaskRunnable;

import com.google.android.gms.internal.ads.fo;

public final class AdLoadRunnable3 implements Runnable {

    public AdLoadRunnable3(TaskRunnable host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    public final int mode;
    public final TaskRunnable host;

    @Override
    public final void run() {
        // Each branch casts the payload to AdManager, so a payload of any other type throws
        // ClassCastException.
        switch (mode) {
            case 0:
                fo.a(((AdManager) this.host.payload).activity.getApplicationContext(), "ca-app-pub-0000000000000000/0000000000",
                        new r3.d_2(new y6.c_2(9)), ((AdManager) this.host.payload).adCallback);
                return;
            default:
                ((AdManager) this.host.payload).admobNativeLoader.load(new r3.d_2(new y6.c_2(9)));
        }
    }
}
