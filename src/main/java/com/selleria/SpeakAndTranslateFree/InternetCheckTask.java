/*
 * Polls for connectivity by resolving a host name off the main thread and publishing the result to
 * a ConnectionBus. onPostExecute stores the flag, notifies every non-null listener under the bus
 * lock, and reposts the bus's check runnable, so the check repeats as long as the handler and the
 * runnable are set. The bus is held weakly, so a collected bus ends the cycle.
 */
package com.selleria.SpeakAndTranslateFree;

import java.lang.ref.WeakReference;
import java.net.InetAddress;

public final class InternetCheckTask extends AsyncTaskHost {

    public final WeakReference activityRef;
    /**
     * Checked alongside isCancelled, both before the lookup and before publishing.
     */
    public volatile boolean cancelled = false;

    public InternetCheckTask(ConnectionBus connectionBus) {
        activityRef = new WeakReference(connectionBus);
    }

    public final void onPreExecute() {}

    public final Object doInBackground(Object[] params) {
        boolean b = false;
        if (!this.cancelled) {
            try {
                InetAddress ipAddr = InetAddress.getByName("google.com");
                if (isCancelled() || cancelled) {
                    b = false;
                } else {
                    // A successful lookup counts as connected; a lookup that throws, such as when
                    // no network is available, falls to the catch and yields false.
                    return !ipAddr.toString().equals("");
                }
            } catch (Exception e) {
                b = false;
            }
        }
        return b;
    }

    public final void onPostExecute(Object result) {
        Boolean connected = (Boolean) result;
        if (this.cancelled || this.isCancelled())
            return;
        if (this.activityRef == null || this.activityRef.get() == null)
            return;
        synchronized (((ConnectionBus)this.activityRef.get()).lock) {
            ((ConnectionBus)this.activityRef.get()).connected = connected;
            if (((ConnectionBus)this.activityRef.get()).listeners != null &&
                    ((ConnectionBus)this.activityRef.get()).listeners.size() > 0)
                for (int i = 0; i < ((ConnectionBus)this.activityRef.get()).listeners.size(); i += 1) {
                    BoolCallback l = (BoolCallback)((ConnectionBus)this.activityRef.get()).listeners.get(i);
                    if (l != null)
                        l.setEnabled(connected);
                }
            if (((ConnectionBus)this.activityRef.get()).handler != null &&
                    ((ConnectionBus)this.activityRef.get()).checkRunnable != null) {
                // The next check runs after 10000 ms when connected and after 5000 ms when not.
                int r = 10000;
                if (connected)
                    r = 10000;
                else
                    r = 5000;
                ((ConnectionBus)this.activityRef.get()).handler.postDelayed(((ConnectionBus)this.activityRef.get())
                        .checkRunnable, r);
            }
        }
    }

    public final void onCancelled() {
        super.onCancelled();
    }
}
