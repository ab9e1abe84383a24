/*
 * Runnable that delivers one time value to one of four targets, chosen by type. Type 0 records it
 * on a StringUtils, type 1 passes it to the controller's time tracker, and type 2 puts a formatted
 * error on a date input. Any other type shows the value as a string on a timer's view. The target
 * must match the type, because run casts it without checking.
 */
package app.measurement;

import com.google.android.gms.internal.mlkit_language_id_common.n8_2;
import com.google.android.material.textfield.TextInputLayout;

public final class AsyncTaskHost implements Runnable {
    public final int type;
    public final long time;
    public final Object target;

    public AsyncTaskHost(Object target, long time, int type) {
        this.type = type;
        this.target = target;
        this.time = time;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.type;
        long time = this.time;
        Object target = this.target;
        switch (type) {
            case 0:
                ((StringUtils) target).recordTime(time);
                return;
            case 1:
                MeasurementService measurementService = (MeasurementService) target;
                ((AppController) measurementService.controller).getTimeTracker().trackTime(time);
                // Clears the service's reference to the pending task now that the task has run.
                measurementService.pendingTask = null;
                return;
            case 2:
                com.google.android.material.datepicker.h_2 dateInput = (com.google.android.material.datepicker.h_2) target;
                TextInputLayout textInputLayout = dateInput.b;
                // The error text is built by formatting the time into the input's stored pattern,
                // and then the input's own a method runs.
                Object[] formatArgs = {n8_2.b(time)};
                textInputLayout.setError(String.format(dateInput.e, formatArgs));
                dateInput.a();
                return;
            default:
                com.yandex.div.core.timer.r_2 timer = (com.yandex.div.core.timer.r_2) target;
                com.yandex.div.core.view2.t_2 view = timer.e;
                // The timer's view may be null, and then the value is dropped.
                if (view != null) {
                    view.q(timer.f, String.valueOf(time));
                    return;
                }
                return;
        }
    }
}
