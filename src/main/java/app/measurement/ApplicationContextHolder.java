/*
 * Holds the application-wide context taken from whatever context is passed in, so the stored
 * reference is not tied to one activity.
 */
package app.measurement;

import android.content.Context;

import com.google.android.gms.internal.mlkit_vision_common.pa_2;

public final class ApplicationContextHolder {
    public final Context appContext;

    public ApplicationContextHolder(Context context) {
        pa_2.i(context);
        Context applicationContext = context.getApplicationContext();
        pa_2.i(applicationContext);
        this.appContext = applicationContext;
    }
}
