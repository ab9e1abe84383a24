/*
 * Runs one of two deferred jobs chosen by the kind given at construction. Kind 0 drives a t1_2
 * owner through its LanguageSelectListener and records the current elapsed time. Any other kind
 * starts an upload through a ResultPresenter. The target must match the kind, or the cast in run
 * fails.
 */
package app.measurement;

import android.os.SystemClock;

public final class DelayedRunnable extends ScheduledTask {
    public final int kind;
    public final Object target;

    public DelayedRunnable(Object obj, MeasurementRuntime runtime, int i) {
        super(runtime);
        this.kind = i;
        this.target = obj;
    }

    @Override // ScheduledTask
    public final void run() {
        switch (this.kind) {
            case 0:
                com.google.android.gms.internal.ads.t1_2 owner = (com.google.android.gms.internal.ads.t1_2) this.target;
                ((LanguageSelectListener) owner.e).ensureReady();
                // Each call reads SystemClock.elapsedRealtime separately, so the time passed here
                // and the time recorded below can differ slightly.
                owner.c(SystemClock.elapsedRealtime(), false, false);
                StringUtils stringUtils = ((MeasurementRuntime) ((LanguageSelectListener) owner.e).runtime).getStringUtils();
                stringUtils.recordTime(SystemClock.elapsedRealtime());
                return;
            default:
                ResultPresenter presenter = (ResultPresenter) this.target;
                presenter.ensureInitialized();
                EventLogger logger = ((MeasurementRuntime) presenter.runtime).logger;
                // The logger is checked only after the presenter is initialized.
                MeasurementRuntime.requireInitialized(logger);
                logger.verbose.log("Starting upload from DelayedRunnable");
                presenter.uploader.upload();
                return;
        }
    }
}
