/*
 * Runnable that defers one of two jobs, picked by the type its constructor sets. Type 0 stores a
 * loader on a ListAdapterHolder, processes it and, when the merge flag is enabled, merges it with
 * the previous loader. Type 1 has the MeasurementService process an event against the previous
 * event. Both jobs forward the time and the flag unchanged.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.h9_2;

public final class TaskRunnable implements Runnable {
    public final int type;
    public final RewardAdHolder target;
    public final Object primary;
    public final Object secondary;
    public final long time;
    public final boolean flag;

    public TaskRunnable(ListAdapterHolder holder, AdLoader loader, long time, boolean flag, AdLoader previousLoader) {
        this.type = 0;
        this.target = holder;
        this.primary = loader;
        this.time = time;
        this.flag = flag;
        this.secondary = previousLoader;
    }

    public TaskRunnable(MeasurementService measurementService, UserEvent event, UserEvent previousEvent, long time, boolean flag) {
        this.type = 1;
        this.target = measurementService;
        this.primary = event;
        this.secondary = previousEvent;
        this.time = time;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                ListAdapterHolder holder = (ListAdapterHolder) this.target;
                AdLoader loader = (AdLoader) this.primary;
                holder.updateLoader(loader);
                ListAdapterHolder.processLoader(holder, loader, this.time, false, this.flag);
                h9_2.b();
                // When the flag is off, only the update and the processing happen, and the
                // previous loader is never used.
                if (((AppController) holder.controller).config.isFlagEnabled(null, PhraseListAdapter.mergeLoadersFlag)) {
                    ListAdapterHolder.mergeLoaders(holder, loader, (AdLoader) this.secondary);
                    return;
                }
                return;
            default:
                ((MeasurementService) this.target).processEvents((UserEvent) this.primary, (UserEvent) this.secondary, this.time, this.flag, null);
                return;
        }
    }
}
